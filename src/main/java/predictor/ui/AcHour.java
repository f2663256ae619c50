package predictor.ui;

public class AcHour extends ActivityBase {
}

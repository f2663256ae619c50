package predictor.ui;

public class AcLoveMatchDetail extends ActivityBase {
}

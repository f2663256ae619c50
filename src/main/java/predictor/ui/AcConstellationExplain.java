package predictor.ui;

public class AcConstellationExplain extends ActivityBase {
}

package predictor.ui;

public class AcLoveMatchSetPortrait extends ActivityBase {
}

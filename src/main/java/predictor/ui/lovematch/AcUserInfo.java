package predictor.ui.lovematch;

import predictor.ui.ActivityBase;

public class AcUserInfo extends ActivityBase {
}

package predictor.ui.lovematch;

import predictor.ui.ActivityBase;

public class AcMainLoveMatch extends ActivityBase {
}

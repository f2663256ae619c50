/*
 * Activity declaring nothing itself; everything it does is inherited from ActivityBase.
 */
package predictor.ui.fengshui;

import predictor.ui.ActivityBase;

public class AcWindChoose extends ActivityBase {
}

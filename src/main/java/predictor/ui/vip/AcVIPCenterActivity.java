/*
 * Activity with no members beyond what BaseActivity provides.
 */
package predictor.ui.vip;

import predictor.ui.BaseActivity;

public class AcVIPCenterActivity extends BaseActivity {
}

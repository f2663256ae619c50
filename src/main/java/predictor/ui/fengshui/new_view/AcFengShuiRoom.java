/*
 * Activity that adds nothing to BaseActivity; everything it does is inherited.
 */
package predictor.ui.fengshui.new_view;

import predictor.ui.BaseActivity;

public class AcFengShuiRoom extends BaseActivity {
}

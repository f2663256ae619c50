/*
 * Activity with no members beyond what BaseActivity provides.
 */
package predictor.ui.star_spread;

import predictor.ui.BaseActivity;

public class StarSpreadActivity extends BaseActivity {
}

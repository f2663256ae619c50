/*
 * Activity with no members of its own; SignAlertDialog starts it.
 */
package predictor.ui.sign;

import predictor.ui.BaseActivity;

public class AcSign extends BaseActivity {
}

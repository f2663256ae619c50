/*
 * Empty activity subclass, so all its behaviour comes from BaseActivity.
 */
package predictor.ui.login;

import predictor.ui.BaseActivity;

public class AcBindPhone extends BaseActivity {
}

/*
 * Empty activity subclass, so all its behaviour comes from BaseActivity.
 */
package predictor.ui.new_dream;

import predictor.ui.BaseActivity;

public class AcNewDreamMain extends BaseActivity {
}

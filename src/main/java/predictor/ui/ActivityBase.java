package predictor.ui;

import android.app.Activity;

/**
 * Base of this version's screens.
 */
public class ActivityBase extends Activity {
}

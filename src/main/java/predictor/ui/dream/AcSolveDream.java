/*
 * Activity with no members of its own; all behaviour comes from ActivityBase.
 */
package predictor.ui.dream;

import predictor.ui.ActivityBase;

public class AcSolveDream extends ActivityBase {
}

/*
 * Empty activity subclass, so all its behaviour comes from ActivityBase.
 */
package predictor.ui.lovematch;

import predictor.ui.ActivityBase;

public class AcLocalLovematch extends ActivityBase {
}

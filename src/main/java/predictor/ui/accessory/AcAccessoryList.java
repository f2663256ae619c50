/*
 * Empty screen that adds nothing to its ActivityBase parent class.
 */
package predictor.ui.accessory;

import predictor.ui.ActivityBase;

public class AcAccessoryList extends ActivityBase {
}

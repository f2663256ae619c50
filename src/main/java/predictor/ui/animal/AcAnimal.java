/*
 * Empty screen that adds nothing to its BaseActivity parent class.
 */
package predictor.ui.animal;

import predictor.ui.BaseActivity;

public class AcAnimal extends BaseActivity {
}

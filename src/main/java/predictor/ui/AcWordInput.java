/*
 * Empty screen that adds nothing to its ActivityBase parent class.
 */
package predictor.ui;

public class AcWordInput extends ActivityBase {
}

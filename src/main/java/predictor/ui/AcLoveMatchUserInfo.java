/*
 * Activity declaring no members; its behaviour comes entirely from ActivityBase.
 */
package predictor.ui;

public class AcLoveMatchUserInfo extends ActivityBase {
}

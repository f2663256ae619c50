package predictor.ui;

/**
 * 关于界面：与Acaa是同一界面（布局ac_about）
 */
public class AcAbout extends Acaa {
}

/*
 * Holds one endpoint string used to list the worship pages a user created.
 */
package predictor.ui.worshipnew;

public class NewWorshipAPI {
	/** 当前用户建立的参拜 */
	public static String GetAllByUser = "http://worship.servicehost.example/api/Worship/GetAllByUser";
}

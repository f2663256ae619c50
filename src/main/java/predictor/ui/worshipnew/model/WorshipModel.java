/*
 * Plain holder mapped by Gson, whose field names match the JSON keys.
 */
package predictor.ui.worshipnew.model;

/** 服务器上的一处参拜 */
public class WorshipModel {
	public String Id;
	public String GodName;
	public String CreateTime;
}

/*
 * Plain data holder for one purchase, with card name and buy time as strings.
 */
package predictor.ui.kaiyuncard.model;

/** 一次开运圣卡的购买 */
public class KaiYunHistoryModel {
	public String CardName;
	public String BuyTime;
}

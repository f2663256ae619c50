/*
 * Holds a single static, non-final endpoint string for the card purchase-history list.
 */
package predictor.ui.kaiyuncard;

public class KaiYunAPI {
	/** 当前用户买过的开运圣卡 */
	public static String historyList = "http://kaiyun.servicehost.example/api/KaiYunCard/HistoryList";
}

/*
 * Maps Alipay result codes to short Chinese messages; any code other than the five listed gives
 * null.
 */
package predictor.pay;

/**
 * 支付宝resultStatus的说明（简体，调用者按需转为繁体）
 */
public class StateCodeUtils {

	/** 未知的返回码为null */
	public static String getDes(int code) {
		switch (code) {
		case 9000:
			return "订单支付成功";
		case 8000:
			return "正在处理中";
		case 4000:
			return "订单支付失败";
		case 6001:
			return "用户中途取消";
		case 6002:
			return "网络连接出错";
		default:
			return null;
		}
	}
}

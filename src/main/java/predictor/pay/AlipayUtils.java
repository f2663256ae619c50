/*
 * Builds an order string from a Product, runs the Alipay PayTask synchronously and extracts the
 * numeric resultStatus from its reply.
 */
package predictor.pay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝付款
 */
public class AlipayUtils {
	public static final int PAY_OK = 9000;

	public static class Product {
		public String subject;
		public String body;
		// 元
		public String price;
	}

	/** 阻塞到付款结束（须在子线程里调用），返回支付宝的resultStatus，9000为付款成功 */
	public static int Pay(Product product, Handler handler, Activity activity) {
		// out_trade_no is the current time in milliseconds, and the price is passed as a string in
		// yuan.
		String order = "out_trade_no=\"" + System.currentTimeMillis() + "\"&subject=\"" + product.subject + "\"&body=\""
				+ product.body + "\"&total_fee=\"" + product.price + "\"";
		String result = new PayTask(activity).pay(order, true);
		try {
			// For a reply starting "resultStatus={9000}", start is 14 and the text up to the next
			// brace, "9000", is parsed; a null reply or unparsable text yields 0.
			int start = result.indexOf("resultStatus={") + "resultStatus={".length();
			return Integer.parseInt(result.substring(start, result.indexOf('}', start)));
		} catch (Exception e) {
			return 0;
		}
	}
}

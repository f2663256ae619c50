/*
 * Lazily creates one shared WxPay and sends a WeChat pay request built from the app id, a nanoTime
 * nonce and a timestamp in seconds. It throws if WeChat is not installed or if the request is not
 * sent.
 */
package predictor.ui.wxpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信付款；结果由微信回到应用，不在这里处理
 */
public class WxPay {
	private static final String APP_ID = "YOUR_WX_APP_ID";
	private static WxPay instance;

	public static synchronized WxPay instance() {
		if (instance == null)
			instance = new WxPay();
		return instance;
	}

	/** totalFee以分计；微信不可用时抛出异常 */
	public void pay(Activity activity, String body, int totalFee, int rechargeTypeId, int coins) throws Exception {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
		if (!api.isWXAppInstalled())
			throw new Exception("WeChat is not available");
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.nonceStr = String.valueOf(System.nanoTime());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// extData joins rechargeTypeId, coins, totalFee and body with "#"; for example 3, 100, 600
		// and "VIP" give 3#100#600#VIP.
		req.extData = rechargeTypeId + "#" + coins + "#" + totalFee + "#" + body;
		if (!api.sendReq(req))
			throw new Exception("WeChat pay request refused");
	}
}

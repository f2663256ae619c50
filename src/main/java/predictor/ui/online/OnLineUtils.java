/*
 * Shares one lazily built instance that reads config params through MobclickAgent and stores a
 * timestamp in the private "online" preferences.
 */
package predictor.ui.online;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 在线参数（友盟在线配置）；没有配置的键为空串
 */
public class OnLineUtils {
	private static OnLineUtils instance;
	private final Context context;

	private OnLineUtils(Context context) {
		// Holds the application context, not the caller's, since the instance lives on.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so concurrent first calls build one instance; later context arguments are
	 * ignored.
	 */
	public static synchronized OnLineUtils getInstance(Context context) {
		if (instance == null)
			instance = new OnLineUtils(context);
		return instance;
	}

	public String getValueByKey(String key) {
		String value = MobclickAgent.getConfigParams(context, key);
		return value == null ? "" : value;
	}

	/** 记下退出的时间 */
	public void setTaobaoTime() {
		// commit() writes synchronously.
		context.getSharedPreferences("online", Context.MODE_PRIVATE).edit().putLong("taobao_time", System.currentTimeMillis()).commit();
	}
}

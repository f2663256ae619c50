/*
 * Keeps two local caches in private SharedPreferences: item prices fetched from MoneyServer,
 * stored as one int per SKU key, and each user's purchase history, stored as a JSON array string
 * keyed by user name. The Load methods fetch and write. IsConsume and IsTodaySign only read the
 * history cache, so they return false until LoadHistoryAndWirte has succeeded for that user. Day
 * turns history dates into yyyy-MM-dd strings, and both the writer and the sign-in check use it,
 * so matching is by calendar day in the device's time zone.
 */
package predictor.money;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import predictor.user.UserInfo;
import predictor.user.UserLocal;

/**
 * 商品价格与用户的购买记录，从服务器取来存在本地
 */
public class SkuUtils {
	private static final String FILE_SKU = "file_sku";
	private static final String FILE_HISTORY = "file_sku_history";
	public static final String SKU_SIGN = "sign_today";

	/** 在子线程里取得所有商品的价格 */
	public static void GetAllSkuThread(int type, final Context context) {
		new Thread() {
			@Override
			public void run() {
				LoadAllSku(context);
			}
		}.start();
	}

	/** 同步取得所有商品的价格并写到本地 */
	public static void LoadAllSku(Context context) {
		// A null result leaves the cached prices untouched. Entries are added or overwritten one
		// by one, so SKUs missing from a new result keep their old price.
		Map<String, Integer> skus = MoneyServer.GetAllSku(context);
		if (skus == null)
			return;
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_SKU, Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, Integer> sku : skus.entrySet())
			editor.putInt(sku.getKey(), sku.getValue());
		editor.commit();
	}

	/** 价格，花费为负，奖励为正；未知的商品为0 */
	public static int GetPriceBySKU(String sku, Context context) {
		return context.getSharedPreferences(FILE_SKU, Context.MODE_PRIVATE).getInt(sku, 0);
	}

	/** 在子线程里取得已登录用户的记录并写到本地 */
	public static void LoadHistoryAndWirteThread(final int type, final Context context) {
		new Thread() {
			@Override
			public void run() {
				LoadHistoryAndWirte(type, context);
			}
		}.start();
	}

	/** 同步取得已登录用户的记录并写到本地，成功时返回true */
	public static boolean LoadHistoryAndWirte(int type, Context context) {
		// Both the login flag and the stored user must already be written, so callers have to set
		// them before calling this.
		if (!UserLocal.IsLogin(context))
			return false;
		UserInfo user = UserLocal.ReadUser(context);
		// Asks for the user's history from time zero up to now.
		UserHistoryInfo info = MoneyServer.GetUserHistoryInfo(type, user.User, true, 0, -1, new Date(0), new Date(), context);
		if (info == null)
			return false;
		JSONArray list = new JSONArray();
		try {
			for (UserHistoryInfo.Record record : info.records)
				list.put(new JSONObject().put("Sku", record.sku).put("Date", Day(record.date)));
		} catch (Exception e) {
			return false;
		}
		// Replaces the user's whole stored list rather than merging into it.
		context.getSharedPreferences(FILE_HISTORY, Context.MODE_PRIVATE).edit().putString(user.User, list.toString()).commit();
		return true;
	}

	/** 用户买过这个商品 */
	public static boolean IsConsume(String user, String sku, Context context) {
		return Find(user, sku, null, context);
	}

	/** 用户今天已经签到 */
	public static boolean IsTodaySign(String user, Context context) {
		return Find(user, SKU_SIGN, Day(new Date()), context);
	}

	private static boolean Find(String user, String sku, String day, Context context) {
		try {
			// A user with no cached history reads as the empty array, so every lookup is false;
			// any parse error also ends in false.
			JSONArray list = new JSONArray(context.getSharedPreferences(FILE_HISTORY, Context.MODE_PRIVATE).getString(user, "[]"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject record = list.getJSONObject(i);
				// A null day matches a record of any date. For example, IsTodaySign on a record
				// {Sku: sign_today, Date: today's string} returns true, while a record from
				// yesterday does not.
				if (sku.equals(record.getString("Sku")) && (day == null || day.equals(record.getString("Date"))))
					return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	private static String Day(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}
}

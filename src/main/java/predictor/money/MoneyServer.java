/*
 * Wraps the money endpoints: each call sends its parameters to UserUtils.Ask as alternating name
 * and value strings, then reads the JSON reply. Lookups return null unless Code is 1. Actions
 * return the raw Code, with a missing reply mapped to 0.
 */
package predictor.money;

import android.content.Context;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import predictor.user.UserUtils;

/**
 * 易币服务器：充值档位、充值、余额与记录、商品价格、消费与奖励。网络请求是同步的，须在子线程里调用。
 * 返回码：1成功，0网络失败，其余见MoneyUI.GetCodeDes。
 */
public class MoneyServer {
	/**
	 * Package-visible so other classes can parse the same timestamp text.
	 */
	static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 失败时返回null */
	public static List<RechargeTypeInfo> getAllRechargeType(Context context) {
		JSONObject answer = UserUtils.Ask("/Money/RechargeTypes.aspx", context);
		// A missing reply and a server error code are both null, so callers cannot tell them
		// apart.
		if (answer == null || answer.optInt("Code") != 1)
			return null;
		List<RechargeTypeInfo> list = new ArrayList<RechargeTypeInfo>();
		JSONArray types = answer.optJSONArray("Types");
		for (int i = 0; i < types.length(); i++) {
			JSONObject t = types.optJSONObject(i);
			RechargeTypeInfo info = new RechargeTypeInfo();
			info.typeID = t.optInt("typeID");
			info.requestMoney = t.optInt("requestMoney");
			info.ratio = t.optInt("ratio");
			info.present = t.optInt("present");
			list.add(info);
		}
		return list;
	}

	public static int Recharge(String user, int rechargeTypeId, int requestMoney, Context context) {
		return Code(UserUtils.Ask("/Money/Recharge.aspx", context, "user", user,
				"typeID", String.valueOf(rechargeTypeId), "requestMoney", String.valueOf(requestMoney)));
	}

	/**
	 * 余额，withRecords时带上from到to之间的记录（第pageIndex页，每页pageSize条，-1为全部）。失败时返回null
	 */
	public static UserHistoryInfo GetUserHistoryInfo(int type, String user, boolean withRecords, int pageIndex, int pageSize,
			Date from, Date to, Context context) {
		// Only the day part of from and to is sent; their times of day are dropped.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		JSONObject answer = UserUtils.Ask("/Money/History.aspx", context, "user", user, "records", String.valueOf(withRecords),
				"pageIndex", String.valueOf(pageIndex), "pageSize", String.valueOf(pageSize),
				"from", format.format(from), "to", format.format(to));
		if (answer == null || answer.optInt("Code") != 1)
			return null;
		UserHistoryInfo info = new UserHistoryInfo();
		info.money = answer.optInt("Money");
		JSONArray records = answer.optJSONArray("Records");
		// Records may be absent, e.g. when withRecords is false, which leaves the list empty.
		for (int i = 0; records != null && i < records.length(); i++) {
			JSONObject r = records.optJSONObject(i);
			UserHistoryInfo.Record record = new UserHistoryInfo.Record();
			record.sku = r.optString("Sku");
			record.name = r.optString("Name");
			record.price = r.optInt("Price");
			try {
				record.date = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(r.optString("Date"));
			} catch (Exception e) {
				// An unparseable date becomes the epoch instead of failing the whole reply.
				record.date = new Date(0);
			}
			info.records.add(record);
		}
		return info;
	}

	/** 所有商品与价格（花费为负，奖励为正），失败时返回null */
	public static Map<String, Integer> GetAllSku(Context context) {
		JSONObject answer = UserUtils.Ask("/Money/Skus.aspx", context);
		if (answer == null || answer.optInt("Code") != 1)
			return null;
		// LinkedHashMap keeps the server's order; a repeated Sku overwrites the price but keeps
		// its first position.
		Map<String, Integer> skus = new LinkedHashMap<String, Integer>();
		JSONArray list = answer.optJSONArray("Skus");
		for (int i = 0; i < list.length(); i++)
			skus.put(list.optJSONObject(i).optString("Sku"), list.optJSONObject(i).optInt("Price"));
		return skus;
	}

	/** 用易币密码购买商品 */
	public static int Consume(String user, String password, String sku, Context context) {
		return Code(UserUtils.Ask("/Money/Consume.aspx", context, "user", user, "password", password, "sku", sku));
	}

	/** 领取奖励（如每日签到），每天一次 */
	public static int Reward(String user, String sku, Context context) {
		return Code(UserUtils.Ask("/Money/Reward.aspx", context, "user", user, "sku", sku));
	}

	/** 网页所带的用户凭据：Base64编码后再做URL编码 */
	public static String Crypt(String text) {
		try {
			// NO_WRAP keeps the Base64 on one line. URL encoding is still needed because Base64
			// can contain +, / and =.
			return URLEncoder.encode(Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static int Code(JSONObject answer) {
		// A reply without Code also gives 0, the same as a network failure.
		return answer == null ? 0 : answer.optInt("Code", 0);
	}
}

/*
 * Part of the stand-in server (see StandInServer): the endpoints for accounts, sign-in and coins.
 * Sign-in is a service that is not rebuilt: it knows only the users registered with it and checks
 * their password. The coin endpoints keep the books per user: balance, rewards once a day,
 * spending with the password, the history and so the SKUs a user owns. Answers are JSON with a
 * "Code": 1 done; user codes 2 wrong password, 3 no such user, 4 name taken, 5 empty name or
 * password; coin codes 2 wrong password, 3 balance too low, 4 already bought, 5 reward already
 * taken today, 6 no such user, 7 no such SKU or tier.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class AccountEndpoints {
	private static final String[] PROFILE = { "NickName", "RealName", "QQ", "Email", "Address", "Mobile", "Birthday", "Gender",
			"Marriage" };
	// SKU -> name and price (a reward is positive, a purchase negative)
	private static final Map<String, Object[]> SKUS = new LinkedHashMap<String, Object[]>();
	// typeID, RMB, coins per RMB, coins given on top
	private static final int[][] TIERS = { { 1, 12, 10, 0 }, { 2, 25, 10, 10 }, { 3, 50, 10, 50 }, { 4, 108, 10, 120 } };

	static {
		Sku("sign_today", "每日签到", 10);
		Sku("share_invite_sku", "邀请注册奖励", 50);
		Sku("three_god_left", "开启左边神位", -100);
		Sku("three_god_right", "开启右边神位", -100);
		Sku("offering_xiang_tan", "檀香", -10);
		Sku("offering_xiang_chen", "沉香", -20);
		Sku("offering_zt_red", "红烛", -10);
		Sku("offering_flower_lotus", "莲花", -10);
		Sku("offering_flower_lily", "百合", -10);
		Sku("offering_fruit_apple", "苹果", -5);
		Sku("offering_fruit_peach", "寿桃", -8);
		Sku("offering_tea", "清茶", -5);
		Sku("offering_rice", "白米", -5);
	}

	private static void Sku(String sku, String name, int price) {
		SKUS.put(sku, new Object[] { name, price });
	}

	private static class Record {
		String sku, name, date;
		int price;
	}

	private static final Map<String, Map<String, String>> users = new HashMap<String, Map<String, String>>();
	private static final Map<String, byte[]> portraits = new HashMap<String, byte[]>();
	private static final Map<String, List<Record>> books = new HashMap<String, List<Record>>();

	/** The registered users and their fields (a copy), for the love-match endpoints */
	static synchronized Map<String, Map<String, String>> Users() {
		Map<String, Map<String, String>> copy = new HashMap<String, Map<String, String>>();
		for (Map.Entry<String, Map<String, String>> user : users.entrySet())
			copy.put(user.getKey(), new HashMap<String, String>(user.getValue()));
		return copy;
	}

	static void register(StandInServer server) {
		server.on("/User/Register.aspx", AccountEndpoints::Register);
		server.on("/User/Login.aspx", AccountEndpoints::Login);
		server.on("/User/Modify.aspx", AccountEndpoints::Modify);
		server.on("/User/ChangePassword.aspx", AccountEndpoints::ChangePassword);
		server.on("/User/UploadPortrait.aspx", AccountEndpoints::UploadPortrait);
		server.on("/User/Portrait.aspx", r -> Portrait(r.param("user")));
		server.on("/User/PortraitInfo.aspx", r -> Answer(1).put("IsDefault", Portrait(r.param("user")) == null));
		server.on("/Money/RechargeTypes.aspx", AccountEndpoints::RechargeTypes);
		server.on("/Money/Recharge.aspx", AccountEndpoints::Recharge);
		server.on("/Money/History.aspx", AccountEndpoints::History);
		server.on("/Money/Skus.aspx", AccountEndpoints::Skus);
		server.on("/Money/Consume.aspx", AccountEndpoints::Consume);
		server.on("/Money/Reward.aspx", AccountEndpoints::Reward);
	}

	private static JSONObject Answer(int code) throws Exception {
		return new JSONObject().put("Code", code);
	}

	/** 1 when the user exists with that password, else the user code */
	private static int Check(String user, String password) {
		Map<String, String> u = users.get(user);
		return u == null ? 3 : u.get("Password").equals(password) ? 1 : 2;
	}

	private static synchronized Object Register(StandInServer.Request r) throws Exception {
		String user = r.param("user"), password = r.param("password");
		if (user == null || user.isEmpty() || password == null || password.isEmpty())
			return Answer(5);
		if (users.containsKey(user))
			return Answer(4);
		Map<String, String> u = new HashMap<String, String>();
		u.put("Password", password);
		u.put("NickName", user);
		// the chat account that the love match signs in with
		u.put("ChatUser", user);
		u.put("ChatPassword", password);
		users.put(user, u);
		books.put(user, new ArrayList<Record>());
		return Answer(1);
	}

	private static synchronized Object Login(StandInServer.Request r) throws Exception {
		String user = r.param("user");
		int code = Check(user, r.param("password"));
		if (code != 1)
			return Answer(code);
		JSONObject info = new JSONObject();
		for (Map.Entry<String, String> field : users.get(user).entrySet())
			if (!field.getKey().equals("Password"))
				info.put(field.getKey(), field.getValue());
		if (portraits.containsKey(user))
			info.put("PortraitUrl", "http://server.example:8997/User/Portrait.aspx?user=" + user);
		return Answer(1).put("User", info);
	}

	private static synchronized Object Modify(StandInServer.Request r) throws Exception {
		int code = Check(r.param("user"), r.param("password"));
		if (code == 1)
			for (String field : PROFILE)
				if (r.param(field) != null)
					users.get(r.param("user")).put(field, r.param(field));
		return Answer(code);
	}

	private static synchronized Object ChangePassword(StandInServer.Request r) throws Exception {
		String password = r.param("newPassword");
		if (password == null || password.isEmpty())
			return Answer(5);
		int code = Check(r.param("user"), r.param("password"));
		if (code == 1)
			users.get(r.param("user")).put("Password", password);
		return Answer(code);
	}

	private static synchronized Object UploadPortrait(StandInServer.Request r) throws Exception {
		int code = Check(r.param("user"), r.param("password"));
		if (code == 1)
			portraits.put(r.param("user"), r.body);
		return Answer(code);
	}

	/** the image, or null (404) when the user has none */
	private static synchronized byte[] Portrait(String user) {
		return portraits.get(user);
	}

	private static Object RechargeTypes(StandInServer.Request r) throws Exception {
		JSONArray types = new JSONArray();
		for (int[] t : TIERS)
			types.put(new JSONObject().put("typeID", t[0]).put("requestMoney", t[1]).put("ratio", t[2]).put("present", t[3]));
		return Answer(1).put("Types", types);
	}

	private static synchronized Object Recharge(StandInServer.Request r) throws Exception {
		List<Record> book = books.get(r.param("user"));
		if (book == null)
			return Answer(6);
		for (int[] t : TIERS)
			if (String.valueOf(t[0]).equals(r.param("typeID")) && String.valueOf(t[1]).equals(r.param("requestMoney"))) {
				Book(book, "recharge_" + t[1], "充值" + t[1] + "元", t[1] * t[2] + t[3]);
				return Answer(1);
			}
		return Answer(7);
	}

	private static void Book(List<Record> book, String sku, String name, int price) {
		Record record = new Record();
		record.sku = sku;
		record.name = name;
		record.price = price;
		record.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		book.add(record);
	}

	private static int Balance(List<Record> book) {
		int money = 0;
		for (Record record : book)
			money += record.price;
		return money;
	}

	private static synchronized Object History(StandInServer.Request r) throws Exception {
		List<Record> book = books.get(r.param("user"));
		if (book == null)
			return Answer(6);
		JSONObject answer = Answer(1).put("Money", Balance(book));
		if (!"true".equals(r.param("records")))
			return answer;
		String from = r.param("from"), to = r.param("to");
		int size = Integer.parseInt(r.param("pageSize")), skip = size < 0 ? 0 : Integer.parseInt(r.param("pageIndex")) * size;
		JSONArray records = new JSONArray();
		for (int i = book.size() - 1; i >= 0; i--) {
			Record record = book.get(i);
			String day = record.date.substring(0, 10);
			if (day.compareTo(from) < 0 || day.compareTo(to) > 0 || skip-- > 0)
				continue;
			if (size >= 0 && records.length() == size)
				break;
			records.put(new JSONObject().put("Sku", record.sku).put("Name", record.name).put("Price", record.price)
					.put("Date", record.date));
		}
		return answer.put("Records", records);
	}

	private static Object Skus(StandInServer.Request r) throws Exception {
		JSONArray skus = new JSONArray();
		for (Map.Entry<String, Object[]> sku : SKUS.entrySet())
			skus.put(new JSONObject().put("Sku", sku.getKey()).put("Price", sku.getValue()[1]));
		return Answer(1).put("Skus", skus);
	}

	private static synchronized Object Consume(StandInServer.Request r) throws Exception {
		String user = r.param("user");
		Object[] sku = SKUS.get(r.param("sku"));
		int code = Check(user, r.param("password"));
		if (code != 1)
			return Answer(code == 3 ? 6 : 2);
		if (sku == null || (Integer) sku[1] >= 0)
			return Answer(7);
		List<Record> book = books.get(user);
		for (Record record : book)
			if (record.sku.equals(r.param("sku")))
				return Answer(4);
		if (Balance(book) + (Integer) sku[1] < 0)
			return Answer(3);
		Book(book, r.param("sku"), (String) sku[0], (Integer) sku[1]);
		return Answer(1);
	}

	private static synchronized Object Reward(StandInServer.Request r) throws Exception {
		List<Record> book = books.get(r.param("user"));
		Object[] sku = SKUS.get(r.param("sku"));
		if (book == null)
			return Answer(6);
		if (sku == null || (Integer) sku[1] <= 0)
			return Answer(7);
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		for (Record record : book)
			if (record.sku.equals(r.param("sku")) && record.date.startsWith(today))
				return Answer(5);
		Book(book, r.param("sku"), (String) sku[0], (Integer) sku[1]);
		return Answer(1);
	}
}

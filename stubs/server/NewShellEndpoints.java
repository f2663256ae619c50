/*
 * Part of the stand-in server (see StandInServer): the endpoints for the other version's screens.
 * /download/apk keeps the app packages offered for download: a POST with ?name= stores its body,
 * a GET with ?name= answers it.
 * The home page's background flag sync asks three servers about the logged-in user: the fish
 * server (IsNewUser answers "1" for a user who has released fish, recorded by type=Release), the
 * kai-yun card history and the worship list (a GET lists the user's records, a POST adds its JSON
 * body as one). The user comes from the "token" the app sends: Base64 of "user=U&password=P".
 * /api/HttpsAd/GetAdList keeps the house ads: a POST adds its JSON body as one, a DELETE removes
 * them all, a GET lists them.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class NewShellEndpoints {
	private static final Map<String, byte[]> packages = new ConcurrentHashMap<String, byte[]>();
	private static final Set<String> fishUsers = ConcurrentHashMap.newKeySet();
	private static final Map<String, List<String>> cards = new ConcurrentHashMap<String, List<String>>();
	private static final Map<String, List<String>> worships = new ConcurrentHashMap<String, List<String>>();
	private static final List<String> ads = new CopyOnWriteArrayList<String>();

	static void register(StandInServer server) {
		server.on("/download/apk", request -> {
			String name = request.param("name");
			if (name == null)
				return null;
			if ("POST".equals(request.method)) {
				packages.put(name, request.body);
				return "ok";
			}
			return packages.get(name);
		});
		server.on("/fsih/Ajax/Fsih.ashx", request -> {
			String user = request.param("UserCode");
			if ("Release".equals(request.param("type")))
				fishUsers.add(user);
			else if (!"IsNewUser".equals(request.param("type")))
				return null;
			return new JSONObject().put("ResultCode", fishUsers.contains(user) ? "1" : "0").toString();
		});
		server.on("/api/KaiYunCard/HistoryList", request -> Records(request, cards, "0", "Message"));
		server.on("/api/Worship/GetAllByUser", request -> Records(request, worships, "1", "ResultInfo"));
		server.on("/api/HttpsAd/GetAdList", request -> {
			if ("POST".equals(request.method))
				ads.add(new String(request.body, StandardCharsets.UTF_8));
			else if ("DELETE".equals(request.method))
				ads.clear();
			JSONArray data = new JSONArray();
			for (String ad : ads)
				data.put(new JSONObject(ad));
			return new JSONObject().put("ResultCode", "1").put("Data", data.toString()).toString();
		});
	}

	private static Object Records(StandInServer.Request request, Map<String, List<String>> store, String ok, String infoName)
			throws Exception {
		String user = User(request.headers.getFirst("Authorization"));
		if (user == null)
			return new JSONObject().put("ResultCode", "-1").put(infoName, "token").put("Data", "[]").toString();
		List<String> records = store.computeIfAbsent(user, u -> new ArrayList<String>());
		if ("POST".equals(request.method))
			records.add(new String(request.body, StandardCharsets.UTF_8));
		JSONArray data = new JSONArray();
		for (String record : records)
			data.put(new JSONObject(record));
		return new JSONObject().put("ResultCode", ok).put(infoName, "").put("Data", data.toString()).toString();
	}

	private static String User(String authorization) {
		try {
			String text = new String(Base64.getDecoder().decode(authorization.substring("token ".length())), StandardCharsets.UTF_8);
			for (String pair : text.split("&"))
				if (pair.startsWith("user="))
					return pair.substring(5);
		} catch (Exception e) {
		}
		return null;
	}
}

/*
 * Part of the stand-in server (see StandInServer): the endpoints for the wish book. Each user's
 * wishes are kept by id; a listing gives one wish a line, the newest first (as the app lists them),
 * its fields URL-encoded and joined by '#' (wish#name#gods#date#id).
 */
package server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

class PrayEndpoints {
	private static final Map<String, Map<String, String>> wishes = new ConcurrentHashMap<String, Map<String, String>>();

	static void register(StandInServer server) {
		server.on("/PrayServer/SaveWish.aspx", request -> {
			String line = "";
			for (String field : new String[] { "Wish", "Name", "Gods", "Date", "Id" })
				line += (line.isEmpty() ? "" : "#") + URLEncoder.encode(request.param(field), StandardCharsets.UTF_8);
			wishes.computeIfAbsent(request.param("User"), user -> new TreeMap<String, String>(Collections.reverseOrder())).put(request.param("Id"), line);
			return "1";
		});
		server.on("/PrayServer/GetWishes.aspx", request -> {
			Map<String, String> own = wishes.get(request.param("User"));
			return own == null ? "" : String.join("\n", own.values());
		});
	}
}

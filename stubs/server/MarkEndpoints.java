/*
 * Part of the stand-in server (see StandInServer): the endpoints for temple lot history. They stand
 * for the key/value service of www.prophecy-service.example/WebXmlSources: SaveData.aspx stores a
 * value under a user's key ("1"), GetData.aspx answers all of a user's keys as
 * <Data><Item Key=".." Value=".."/></Data>, or "0" while the user has none, and DeleteData.aspx
 * removes one key ("1", or "0" when there was none).
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class MarkEndpoints {
	private static final Map<String, Map<String, String>> users = new ConcurrentHashMap<String, Map<String, String>>();

	static void register(StandInServer server) {
		server.on("/WebXmlSources/SaveData.aspx", request -> {
			String user = request.param("User"), key = request.param("Key"), value = request.param("Value");
			if (user == null || key == null || value == null)
				return "0";
			Map<String, String> data = users.computeIfAbsent(user, u -> new LinkedHashMap<String, String>());
			synchronized (data) {
				data.put(key, value);
			}
			return "1";
		});
		server.on("/WebXmlSources/GetData.aspx", request -> {
			Map<String, String> data = users.get(String.valueOf(request.param("User")));
			if (data == null)
				return "0";
			synchronized (data) {
				if (data.isEmpty())
					return "0";
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Data>");
				for (Map.Entry<String, String> entry : data.entrySet())
					xml.append("<Item Key=\"").append(Escape(entry.getKey())).append("\" Value=\"")
							.append(Escape(entry.getValue())).append("\"/>");
				return xml.append("</Data>").toString();
			}
		});
		server.on("/WebXmlSources/DeleteData.aspx", request -> {
			Map<String, String> data = users.get(String.valueOf(request.param("User")));
			if (data == null)
				return "0";
			synchronized (data) {
				return data.remove(request.param("Key")) != null ? "1" : "0";
			}
		});
	}

	private static String Escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

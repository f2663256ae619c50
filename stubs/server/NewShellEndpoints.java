/*
 * Part of the stand-in server (see StandInServer): the endpoints for the other version's screens.
 * /download/apk keeps the app packages offered for download: a POST with ?name= stores its body,
 * a GET with ?name= answers it.
 */
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class NewShellEndpoints {
	private static final Map<String, byte[]> packages = new ConcurrentHashMap<String, byte[]>();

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
	}
}

/*
 * Stand-in for the app's own servers (server.example, ad.example and the rest), which can't be had
 * here: one small HTTP server on this machine, with the endpoints the app calls. Runs and tests
 * start it and point the JVM's http.proxyHost/http.proxyPort at it, so every plain-HTTP URL of the
 * app reaches it. What is saved is kept in memory for the life of the server.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

	/** One request, as an endpoint sees it. */
	public static class Request {
		public String method;
		public String host;
		public String path;
		public byte[] body;
		public com.sun.net.httpserver.Headers headers;
		public final Map<String, String> params = new HashMap<String, String>();

		public String param(String name) {
			return params.get(name);
		}
	}

	/** Answers one path; returns the body (text, or bytes as they are), or null for 404. */
	public interface Endpoint {
		Object handle(Request request) throws Exception;
	}

	private static StandInServer running;
	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();

	private StandInServer() throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::serve);
		StartupEndpoints.register(this);
		AccountEndpoints.register(this);
		TodayEndpoints.register(this);
		MarkEndpoints.register(this);
		PrayEndpoints.register(this);
		LoveEndpoints.register(this);
		NewShellEndpoints.register(this);
		FeedbackEndpoints.register(this);
		http.start();
	}

	/** Starts the server once per JVM and points plain HTTP at it. */
	public static synchronized StandInServer start() throws Exception {
		if (running == null) {
			running = new StandInServer();
			System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
			System.setProperty("http.proxyPort", String.valueOf(running.getPort()));
			System.setProperty("http.nonProxyHosts", "");
		}
		return running;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Paths are matched without their host, e.g. "/DivinAdXmlSources/AdDate.aspx". */
	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	private void serve(HttpExchange exchange) {
		try {
			Request request = new Request();
			request.method = exchange.getRequestMethod();
			request.host = exchange.getRequestURI().getHost() != null ? exchange.getRequestURI().getHost()
					: exchange.getRequestHeaders().getFirst("Host");
			request.path = exchange.getRequestURI().getPath();
			request.headers = exchange.getRequestHeaders();
			request.body = readAll(exchange.getRequestBody());
			parse(exchange.getRequestURI().getRawQuery(), request.params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded"))
				parse(new String(request.body, StandardCharsets.UTF_8), request.params);
			Endpoint endpoint = endpoints.get(request.path);
			Object answer = endpoint == null ? null : endpoint.handle(request);
			byte[] data = answer instanceof byte[] ? (byte[]) answer
					: answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(answer == null ? 404 : 200, data.length == 0 ? -1 : data.length);
			OutputStream out = exchange.getResponseBody();
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}

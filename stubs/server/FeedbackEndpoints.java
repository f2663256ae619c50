/*
 * Part of the stand-in server (see StandInServer): the feedback service behind the Umeng feedback
 * stand-in (feedback.example). It keeps each device's texts in the order sent and answers them,
 * separated by a blank line; nobody answers feedback here, so there are no replies.
 */
package server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class FeedbackEndpoints {
	private static final Map<String, List<String>> texts = new ConcurrentHashMap<String, List<String>>();

	static void register(StandInServer server) {
		server.on("/fb/Feedback.aspx", request -> {
			List<String> own = texts.computeIfAbsent(request.param("device"), device -> new CopyOnWriteArrayList<String>());
			if ("POST".equals(request.method))
				own.add(request.param("text"));
			return String.join("\n\n", own);
		});
		server.on("/fb/Replies.aspx", request -> "");
	}
}

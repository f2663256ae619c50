/*
 * Part of the stand-in server (see StandInServer): the endpoints for love match, and the chat relay
 * that stands in for the Easemob chat service.
 * Love match (XML, as the app's XmlSource pages): the server picks matches for a user from the
 * users registered with the account endpoints who have a birthday, leaving out the user, those of
 * the same sex, those already listed or kept, and those blacklisted either way; each gets a mark and
 * reasons from the two birth years (zodiac harmony or clash, ages) and the addresses. It keeps, per
 * user, the matches collected (flag 1), chatted with (flag 0) and deleted.
 * Chat relay (chat.example/chat/*, plain text): the chat accounts are those of the registered
 * users; it keeps contacts and blacklists and holds each message until its receiver fetches it.
 */
package server;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LoveEndpoints {
	private static final String DELETED = "-1";
	// user -> (other user -> flag)
	private static final Map<String, Map<String, String>> kept = new HashMap<String, Map<String, String>>();
	// chat user -> lines waiting to be fetched
	private static final Map<String, List<String>> inbox = new HashMap<String, List<String>>();
	private static final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	private static final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();

	private static class Found {
		int mark;
		String xml;
	}

	static void register(StandInServer server) {
		server.on("/XmlSource/GetLoveMatch.aspx", LoveEndpoints::GetMatch);
		server.on("/XmlSource/GetLoveMatchSender.aspx", LoveEndpoints::GetSender);
		server.on("/XmlSource/SaveLoveMatch.aspx", LoveEndpoints::Save);
		server.on("/XmlSource/DeleteLoveMatch.aspx", LoveEndpoints::Delete);
		server.on("/XmlSource/GetLoveMatchList.aspx", LoveEndpoints::GetList);
		server.on("/chat/login", r -> Chat(r) == null ? null : "ok");
		server.on("/chat/send", LoveEndpoints::Send);
		server.on("/chat/receive", LoveEndpoints::Receive);
		server.on("/chat/contact", LoveEndpoints::AddContact);
		server.on("/chat/contacts", LoveEndpoints::Contacts);
		server.on("/chat/blacklist", LoveEndpoints::AddBlacklist);
	}

	private static synchronized Object GetMatch(StandInServer.Request r) {
		Map<String, Map<String, String>> users = AccountEndpoints.Users();
		String me = r.param("User");
		Map<String, String> mine = users.get(me);
		List<Found> found = new ArrayList<Found>();
		if (mine != null) {
			Set<String> listed = new HashSet<String>(Kept(me).keySet());
			listed.addAll(Arrays.asList(r.param("Except").split(",")));
			String myChat = Lower(mine.get("ChatUser"));
			for (Map.Entry<String, Map<String, String>> user : users.entrySet()) {
				Map<String, String> other = user.getValue();
				String chat = Lower(other.get("ChatUser"));
				if (user.getKey().equals(me) || listed.contains(user.getKey()) || Year(other) == 0
						|| Gender(mine) == Gender(other) || Set(blacklists, myChat).contains(chat)
						|| Set(blacklists, chat).contains(myChat))
					continue;
				found.add(Match(user.getKey(), mine, other));
			}
		}
		found.sort((a, b) -> b.mark - a.mark);
		return Xml(found.subList(0, Math.min(found.size(), Integer.parseInt(r.param("Count")))));
	}

	private static synchronized Object GetSender(StandInServer.Request r) {
		Map<String, Map<String, String>> users = AccountEndpoints.Users();
		List<Found> found = new ArrayList<Found>();
		for (Map.Entry<String, Map<String, String>> user : users.entrySet())
			if (users.containsKey(r.param("User")) && Lower(user.getValue().get("ChatUser")).equals(Lower(r.param("ChatUser"))))
				found.add(Match(user.getKey(), users.get(r.param("User")), user.getValue()));
		return Xml(found);
	}

	private static synchronized Object Save(StandInServer.Request r) {
		Map<String, Map<String, String>> users = AccountEndpoints.Users();
		if (!users.containsKey(r.param("User")) || !users.containsKey(r.param("Match")))
			return "0";
		Kept(r.param("User")).put(r.param("Match"), r.param("Flag"));
		return "1";
	}

	/** A deleted match is not offered again. */
	private static synchronized Object Delete(StandInServer.Request r) {
		Map<String, Map<String, String>> users = AccountEndpoints.Users();
		if (!users.containsKey(r.param("User")) || !users.containsKey(r.param("Match")))
			return "0";
		Kept(r.param("User")).put(r.param("Match"), DELETED);
		return "1";
	}

	private static synchronized Object GetList(StandInServer.Request r) {
		Map<String, Map<String, String>> users = AccountEndpoints.Users();
		List<Found> found = new ArrayList<Found>();
		for (Map.Entry<String, String> match : Kept(r.param("User")).entrySet())
			if (match.getValue().equals(r.param("Flag")) && users.containsKey(match.getKey()))
				found.add(Match(match.getKey(), users.get(r.param("User")), users.get(match.getKey())));
		return Xml(found);
	}

	private static Map<String, String> Kept(String user) {
		Map<String, String> map = kept.get(user);
		if (map == null)
			kept.put(user, map = new HashMap<String, String>());
		return map;
	}

	/** The mark and reasons of other as a match for me, as one XML element. */
	private static Found Match(String name, Map<String, String> me, Map<String, String> other) {
		int mine = Year(me), theirs = Year(other);
		List<String> reasons = new ArrayList<String>();
		int mark = 60;
		if (mine != 0) {
			int a = Math.floorMod(mine - 4, 12), b = Math.floorMod(theirs - 4, 12), apart = Math.floorMod(a - b, 12);
			if ((a + b) % 12 == 1) {
				mark += 25;
				reasons.add("生肖六合");
			} else if (apart == 4 || apart == 8) {
				mark += 15;
				reasons.add("生肖三合");
			} else if (apart == 6) {
				mark -= 20;
				reasons.add("生肖相冲");
			}
			if (Math.abs(mine - theirs) <= 3) {
				mark += 10;
				reasons.add("年龄相仿");
			}
		}
		String address = other.get("Address");
		if (address != null && !address.isEmpty() && address.equals(me.get("Address"))) {
			mark += 10;
			reasons.add("同在" + address);
		}
		Found found = new Found();
		found.mark = Math.max(1, Math.min(99, mark));
		found.xml = "<Match User=\"" + Escape(name) + "\" Gender=\"" + Gender(other) + "\" Birthday=\""
				+ Escape(other.get("Birthday")) + "\" Address=\"" + Escape(address) + "\" ChatUser=\""
				+ Escape(other.get("ChatUser")) + "\" Mark=\"" + found.mark + "\" Reason=\""
				+ Escape(reasons.isEmpty() ? "缘分天定" : String.join("，", reasons)) + "\" />";
		return found;
	}

	private static String Xml(List<Found> found) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Matches>");
		for (Found match : found)
			xml.append(match.xml);
		return xml.append("</Matches>").toString();
	}

	/** The (lunar) birth year, 0 when the birthday is not set. */
	private static int Year(Map<String, String> user) {
		String birthday = user.get("Birthday");
		return birthday == null || birthday.length() < 4 ? 0 : Integer.parseInt(birthday.substring(0, 4));
	}

	private static int Gender(Map<String, String> user) {
		String gender = user.get("Gender");
		return gender == null || gender.isEmpty() ? 0 : Integer.parseInt(gender);
	}

	private static String Escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	private static String Lower(String s) {
		return s == null ? "" : s.toLowerCase();
	}

	// ---- chat relay ----

	/** The chat account that the request signs in with, or null. */
	private static String Chat(StandInServer.Request r) {
		for (Map<String, String> user : AccountEndpoints.Users().values())
			if (Lower(user.get("ChatUser")).equals(Lower(r.param("user"))) && user.get("ChatPassword") != null
					&& user.get("ChatPassword").equals(r.param("password")))
				return Lower(r.param("user"));
		return null;
	}

	private static boolean IsChat(String chat) {
		for (Map<String, String> user : AccountEndpoints.Users().values())
			if (Lower(user.get("ChatUser")).equals(Lower(chat)))
				return true;
		return false;
	}

	private static Set<String> Set(Map<String, Set<String>> sets, String chat) {
		Set<String> set = sets.get(chat);
		if (set == null)
			sets.put(chat, set = new HashSet<String>());
		return set;
	}

	/** A message to someone who blacklisted the sender is dropped. */
	private static synchronized Object Send(StandInServer.Request r) throws Exception {
		String from = Chat(r), to = Lower(r.param("to"));
		if (from == null || !IsChat(to))
			return null;
		if (!Set(blacklists, to).contains(from)) {
			List<String> box = inbox.get(to);
			if (box == null)
				inbox.put(to, box = new ArrayList<String>());
			box.add(r.param("id") + "\t" + from + "\t" + r.param("time") + "\t"
					+ URLEncoder.encode(r.param("text"), "UTF-8"));
		}
		return "ok";
	}

	private static synchronized Object Receive(StandInServer.Request r) {
		String me = Chat(r);
		if (me == null)
			return null;
		List<String> box = inbox.remove(me);
		return box == null ? "" : String.join("\n", box);
	}

	/** Invitations are accepted at once: both become contacts. */
	private static synchronized Object AddContact(StandInServer.Request r) {
		String me = Chat(r), other = Lower(r.param("contact"));
		if (me == null || !IsChat(other))
			return null;
		Set(contacts, me).add(other);
		Set(contacts, other).add(me);
		return "ok";
	}

	private static synchronized Object Contacts(StandInServer.Request r) {
		String me = Chat(r);
		return me == null ? null : String.join("\n", Set(contacts, me));
	}

	private static synchronized Object AddBlacklist(StandInServer.Request r) {
		String me = Chat(r), other = Lower(r.param("contact"));
		if (me == null || !IsChat(other))
			return null;
		Set(blacklists, me).add(other);
		return "ok";
	}
}

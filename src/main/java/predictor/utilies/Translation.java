/*
 * Converts between simplified and traditional Chinese one character at a time, using two lookup
 * maps filled from parallel raw resources. InitDictionary must run before any conversion; until
 * then both maps are empty and text passes through unchanged.
 */
package predictor.utilies;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 简繁转换。raw中的fan与jian是逐字对应的繁体与简体字表。
 */
public class Translation {
	private static final Map<Character, Character> toTradition = new HashMap<Character, Character>();
	private static final Map<Character, Character> toSimple = new HashMap<Character, Character>();

	public static synchronized void InitDictionary(int fanRaw, int jianRaw, Context context) throws Exception {
		// A non-empty map marks the dictionary as loaded, so repeat calls do nothing; synchronized
		// stops two threads from loading at once.
		if (!toTradition.isEmpty())
			return;
		String fan = Read(fanRaw, context);
		String jian = Read(jianRaw, context);
		if (fan.length() != jian.length())
			throw new Exception("fan and jian differ in length");
		for (int i = 0; i < fan.length(); i++) {
			char f = fan.charAt(i), j = jian.charAt(i);
			// Whitespace positions, such as line breaks between entries, are skipped and never
			// mapped.
			if (Character.isWhitespace(f))
				continue;
			// The first pairing wins: if two traditional characters share one simplified form,
			// toTradition keeps the one that appears first in the files.
			if (!toTradition.containsKey(j))
				toTradition.put(j, f);
			if (!toSimple.containsKey(f))
				toSimple.put(f, j);
		}
	}

	private static String Read(int raw, Context context) throws Exception {
		return new String(LocalFile.ReadStream(context.getResources().openRawResource(raw)), "UTF-8");
	}

	public static String ToTradition(String text) {
		return Convert(text, toTradition);
	}

	public static String ToSimple(String text) {
		return Convert(text, toSimple);
	}

	private static String Convert(String text, Map<Character, Character> map) {
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			// Characters missing from the map, including non-Chinese text, are copied unchanged.
			Character c = map.get(text.charAt(i));
			sb.append(c == null ? text.charAt(i) : c);
		}
		return sb.toString();
	}
}

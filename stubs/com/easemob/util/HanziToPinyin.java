/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service): the spelling of a name,
 * used for the A-Z header of a contact. This stand-in holds no pinyin table: each token spells its
 * text as it is written, so a name in Chinese characters goes under "#".
 */
package com.easemob.util;

import java.util.ArrayList;

public class HanziToPinyin {
	private static final HanziToPinyin instance = new HanziToPinyin();

	public static class Token {
		public String source;
		public String target;
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public ArrayList<Token> get(String text) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		Token token = new Token();
		token.source = text;
		token.target = text;
		tokens.add(token);
		return tokens;
	}
}

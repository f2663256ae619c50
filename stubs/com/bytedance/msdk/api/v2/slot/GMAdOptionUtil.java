/*
 * Stand-in for the GroMore ad mediation SDK, an outside service that is not rebuilt here: the
 * per-network slot options, which hold nothing here.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdOptionUtil {

	public static class Option {
		public static class Builder {
			public Option build() {
				return new Option();
			}
		}
	}

	public static Option.Builder getGMAdSlotBaiduOption() {
		return new Option.Builder();
	}

	public static Option.Builder getGMAdSlotGDTOption() {
		return new Option.Builder();
	}
}

/*
 * Stand-in for the GroMore ad mediation SDK, an outside service that is not rebuilt here: an ad
 * request, whose settings the stand-in does not use.
 */
package com.bytedance.msdk.api.v2.slot;

import java.util.Map;

public class GMAdSlotInterstitialFull {

	public static class Builder {
		public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) {
			return this;
		}

		public Builder setGMAdSlotGDTOption(GMAdOptionUtil.Option option) {
			return this;
		}

		public Builder setImageAdSize(int width, int height) {
			return this;
		}

		public Builder setVolume(float volume) {
			return this;
		}

		public Builder setUserID(String userId) {
			return this;
		}

		public Builder setCustomData(Map<String, String> data) {
			return this;
		}

		public Builder setRewardName(String name) {
			return this;
		}

		public Builder setRewardAmount(int amount) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			return this;
		}

		public GMAdSlotInterstitialFull build() {
			return new GMAdSlotInterstitialFull();
		}
	}
}

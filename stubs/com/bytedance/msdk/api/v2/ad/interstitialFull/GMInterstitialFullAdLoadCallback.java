/*
 * Stand-in for the GroMore ad mediation SDK, an outside service that is not rebuilt here.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
	void onInterstitialFullLoadFail(AdError adError);

	void onInterstitialFullAdLoad();

	void onInterstitialFullCached();
}

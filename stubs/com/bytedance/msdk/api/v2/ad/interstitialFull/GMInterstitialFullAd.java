/*
 * Stand-in for the GroMore ad mediation SDK, an outside service that is not rebuilt here. No ad is
 * ever had: loadAd answers onInterstitialFullLoadFail, so the caller's no-ad path runs.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {

	public GMInterstitialFullAd(Activity activity, String adUnitId) {
	}

	public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onInterstitialFullLoadFail(new AdError(20005, "no ad"));
			}
		});
	}

	public boolean isReady() {
		return false;
	}

	public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
	}

	public void showAd(Activity activity) {
	}
}

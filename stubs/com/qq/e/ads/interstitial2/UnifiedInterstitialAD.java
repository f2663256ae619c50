/*
 * Stand-in for the GDT (Tencent) ad SDK, an outside service that is not rebuilt here. No ad is
 * ever had: loadAD answers onNoAD, so the caller's no-ad path runs.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
	private final UnifiedInterstitialADListener listener;

	public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
		this.listener = listener;
	}

	public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onNoAD(new AdError(5004, "no ad"));
			}
		});
	}

	public boolean isValid() {
		return false;
	}

	public void show() {
	}

	public void close() {
	}

	public void destroy() {
	}
}

/*
 * Stand-in for the GroMore ad mediation SDK, an outside service that is not rebuilt here.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMInterstitialFullAdListener {
	void onInterstitialFullShow();

	void onInterstitialFullShowFail(AdError adError);

	void onInterstitialFullClick();

	void onInterstitialFullClosed();

	void onAdOpened();

	void onAdLeftApplication();

	void onVideoComplete();

	void onVideoError();

	void onRewardVerify(RewardItem rewardItem);

	void onSkippedVideo();
}

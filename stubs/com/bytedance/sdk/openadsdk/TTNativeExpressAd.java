/*
 * Stand-in for the Pangle (ByteDance) ad SDK, an outside service that is not rebuilt here.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {

	interface AdInteractionListener {
		void onAdDismiss();

		void onAdClicked(View view, int type);

		void onAdShow(View view, int type);

		void onRenderFail(View view, String msg, int code);

		void onRenderSuccess(View view, float width, float height);
	}

	void setExpressInteractionListener(AdInteractionListener listener);

	void showInteractionExpressAd(Activity activity);
}

/*
 * Wires a share button that sends the visible text of a view tree as plain text, and either fills
 * an ad container with a MyBanner or hides it. Both public entry points set up the button the same
 * way. The text is gathered at click time by a depth-first walk of the root view, so it reflects
 * what is on screen at that moment.
 */
package predictor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import predictor.tw.ui.R;

/**
 * 分享按钮与广告栏
 */
public class ShareUtils {

	/** 分享按钮分享rootId中的文字，adViewId处（容器）显示应用自己的横幅广告MyBanner */
	public static void InitShare(int rootId, int shareBtnId, int adViewId, Activity activity) {
		InitShareButton(rootId, shareBtnId, activity);
		View adView = activity.findViewById(adViewId);
		// A null or non-ViewGroup view is skipped, so no banner is added.
		if (adView instanceof ViewGroup)
			((ViewGroup) adView).addView(new MyBanner(activity));
	}

	/** 同InitShare，但不显示广告 */
	public static void InitShareWithoutAd(int rootId, int shareBtnId, int adViewId, Activity activity) {
		InitShareButton(rootId, shareBtnId, activity);
		View adView = activity.findViewById(adViewId);
		if (adView != null)
			adView.setVisibility(View.GONE);
	}

	private static void InitShareButton(final int rootId, int shareBtnId, final Activity activity) {
		View button = activity.findViewById(shareBtnId);
		// Without the button no listener is set and nothing can be shared.
		if (button == null)
			return;
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder text = new StringBuilder();
				CollectText(activity.findViewById(rootId), text);
				// The app name is appended unconditionally, so a screen with no visible text still
				// shares it.
				text.append(activity.getString(R.string.app_name));
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text.toString());
				activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
			}
		});
	}

	private static void CollectText(View view, StringBuilder text) {
		// A hidden or gone view drops its whole subtree, even visible children.
		if (view == null || view.getVisibility() != View.VISIBLE)
			return;
		// Button is a TextView subclass, so it is excluded to keep button labels out. Each kept
		// text ends in a newline: a title A and a body B give A, newline, B, newline, then the app
		// name.
		if (view instanceof TextView && !(view instanceof Button)) {
			CharSequence s = ((TextView) view).getText();
			if (s != null && s.length() > 0)
				text.append(s).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				CollectText(group.getChildAt(i), text);
		}
	}
}

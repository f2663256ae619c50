/*
 * Helpers for the grid menu, title bar and exit dialog. Grid cells are maps built by Add, whose
 * new-feature mark comes from ConfigUtils.NEW_KEYS. CheckClick moves a clicked key from NEW_KEYS
 * to NEW_CONSUME_KEYS, so the mark disappears the next time the grid is built.
 */
package predictor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;

import predictor.tw.ui.R;

/**
 * 九宫格、标题栏与退出对话框
 */
public class UIControl {

	/** 加入一格："img"图标，"tv"文字，"imgTip"未看过的新功能标记（没有时为0） */
	public static void Add(int img, String text, List<HashMap<String, Object>> list) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("img", img);
		map.put("tv", text);
		// The key comes from ConfigUtils.getKey(text), so the text given here must match the one
		// later passed to CheckClick.
		map.put("imgTip", IsNew(text) ? R.drawable.new_tip : 0);
		list.add(map);
	}

	private static boolean IsNew(String text) {
		// A null NEW_KEYS means nothing counts as new.
		return ConfigUtils.NEW_KEYS != null && ConfigUtils.NEW_KEYS.contains(ConfigUtils.getKey(text));
	}

	/** 点过的新功能记为已看，退出首页时由ConfigUtils.SaveNewKeys保存 */
	public static void CheckClick(String text, Context context) {
		if (!IsNew(text))
			return;
		String key = ConfigUtils.getKey(text);
		// Maps already in a grid list keep their imgTip; only later Add calls drop the mark.
		ConfigUtils.NEW_KEYS.remove(key);
		// The contains check keeps each key once in NEW_CONSUME_KEYS.
		if (ConfigUtils.NEW_CONSUME_KEYS != null && !ConfigUtils.NEW_CONSUME_KEYS.contains(key))
			ConfigUtils.NEW_CONSUME_KEYS.add(key);
	}

	/** 标题图片放在标题栏rlTitle正中 */
	public static void InitTitle(Activity activity, int titleImg) {
		// The layout must have a RelativeLayout with id rlTitle, and each call adds another image
		// to it.
		RelativeLayout rlTitle = (RelativeLayout) activity.findViewById(R.id.rlTitle);
		ImageView img = new ImageView(activity);
		img.setImageResource(titleImg);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlTitle.addView(img, param);
	}

	/** 回到指定界面并关闭当前界面 */
	public static void GoBack(Activity activity, Class<?> cl) {
		// Starts a new instance of cl with no intent flags, then finishes the current screen.
		activity.startActivity(new Intent(activity, cl));
		activity.finish();
	}

	/** 退出确认 */
	public static void ShowConfirmDialog(final Activity activity) {
		// The negative button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(activity).setMessage(R.string.exit_tip)
				.setPositiveButton(R.string.exit_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}
}

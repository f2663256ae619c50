/*
 * Tracks whether the user was sent to rate the app. showCommentView opens this package's store
 * page with startActivityForResult. The hosting activity must pass the request code from its
 * onActivityResult to SaveCommentMark, which stores a permanent flag that HasComment reads.
 */
package predictor.x;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import predictor.tw.ui.R;

/**
 * 去应用市场好评解锁：打开市场的评论页，从那里返回时记下已评论
 */
public class CommentUtil {
	private static final String FILE = "file_comment";
	private static final String KEY = "has_comment";
	private static final int REQUEST_COMMENT = 0x636d;
	private Activity activity;

	public CommentUtil(Activity activity) {
		this.activity = activity;
	}

	public boolean HasComment() {
		return activity.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY, false);
	}

	/** 没有应用市场时提示，不解锁 */
	public void showCommentView() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			Toast.makeText(activity, activity.getString(R.string.comment_no_market), Toast.LENGTH_SHORT).show();
			return;
		}
		activity.startActivityForResult(intent, REQUEST_COMMENT);
	}

	/** 只认评论页的返回 */
	public void SaveCommentMark(int requestCode, String toast) {
		// The result code is ignored, so any return from the store page counts, whether or not a
		// review was written.
		if (requestCode != REQUEST_COMMENT)
			return;
		activity.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY, true).commit();
		Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
	}
}

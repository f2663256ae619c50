/*
 * Shows an update reminder when the newest version in MobclickAgent's config parameters exceeds
 * the installed version code and that version was not skipped; skipping stores false for that
 * version in file_version, so the reminder comes back only for a higher version. Separately, the
 * what's-new dialog is tracked per installed version code in the whats_new preferences, and
 * dismissing it marks that version as seen.
 */
package predictor.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import predictor.tw.ui.R;
import predictor.utilies.Translation;
import predictor.utilies.Utilities;

public class VersionUtils {
	/**
	 * Holds one flag per newest version number, keyed by its decimal string.
	 */
	private static final String FILE_VERSION = "file_version";

	/**
	 * 显示版本更新对话框
	 */
	public static void showUpdateDialog(Context c) {
		
		if (shouldRemind(c)) {
			showRemindDialog(c);

		}
	}

	/**
	 * 显示提醒对话框
	 */
	public static void showRemindDialog(final Context c) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(R.string.version_update);

		// content
		String message = c.getString(R.string.update_tip);
		// Kept final so the skip button records the version this dialog was built for.
		final int version = getNewestVersion(c);
		String content = String.valueOf(getNewestContent(c));
		builder.setMessage(String.format(message, content));

		// 构造对话框
		builder.setPositiveButton(R.string.update_app,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 这里是去更新的
						try {
							// Opens the market page for this package; without an app to handle it,
							// startActivity throws and the toast is shown instead.
							Uri uri = Uri.parse("market://details?id="
									+ c.getPackageName());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							c.startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(c,
									"您手机上没有安装市场无法打开", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
		// Cancel writes nothing, so the reminder appears again on the next check.
		builder.setNegativeButton(R.string.cancel, null);
		builder.setNeutralButton(R.string.skip_version,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						writeRemind(version, false, c);
					}
				});
		builder.create().show();

	}

	/**
	 * 最新的升级内容
	 */
	public static String getNewestContent(Context c) {
		// 这里获取友盟上设置的升级内容
		String key = c.getPackageName() + ".content";
		String content = MobclickAgent.getConfigParams(c, key);
		String def = "";
		// Missing or blank config gives an empty text.
		if (content != null && !content.trim().equals("")) {
			content = content.trim();
			if(CommonData.isTrandition())
				content=Translation.ToTradition(content);
		}
			else
				content=def;
		
		return content;
	}

	/**
	 * 最新的版本号
	 */
	public static int getNewestVersion(Context c) {
		// 这里从友盟获取新版本版本号，不低于153
		String key = c.getPackageName() + ".version";
		String version = MobclickAgent.getConfigParams(c, key);
		// A missing or non-numeric value stays 153, and values up to 153 are raised to it: 160
		// gives 160, 100 gives 153.
		int ver = 153;
		try {
			ver = Integer.parseInt(version.trim());
		} catch (Exception e) {
		}

		if (ver <= 153) {
			return 153;		
		}
		return ver;
	}

	/**
	 * Both must hold: with newest 160 and installed 158 it is true until 160 is skipped; with
	 * installed 160 or higher it is false.
	 */
	public static boolean shouldRemind(Context c) {
		int newVersion = getNewestVersion(c);
		return readRemind(newVersion, c)
				&& newVersion > Utilities.GetVersionCode(c);
	}

	public static void writeRemind(int version, boolean isRemind, Context c) {
		SharedPreferences pref = c.getSharedPreferences(FILE_VERSION,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putBoolean(String.valueOf(version), isRemind);
		e.commit();
	}

	public static boolean readRemind(int version, Context c) {
		SharedPreferences pref = c.getSharedPreferences(FILE_VERSION,
				Context.MODE_PRIVATE);
		// Versions never written default to true, so every new version reminds once until skipped.
		return pref.getBoolean(String.valueOf(version), true);
	}
	
	
	public static void ShowWhatsNew(final Context c)
	{
		 
		View v=LayoutInflater.from(c).inflate(R.layout.view_whats_new, null);
		Button btnClose=(Button)v.findViewById(R.id.btnClose);
		final Dialog dialog=new Dialog(c,R.style.whats_new_theme);
		
		dialog.setContentView(v);
		dialog.show();
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		// Any way of dismissing the dialog, the close button or otherwise, saves the seen flag.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				SaveFirst(c);			
			}
		});
		
		
	}
	public static void SaveFirst(Context c)
	{
		SharedPreferences pref=c.getSharedPreferences("whats_new", Context.MODE_PRIVATE);
		SharedPreferences.Editor e=pref.edit();
		// The key includes the installed version code, so after an upgrade IsFirst is again true
		// until this is saved; IsFirst compares against its default of 1.
		e.putInt("isFirst"+Utilities.GetVersionCode(c), 0);
		e.commit();
	}
	public static boolean IsFirst(Context c)
	{
		SharedPreferences pref=c.getSharedPreferences("whats_new", Context.MODE_PRIVATE);
		return pref.getInt("isFirst"+Utilities.GetVersionCode(c), 1)==1;
	}
}

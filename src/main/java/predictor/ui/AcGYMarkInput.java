/*
 * Draws a slip from a single source, ParseGYMark.GetResult, when the button is tapped. The tap
 * disables the button and starts both its animation and MyThread. 1360 ms later MyHandler, on the
 * main thread, stores the result in the static info, builds an AlertDialog from it into dlg, and
 * starts AcMarkDlg with the unconverted text. Any call to onActivityResult restores the idle
 * button, which is what allows the next draw.
 */
package predictor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import predictor.mark.GYMarkInfo;
import predictor.mark.ParseGYMark;
import predictor.tw.ui.R;
import predictor.utilies.Translation;

public class AcGYMarkInput extends ActivityBase {
	private Button btnMark;
	/**
	 * Static, so the last drawn slip can be reached from other classes; it is replaced on each
	 * draw.
	 */
	public static GYMarkInfo info = null;
	public MyHandler handler;
	public AlertDialog dlg;
	private ImageView imgTitle;
	public DisplayMetrics m;
	/**
	 * dp values, turned into pixels once in InitView and used as padding while the animation
	 * plays.
	 */
	public int PADDING1 = 20;
	public int PADDING2 = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_gy_mark_input);
		m = getResources().getDisplayMetrics();
		InitView();
	}

	public void InitView() {

		PADDING1 = (int) (PADDING1 * m.density);
		PADDING2 = (int) (PADDING2 * m.density);

		btnMark = (Button) findViewById(R.id.btnMark);
		btnMark.setOnClickListener(new OnClick());

		handler = new MyHandler();
		imgTitle = (ImageView) findViewById(R.id.imgTitle);
		imgTitle.setImageResource(R.drawable.title_gy);
		m = getResources().getDisplayMetrics();
		TitleUtil.addBackBtn(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		btnMark.setBackgroundResource(R.drawable.mark_tool_selector);
		btnMark.setPadding(0, 0, 0, 0);
		btnMark.setEnabled(true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Same line-breaking rule as in AcGGMarkInput: the second full-width space becomes '\n', the
	 * others become two spaces, and text without a full-width space comes back unchanged after the
	 * caught exception.
	 */
	private String insert(String s) {
		try {
			s = s.replace('　', '#');
			int tmp = s.indexOf('#');
			String rest = s.substring(tmp + 1);
			tmp = rest.indexOf('#') + tmp + 1;

			char[] c = s.toCharArray();
			c[tmp] = '\n';
			System.out.println(c.toString());
			s = String.valueOf(c);
			s = s.replace("#", "  ");
			return s;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	public class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {

			super.dispatchMessage(msg);
			// The screen was left during the draw: no result.
			if (isFinishing())
				return;

			info = ParseGYMark.GetResult(AcGYMarkInput.this);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					AcGYMarkInput.this);

			builder.setTitle(getString(R.string.mark_result));
			builder.setCancelable(false);

			// The dialog text puts the title on its own padded line between the summary and the
			// broken verse; only this text is converted when CommonData.isTrandition() is set.
			String s = "抽到【" + info.number + "】,此签为【" + info.level
					+ "】\n\n                 " + info.title + "\n"
					+ insert(info.content);

			if (CommonData.isTrandition()) {
				s = Translation.ToTradition(s);
			}

			builder.setMessage(s);
			builder.setPositiveButton(R.string.mark_explain, new OnResult());

			try {
				dlg = builder.create();
			} catch (Exception e) {
				System.out.println("出错：" + e.getMessage());
			}

			// These extras are built from info directly, so they are not converted to traditional
			// characters.
			Intent intent = new Intent(AcGYMarkInput.this, AcMarkDlg.class);
			intent.putExtra("tip", "抽到【" + info.number + "】,此签为【"
					+ info.level + "】");
			intent.putExtra("title", info.title);
			intent.putExtra("body", insert(info.content));
			intent.putExtra("who", "GY");
			startActivityForResult(intent, 0);
		}
	}

	public class MyThread extends Thread {

		@Override
		public void run() {

			super.run();
			try {
				Thread.sleep(1360);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Opens AcGYMarkResult and stops the button animation; it uses request code 0, the same as
	 * AcMarkDlg, and onActivityResult resets the button for any return.
	 */
	public class OnResult implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(AcGYMarkInput.this,
					AcGYMarkResult.class);
			startActivityForResult(intent, 0);

			AnimationDrawable d = (AnimationDrawable) btnMark.getBackground();
			d.stop();
		}
	}

	class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnMark:
				// Disabling the button is what stops a second draw until onActivityResult enables
				// it again.
				btnMark.setEnabled(false);
				btnMark.setBackgroundResource(R.drawable.mark_animation);
				btnMark.setPadding(PADDING1, PADDING2, PADDING1, PADDING2);

				// The cast holds because the animation drawable was set as the background just
				// above.
				AnimationDrawable d = (AnimationDrawable) btnMark
						.getBackground();
				d.start();
				new MyThread().start();
				break;
			}
		}
	}
}

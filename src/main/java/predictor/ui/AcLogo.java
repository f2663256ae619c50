/*
 * Splash screen that starts three background services, prepares data off the main thread and then
 * opens AcCategoryMain. The Go thread loads the traditional-Chinese dictionary when that mode is
 * on, copies twenty raw database resources, waits one second and posts an empty message to
 * MyHandler. MyHandler then starts the main screen and finishes this activity. LoadDateThread and
 * the SkuUtils calls run alongside and do not hold up that hand-off.
 */
package predictor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

import predictor.money.SkuUtils;
import predictor.tw.ui.R;
import predictor.utilies.DesUtils;
import predictor.utilies.Translation;
import predictor.utilies.Utilities;

public class AcLogo extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_logo);

		MobclickAgent.onError(this);
		MobclickAgent.updateOnlineConfig(this);

		// 启动今日运势通知服务
		Intent todayIntent = new Intent(this, TodayService.class);
		this.startService(todayIntent);

		Intent prayIntent = new Intent(this, PrayService.class);
		this.startService(prayIntent);

		// 启动缘份通知
		Intent chatIntent = new Intent(this, LoveService.class);
		this.startService(chatIntent);

		// Created here on the main thread so handleMessage runs there; it must exist before the Go
		// thread starts, because that thread posts to it.
		handler = new MyHandler();
		Thread thread = new Thread(new Go());
		thread.start();

		new LoadDateThread().start();

		SkuUtils.GetAllSkuThread(0, this);
		SkuUtils.LoadHistoryAndWirteThread(0, AcLogo.this);
	}

	class LoadDateThread extends Thread {

		@Override
		public void run() {
			super.run();

			long netTime = MyBanner.GetAdDateFromWeb(AcLogo.this);

			MyBanner.WriteServerTime(netTime, AcLogo.this);
		}
	}

	private MyHandler handler;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Encrypts a sample string with DesUtils, decrypts the result and prints both.
	 */
	public void Test() {

		String des = "2046#129#123456789012345%测试#129#123456789012345%";

		try {
			DesUtils m = new DesUtils();
			String result = m.encrypt(des);

			String decrypted = m.decrypt(result);

			System.out.println("加密后的字符：" + result);
			System.out.println("解密后的字符：" + decrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class Go implements Runnable {
		@Override
		public void run() {

			try {

				// A failure while loading the dictionary is ignored, so startup still goes on.
				if (CommonData.isTrandition()) {
					try {
						Translation.InitDictionary(R.raw.fan, R.raw.jian,
								AcLogo.this);
					} catch (Exception e) {
					}
				}

				int[] dbids = new int[] { R.raw.one1, R.raw.one2, R.raw.one3,
						R.raw.one4, R.raw.one5, R.raw.one6, R.raw.one7,
						R.raw.one8, R.raw.one9, R.raw.one10, R.raw.one11,
						R.raw.one12, R.raw.one13, R.raw.one14, R.raw.one15,
						R.raw.one16, R.raw.one17, R.raw.one18, R.raw.one19,
						R.raw.one20 };

				Utilities.CopyDB(dbids, AcLogo.this);

				// An interrupt during this wait is only printed, and the message below is still
				// sent.
				Thread.sleep(1000); // 启动页至少停留1s
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			handler.sendMessage(new Message());
		}
	}

	class MyHandler extends Handler {

		// 收到消息后进入主界面
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Intent intent = new Intent(AcLogo.this, AcCategoryMain.class);
			startActivity(intent);
			finish();
		}
	}
}

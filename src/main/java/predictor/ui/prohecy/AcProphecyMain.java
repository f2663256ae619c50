/*
 * Drives a lot-drawing screen where the user picks a temple code, lights incense at the censer,
 * then draws by tapping the sign button or shaking the phone. A draw plays the sign animation with
 * an optional looping sound. When the summed frame time has passed, it shows a random lot for the
 * chosen temple. One MyDialog instance is reused for the temple chooser, the poem result and the
 * shengbei chooser by swapping its content view, while the shengbei result uses a second dialog.
 * Drawing and shengbei both need the incense flag kept by PreferenceMarkHistory. The temple code
 * and sound setting are read from preferences at creation and written back in onDestroy.
 */
package predictor.ui.prohecy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.List;
import java.util.Random;

import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.ui.ShareUtils;
import predictor.ui.TitleUtil;

public class AcProphecyMain extends ActivityBase implements View.OnClickListener,
		TempleChooseView.OnItemClickListner {

	/**
	 * Temple code that selects the god image and, upper-cased, the lot table. It is "gy" until
	 * setTemple runs, and it is saved in onDestroy.
	 */
	private String temple = "gy";
	/**
	 * True when sound is muted. It is kept as the inverse of tbSound's checked state.
	 */
	private boolean isOff = false;
	private TempleChooseView templesView;

	private ImageView imgGod;
	private ImageButton btnSign;
	private ImageButton btnShengbei;
	private ImageButton censer;
	private ToggleButton tbSound;
	private ImageButton btnHistoryBook;

	/**
	 * Current player. Any existing player is released before a new one is created, so this
	 * activity holds at most one.
	 */
	private MediaPlayer mp;
	/**
	 * Shared dialog whose content is swapped between the temple chooser, the poem view and the
	 * shengbei chooser. Its dismiss listener ends a draw.
	 */
	private MyDialog dialog;
	private PoemView poemView;

	private MyDialog shengbeiDialog;
	private ShengbeiChooseView shengbeiChooseView;
	private ShengbeiResultView resultView;

	// ----------------动态感应------------------
	private SensorManager mSensorManager;
	private Sensor sensor;
	private ShakeDetector detector;

	/**
	 * Accelerometer reading from the last accepted sample, compared with the next accepted sample
	 * to measure how much it changed.
	 */
	private float last_x = 0;
	private float last_y = 0;
	private float last_z = 0;
	/**
	 * Minimum milliseconds between two accepted samples. Events that arrive sooner are ignored
	 * entirely.
	 */
	private final int INTERVAL = 100;// 触发间隔
	/**
	 * Shake threshold, compared with the scaled speed computed in onSensorChanged.
	 */
	private final int MAX_VALUE = 3000;
	private long lastTime = 0;

	/**
	 * Set when a draw starts and cleared only by the shared dialog's dismiss listener. Taps and
	 * shakes are therefore ignored both during the animation and while the result is on screen.
	 */
	private boolean isShowing = false;// 防止重复操作
	/**
	 * Temple code last chosen or read. "none" means preferences held no value, and onItemClick
	 * compares against it to detect a change.
	 */
	private String curGod = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_prophecy_main);
		findView();
		init();
		TitleUtil.addBackBtn(this);
		ShareUtils.InitShare(R.id.rlParent, R.id.btnShare, R.id.adView,this);
	}

	private void findView() {
		imgGod = (ImageView) this.findViewById(R.id.imgGod);
		btnSign = (ImageButton) this.findViewById(R.id.btnSign);
		btnShengbei = (ImageButton) this.findViewById(R.id.btnShengbei);
		tbSound = (ToggleButton) this.findViewById(R.id.tbSound);
		btnHistoryBook = (ImageButton) this.findViewById(R.id.btnHistoryBook);
		censer = (ImageButton) this.findViewById(R.id.censer);
	}

	private void init() {

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		detector = new ShakeDetector();
		mSensorManager.registerListener(detector, sensor,
				SensorManager.SENSOR_DELAY_GAME);

		dialog = new MyDialog(this);
		// Dismissing the shared dialog, whatever it holds, ends a draw. It clears isShowing so
		// praySign can run again and restores the static sign image that the animation replaced.
		dialog.setOndismisListner(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowing = false;
				btnSign.setBackgroundResource(R.drawable.sign_1);
			}
		});
		initShengbeiView();
		templesView = new TempleChooseView(this);
		templesView.setItemClickListner(this);

		imgGod.setOnClickListener(this);
		btnSign.setOnClickListener(this);
		tbSound.setOnClickListener(this);
		btnShengbei.setOnClickListener(this);
		btnHistoryBook.setOnClickListener(this);
		censer.setOnClickListener(this);

		// The muted flag is loaded before the toggle is synced, so checked means sound on.
		isOff = ReadVolume();
		tbSound.setChecked(!isOff);

		curGod = ReadTemple();
		// "none" is ReadTemple's default when nothing was saved, so on first launch the chooser
		// opens before any god is shown.
		if (curGod.equals("none")) {
			dialog.setContentView(templesView);
			dialog.show();
		} else {
			setTemple(curGod);
		}

		poemView = new PoemView(this);
		// Choosing the interpretation opens AcJieqianResult with the lot and a "sign" origin. It
		// then dismisses the dialog, which also resets the draw state through the dismiss
		// listener.
		poemView.setOnClickJeiqianListner(new PoemView.OnclickJieqianListner() {

			@Override
			public void clickJieqian(MyMarkInfo markInfo) {
				Intent intent = new Intent(AcProphecyMain.this,
						AcJieqianResult.class);
				intent.putExtra("markInfo", markInfo);
				intent.putExtra("from", "sign");
				startActivity(intent);
				dialog.dismiss();
			}
		});

	}

	/**
	 * 
	 * 该方法用于初始化圣杯的相关对象。
	 * 
	 * @return void
	 */
	private void initShengbeiView() {
		shengbeiChooseView = new ShengbeiChooseView(this);
		shengbeiDialog = new MyDialog(this);
		resultView = new ShengbeiResultView(this);
		resultView.setOnclickBtnListner(new ShengbeiResultView.OnclickBtnListner() {

			@Override
			public void OnclickClose() {
				shengbeiDialog.dismiss();
			}

		});
		shengbeiDialog.setContentView(resultView);
		// A choice in the shengbei chooser sets the result style, closes the shared dialog and
		// opens the second dialog holding the result view.
		shengbeiChooseView
				.setOnChooseBigOrLitterListner(new ShengbeiChooseView.OnChooseBigOrLitterListner() {

					@Override
					public void Onchoose(boolean isBig) {
						if (isBig) {
							resultView.ShowBigStyle();
						} else {
							resultView.ShowLitterStyle();
						}
						dialog.dismiss();
						shengbeiDialog.show();
					}
				});
	}

	/**
	 * Maps a temple code to its god image. An unknown code leaves the image unchanged but is still
	 * stored in temple.
	 */
	private void setTemple(String t) {
		if (t.equals("gy")) {
			imgGod.setImageResource(R.drawable.god_gy);
		} else if (t.equals("gg")) {
			imgGod.setImageResource(R.drawable.god_gg);
		} else if (t.equals("hdx")) {
			imgGod.setImageResource(R.drawable.god_hdx);
		} else if (t.equals("mz")) {
			imgGod.setImageResource(R.drawable.god_mz);
		} else if (t.equals("yl")) {
			imgGod.setImageResource(R.drawable.god_yl);
		}
		temple = t;
	}

	/**
	 * 
	 * 用于选寺庙的监听器
	 * 
	 */
	@Override
	public void onItemClick(TempleInfo templeInfo) {

		setTemple(templeInfo.data);

		// Switching to a different temple puts out the incense, both in stored state and on
		// screen, so a new prayer must be started before drawing.
		if (!curGod.equals(templeInfo.data)) {
			PreferenceMarkHistory.hideSmoke(this);
			hideSmoke();
		}
		curGod = templeInfo.data;
		dialog.dismiss();
	}

	/**
	 * 该方法是各种组件的监听器。
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSign:
			// The stored incense flag must be set before a draw. A shake applies the same check.
			if (PreferenceMarkHistory.hasSmoke(this)) {
				praySign();
			} else {
				Toast.makeText(this, R.string.add_smoke_first2,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imgGod:
			dialog.setContentView(templesView);
			dialog.show();
			break;
		case R.id.censer:
			// The censer toggles incense, updating the visuals and the stored flag together so
			// that onWindowFocusChanged redraws the same state.
			if (PreferenceMarkHistory.hasSmoke(this)) {
				hideSmoke();
				Toast.makeText(this, R.string.pause_pray, Toast.LENGTH_SHORT)
						.show();
				PreferenceMarkHistory.hideSmoke(this);
			} else {
				showSmoke();
				Toast.makeText(this, R.string.start_pray, Toast.LENGTH_SHORT)
						.show();
				PreferenceMarkHistory.addSmoke(this);
			}
			break;
		case R.id.btnShengbei:
			if (PreferenceMarkHistory.hasSmoke(this)) {
				dialog.setContentView(shengbeiChooseView);
				dialog.show();
			} else {
				Toast.makeText(this, R.string.add_smoke_first2,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnHistoryBook:
			startActivity(new Intent(this, AcMarkHistory.class));
			break;
		case R.id.tbSound:
			// Only the flag changes here. A loop that is already playing is handled when the draw
			// finishes.
			isOff = !tbSound.isChecked();
			break;
		}

	}

	/**
	 * 该方法用于显示抽签结果。
	 */
	private void ShowResult() {
		// Lots for the current temple, looked up by upper-cased code; for example, "gy" queries
		// "GY".
		List<MyMarkInfo> listMark = MarkDatabaseUtil.getMarkInfos(this, temple
				.toUpperCase());
		// 添加随机性，随机抽取本地数据
		Random rnd = new Random();

		// Index in [0, size), which picks one lot with equal chance.
		int x = rnd.nextInt(listMark.size());// 产生一个随机数
		MyMarkInfo markInfo = listMark.get(x);
		if (markInfo != null) {
			poemView.setData(markInfo);
			dialog.setContentView(poemView);
			dialog.show();
		}
	}

	/**
	 * 该方法用于处理点击签筒代码。
	 */
	public void praySign() {
		// Guards against a second draw while one is animating or its result is shown.
		if (isShowing) {
			return;
		} else {
			isShowing = true;
		}
		// Setting the animation resource as background lets getBackground return an
		// AnimationDrawable that can be started and timed.
		btnSign.setBackgroundResource(R.anim.sign_gif);
		final AnimationDrawable anim = (AnimationDrawable) btnSign
				.getBackground();
		anim.start();
		if (!isOff) {
			// Releases any earlier player before creating the looping draw sound.
			if (mp != null) {
				mp.release();
			}
			mp = MediaPlayer.create(AcProphecyMain.this, R.raw.mark_sound_1);
			mp.setLooping(true);
			mp.start();
		}
		// The delay is the sum of all frame durations; for example, 10 frames of 100 ms give 1000
		// ms, so the result appears after one pass of the animation.
		int duration = 0;
		for (int i = 0; i < anim.getNumberOfFrames(); i++) {
			duration = duration + anim.getDuration(i);
		}
		// A Handler created on the main thread runs its callback there, so the callback can touch
		// views and dialogs.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				anim.stop();
				// The screen was left during the draw: no sound and no result.
				if (isFinishing()) {
					return;
				}
				// If sound is still on, the loop is replaced by a one-shot closing sound. Player
				// errors are swallowed so the result is still shown.
				if (!isOff) {
					if (mp != null) {
						try {
							mp.stop();
							mp.release();
							mp = MediaPlayer.create(AcProphecyMain.this,
									R.raw.mark_sound_2);
							mp.setLooping(false);
							mp.start();
						} catch (Exception e) {
						}
					}
				} else if (mp != null) {
					// Sound turned off during the draw stops the loop.
					mp.stop();
					mp.release();
					mp = null;
				}
				// Shows the drawn lot in the shared dialog.
				ShowResult();
			}
		}, duration);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The temple and the sound setting are persisted only here.
		WriteTemple();
		if (mp != null) {
			mp.release();
			mp = null;
		}
		WriteVolume();
	}

	/**
	 * 
	 * 该类用于监听摇一摇动态感应器。
	 */
	public class ShakeDetector implements SensorEventListener {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			// Acceleration along the x, y and z axes.
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			long now = System.currentTimeMillis();
			long diffTime = now - lastTime;// 获取手机上一次改变方向到这次改变方向的时间差
			// At most one sample is accepted per INTERVAL ms. The stored values and lastTime are
			// updated only for accepted samples.
			if (diffTime >= INTERVAL) {
				// 这个就是通过计算摇动的速度获取手机是否摇一摇的。
				// 先获取速度，然后除于间隔时间，和设置的马鞍值比较，如果超过设置值舔摇动了，
				// 做相应的处理。
				float speed = (float) Math.sqrt((x - last_x) * (x - last_x)
						+ (y - last_y) * (y - last_y) + (z - last_z)
						* (z - last_z))
						/ diffTime * 10000;

				// Speed is the length of the change vector divided by elapsed ms, times 10000. A
				// change of 3 on each axis (length about 5.2) over 100 ms gives about 520, below
				// the threshold, while a change of length 30 over 100 ms reaches 3000.
				if (speed >= MAX_VALUE) {
					System.out.println("摇到了！");
					// A shake follows the same incense rule as the sign button. praySign itself
					// ignores shakes while a draw is active.
					if (PreferenceMarkHistory.hasSmoke(AcProphecyMain.this)) {
						praySign();
					} else {
						Toast.makeText(AcProphecyMain.this,
								R.string.add_smoke_first2, Toast.LENGTH_SHORT)
								.show();
					}
				}
				// The first event is compared with zeros and a lastTime of 0. That makes diffTime
				// huge and the speed near zero, so the first event only seeds these values.
				last_x = x;
				last_y = y;
				last_z = z;

				lastTime = now;
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Listens only while the activity is in the foreground, paired with the unregister call in
		// onPause.
		mSensorManager.registerListener(detector, sensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(detector);
	}

	/**
	 * The temple and volume keys share the "file_temple" preferences file.
	 */
	public String ReadTemple() {
		SharedPreferences pref = getSharedPreferences("file_temple",
				Context.MODE_PRIVATE);
		return pref.getString("key_temple", "none");
	}

	public void WriteTemple() {
		SharedPreferences pref = getSharedPreferences("file_temple",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString("key_temple", temple);
		e.commit();
	}

	public boolean ReadVolume() {
		SharedPreferences pref = getSharedPreferences("file_temple",
				Context.MODE_PRIVATE);
		boolean read = false;
		// Stored as a string. Anything other than "off", including a missing key, reads as
		// unmuted.
		String s = pref.getString("key_volume", "on");
		if (s.equals("off")) {
			read = true;
		}
		return read;
	}

	public void WriteVolume() {
		SharedPreferences pref = getSharedPreferences("file_temple",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		String s = isOff ? "off" : "on";
		e.putString("key_volume", s);
		e.commit();
	}

	/**
	 * 
	 * 该方法用于放抽签时产生烟雾的效果。
	 * 
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Every focus change restarts the fire and smoke animations and sets their visibility from
		// the stored incense flag. The AnimationDrawables are started only here.
		super.onWindowFocusChanged(hasFocus);
		fireanim();
		smokeAnim();
		if (PreferenceMarkHistory.hasSmoke(this)) {
			showSmoke();
		} else {
			hideSmoke();
		}
	}

	/**
	 * Makes both flames, the incense and the three smoke images visible.
	 */
	private void showSmoke() {
		ImageView fire1 = (ImageView) findViewById(R.id.fire_left);
		ImageView fire2 = (ImageView) findViewById(R.id.fire_right);
		ImageView imgSmoke1 = (ImageView) findViewById(R.id.imgSmoke1);
		ImageView imgSmoke2 = (ImageView) findViewById(R.id.imgSmoke2);
		ImageView imgSmoke3 = (ImageView) findViewById(R.id.imgSmoke3);
		ImageButton incense = (ImageButton) findViewById(R.id.incense);

		fire1.setVisibility(View.VISIBLE);
		fire2.setVisibility(View.VISIBLE);
		incense.setVisibility(View.VISIBLE);
		imgSmoke1.setVisibility(View.VISIBLE);
		imgSmoke2.setVisibility(View.VISIBLE);
		imgSmoke3.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the hidden images keep their layout space.
	 */
	private void hideSmoke() {
		ImageView fire1 = (ImageView) findViewById(R.id.fire_left);
		ImageView fire2 = (ImageView) findViewById(R.id.fire_right);
		ImageView imgSmoke1 = (ImageView) findViewById(R.id.imgSmoke1);
		ImageView imgSmoke2 = (ImageView) findViewById(R.id.imgSmoke2);
		ImageView imgSmoke3 = (ImageView) findViewById(R.id.imgSmoke3);
		ImageButton incense = (ImageButton) findViewById(R.id.incense);

		fire1.setVisibility(View.INVISIBLE);
		fire2.setVisibility(View.INVISIBLE);
		incense.setVisibility(View.INVISIBLE);
		imgSmoke1.setVisibility(View.INVISIBLE);
		imgSmoke2.setVisibility(View.INVISIBLE);
		imgSmoke3.setVisibility(View.INVISIBLE);
	}

	/**
	 * Assigns and starts the flame animation on both fire views. Their visibility is set
	 * separately.
	 */
	private void fireanim() {
		ImageView fire1 = (ImageView) findViewById(R.id.fire_left);
		ImageView fire2 = (ImageView) findViewById(R.id.fire_right);
		fire1.setBackgroundResource(R.anim.fire_gif);
		fire2.setBackgroundResource(R.anim.fire_gif);

		final AnimationDrawable anim1 = (AnimationDrawable) fire1
				.getBackground();
		final AnimationDrawable anim2 = (AnimationDrawable) fire2
				.getBackground();

		anim1.start();
		anim2.start();
	}

	private void smokeAnim() {
		ImageView imgSmoke1 = (ImageView) findViewById(R.id.imgSmoke1);
		ImageView imgSmoke2 = (ImageView) findViewById(R.id.imgSmoke2);
		ImageView imgSmoke3 = (ImageView) findViewById(R.id.imgSmoke3);
		imgSmoke1.setBackgroundResource(R.anim.smoke_anim);
		imgSmoke2.setBackgroundResource(R.anim.smoke_anim);
		imgSmoke3.setBackgroundResource(R.anim.smoke_anim);

		final AnimationDrawable anim1 = (AnimationDrawable) imgSmoke1
				.getBackground();
		final AnimationDrawable anim2 = (AnimationDrawable) imgSmoke2
				.getBackground();
		final AnimationDrawable anim3 = (AnimationDrawable) imgSmoke3
				.getBackground();

		anim1.start();
		anim2.start();
		anim3.start();
	}
}

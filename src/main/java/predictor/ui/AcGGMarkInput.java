/*
 * Lets the user draw a fortune slip from one of five temples, by tapping the slip holder or
 * shaking the phone, and then shows the drawn slip in AcMarkDlg. The chosen temple key ("gy",
 * "gg", "hdx", "mz" or "yl") and the sound switch are kept in the "file_temple" preferences; they
 * are read in InitView and written in onDestroy. setTemple turns the key into a background, a
 * button placement and the raw resource to parse. A draw runs ShowResult, which animates the
 * button and starts MyThread; after 1360 ms MyHandler, on the main thread, swaps the sounds, picks
 * a slip and opens AcMarkDlg with SHOW_MARK. The isShowing flag stops taps and shakes from
 * starting a second draw until AcMarkDlg returns.
 */
package predictor.ui;

import android.app.AlertDialog;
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
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import predictor.mark.CommonMarkInfo;
import predictor.mark.GYMarkInfo;
import predictor.mark.ParseGGMark;
import predictor.mark.ParseGYMark;
import predictor.mark.ParseMZMark;
import predictor.mark.ParseYLMark;
import predictor.tw.ui.R;
import predictor.utilies.X;

public class AcGGMarkInput  extends ActivityBase{
	private Button btnMark;
	public Button btnTemples;
	private Button btnVolume;
	public RelativeLayout rlBg;
	public int bg;
	public MyHandler handler;
	public AlertDialog dlg;
	public int xmlId;
	private GYMarkInfo gyInfo = null;
	private CommonMarkInfo commonInfo = null;
	public DisplayMetrics m;
	/**
	 * PADDING1 and PADDING2 start as dp values and are turned into pixels once in InitView; they
	 * pad the button while the draw animation plays.
	 */
	public int PADDING1=20;
	public int PADDING2=30;
	public int left;
	public int top;
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell a temple pick
	 * from the end of a draw.
	 */
	public final int SELECT_TEMPLES = 0;
	public final int SHOW_MARK = 1;
	/**
	 * Temple key read by setTemple and MyHandler and written back to preferences on destroy, so it
	 * must stay one of the keys they recognise.
	 */
	public String temple = "gy";
	public boolean isOff = false;
	
	private ShakeDetector detector;
    private SensorManager mSensorManager;
    private Sensor sensor;
    /**
     * Last accelerometer reading and its time, kept between ShakeDetector events; lastTime starts
     * at 0, so the first event gives a huge time gap and a tiny speed.
     */
    private float last_x = 0;
    private float last_y = 0;
    private float last_z = 0;
    /**
     * INTERVAL is the minimum gap in milliseconds between compared readings; a speed at or above
     * MAX_VALUE starts a draw.
     */
    private final int INTERVAL = 100;
    private final int MAX_VALUE = 3000;
    private long lastTime = 0;
	
	public MediaPlayer mp;
	
	/**
	 * True from the start of a draw until AcMarkDlg returns; ShowResult ignores calls while it is
	 * set.
	 */
	private boolean isShowing = false;
	/*
	 * Called when the activity is first created.
	 */	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_gg_mark_input);
		m = getResources().getDisplayMetrics();
		InitView();
		
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		detector = new ShakeDetector();
		
		// Registered here and again in onResume; onPause unregisters it, so shakes are only seen
		// while this screen is in front.
		mSensorManager.registerListener(detector, sensor, SensorManager.SENSOR_DELAY_GAME);
	}
	
	public void InitView()
	{
		// isOff is true only when the stored value is "off", so with no stored value the sound
		// starts on.
		isOff = ReadVolume();
		
		PADDING1 = (int) (PADDING1 * m.density);
		PADDING2 = (int) (PADDING2 * m.density);
		
		btnVolume = (Button) this.findViewById(R.id.btnVolume);
		btnVolume.setOnClickListener(new OnClick());

		if(isOff){
			btnVolume.setBackgroundResource(R.drawable.volume_off);
		}else{
			btnVolume.setBackgroundResource(R.drawable.volume_on);
		}

		btnMark = (Button)findViewById(R.id.btnMark);
		btnMark.setOnClickListener(new OnClick());
		
		handler = new MyHandler();
		m = getResources().getDisplayMetrics();
		
		btnTemples = (Button) this.findViewById(R.id.btnTemples); //选择庙宇
		btnTemples.setOnClickListener(new OnClick());
		
		rlBg = (RelativeLayout)findViewById(R.id.rlBg);
		
		// A stored "none" means no temple was ever saved, so the picker opens first; if it is
		// cancelled, temple keeps its default "gy", which onDestroy then saves.
		String t = ReadTemple();
		if(t.equals("none")){
			Intent intent = new Intent(AcGGMarkInput.this, AcTemples.class);   
			startActivityForResult(intent, SELECT_TEMPLES);
		}else{
			setTemple(t);
		}
		TitleUtil.addBackBtn(this);
	}
	
	/**
	 * Each branch sets the background, a 110×140 dp button placed over that background's slip
	 * holder, and the label text. Only the non-gy branches set xmlId, because the gy result comes
	 * from ParseGYMark without a raw resource. An unknown key changes none of these but is still
	 * stored in temple.
	 */
	private void setTemple(String t){
		String des = "";
		if(t.equals("gy")){
			bg = R.drawable.gy_bg;
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					(int) (110 * m.density), (int) (140*m.density));
			p.topMargin = (int) (280 * m.density);
			p.rightMargin = (int)(15*m.density);
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnMark.setLayoutParams(p);
			des = getString(R.string.gy_temple);
		}else if(t.equals("gg")){
			bg = R.drawable.gg_bg;
			xmlId = R.raw.guang_gong;			
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					(int) (110 * m.density), (int) (140*m.density));
			p.topMargin = (int) (50 * m.density);			
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnMark.setLayoutParams(p);			
			des = getString(R.string.gg_temple);
		}else if(t.equals("hdx")){
			bg = R.drawable.hdx_bg;
			xmlId = R.raw.hdx;
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					(int) (110 * m.density), (int) (140*m.density));
			p.topMargin = (int) (80 * m.density);					
			p.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnMark.setLayoutParams(p);	
			des = getString(R.string.hdx_temple);
		}else if(t.equals("mz")){
			bg = R.drawable.mz_bg;
			xmlId = R.raw.mz;
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					(int) (110 * m.density), (int) (140*m.density));		
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnMark.setLayoutParams(p);				
			des = getString(R.string.mz_temple);		
		}else if(t.equals("yl")){
			bg = R.drawable.mark_yl;
			xmlId = R.raw.yl_mark;
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					(int) (110 * m.density), (int) (140*m.density)); 
			p.topMargin = (int) (100 * m.density);			
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnMark.setLayoutParams(p);
		des = getString(R.string.yl_temple);
		}
		temple = t;
		rlBg.setBackgroundResource(bg);
		btnTemples.setText(des);
	}
	
	/**
	 * The background is swapped for the animation drawable before getBackground is cast, so the
	 * cast holds; the looping first sound plays until MyHandler replaces or stops it.
	 */
	public void ShowResult(){
		if(!isShowing){
			isShowing = true;
			btnMark.setEnabled(false);
			btnMark.setBackgroundResource(R.drawable.mark_animation);
			btnMark.setPadding(PADDING1, PADDING2, PADDING1, PADDING2);
			
			AnimationDrawable d = (AnimationDrawable)btnMark.getBackground();
			d.start();
			new MyThread().start();
			
			if(!isOff){
				System.out.println("播放声音");
				// Releasing first frees any earlier player before a new one is created.
				if(mp!=null)mp.release();
				mp = MediaPlayer.create(this, R.raw.mark_sound_1);
				mp.setLooping(true);
				mp.start();	
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{		
		super.onActivityResult(requestCode, resultCode, data);   
		// A picker closed without RESULT_OK keeps the current temple.
		if(requestCode == SELECT_TEMPLES && resultCode == RESULT_OK){			
			setTemple(data.getStringExtra("temple"));
		} 
		else if(requestCode == SHOW_MARK){	
			btnMark.setBackgroundResource(R.drawable.mark_tool_selector);
			btnMark.setPadding(0,0,0,0);
			btnMark.setEnabled(true);
			isShowing = false;
		}
	}

	private String insert(String s){
		try {
			s = s.replace('　','#');
			int tmp = s.indexOf('#');
			String rest = s.substring(tmp + 1);
			tmp = rest.indexOf('#')+tmp+1;
			
			char [] c = s.toCharArray();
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
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Temple and sound choices are saved only here, when the activity is destroyed.
		WriteTemple();		
		if(mp!=null){
			mp.release();
			mp = null;
		}
		WriteVolume();
	}

	public String ReadTemple()
	{
		// Both settings share the "file_temple" file, under "key_temple" and "key_volume".
		SharedPreferences pref = getSharedPreferences("file_temple",Context.MODE_PRIVATE);
		return pref.getString("key_temple", "none");
	}
	public void WriteTemple()
	{
		SharedPreferences pref = getSharedPreferences("file_temple",Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString("key_temple", temple);
		e.commit();
	}
	
	public boolean ReadVolume(){
		SharedPreferences pref = getSharedPreferences("file_temple",Context.MODE_PRIVATE);
		String s = pref.getString("key_volume", "on");
		return s.equals("off") ? true : false;
	}
	
	public void WriteVolume(){
		SharedPreferences pref = getSharedPreferences("file_temple",Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString("key_volume", isOff ? "off" : "on");
		e.commit();
	}
	

	/**
	 * Runs on the main thread because it is created in InitView; it reacts to any message MyThread
	 * sends and ignores the message content.
	 */
	public class MyHandler extends Handler	
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			super.dispatchMessage(msg);
			// The screen was left during the draw: no sound and no result.
			if(isFinishing())return;

			if(!isOff && mp!=null){
				mp.stop();	
				mp.release();
				mp = MediaPlayer.create(AcGGMarkInput.this, R.raw.mark_sound_2);					
				mp.setLooping(false);
				mp.start();	
			}else if(mp!=null){
				// Sound turned off during the draw stops the loop.
				mp.stop();
				mp.release();
				mp = null;
			}

			// For every temple except gy, the raw resource chosen by setTemple is decoded and
			// parsed into a list of slips; hdx uses the mz parser.
			List<CommonMarkInfo> list = null;
			if(temple.equals("gg")){
				ParseGGMark gg = new ParseGGMark(X.Decode(getResources().openRawResource(xmlId),AcGGMarkInput.this));
				list = gg.GetList();			
			}else if(temple.equals("mz")){
				ParseMZMark gg = new ParseMZMark(X.Decode(getResources().openRawResource(xmlId),AcGGMarkInput.this));
				list = gg.GetList();		
			}
			else if(temple.equals("hdx")){
				ParseMZMark gg = new ParseMZMark(X.Decode(getResources().openRawResource(xmlId),AcGGMarkInput.this));
				list = gg.GetList();		
			}
			else if(temple.equals("gy")){
				gyInfo = ParseGYMark.GetResult(AcGGMarkInput.this);
			}else if(temple.equals("yl")){
				ParseYLMark yl = new ParseYLMark(X.Decode(getResources().openRawResource(xmlId),AcGGMarkInput.this));
				list = yl.GetList();			
			}

			// AcMarkDlg gets a summary line, the title, the body, the slip object and the temple
			// key in upper case, e.g. "GG".
			Intent intent = new Intent(AcGGMarkInput.this, AcMarkDlg.class);   
			if(temple.equals("gy")){
				intent.putExtra("tip", "抽到【" + gyInfo.number + "】,此签为【" + gyInfo.level+"】");
				intent.putExtra("title", gyInfo.title);
				// Only the gy text goes through insert to break its verse; the other temples pass
				// the poem unchanged.
				intent.putExtra("body", insert(gyInfo.content));
				intent.putExtra("info", gyInfo);
			}else{
				Random rnd = new Random();
				// nextInt needs a non-empty list; an empty parse result makes it throw.
				int x = rnd.nextInt(list.size());
				commonInfo = list.get(x);
				intent.putExtra("tip","抽到【" + commonInfo.Number + "签】,此签为【"+commonInfo.Level+"】");
				intent.putExtra("title", commonInfo.Title);
				intent.putExtra("body", commonInfo.Poem);
				intent.putExtra("info", commonInfo);
			}
			intent.putExtra("who", temple.toUpperCase(Locale.US));
			// Started with SHOW_MARK, so its return clears isShowing in onActivityResult.
			startActivityForResult(intent, SHOW_MARK);
		}
	}

	/**
	 * Waits 1360 ms off the main thread so the animation and first sound can play, then posts to
	 * handler, which does the rest on the main thread.
	 */
	public class MyThread extends Thread
	{	
		@Override
		public void run()
		{
			super.run();
			try
			{
				Thread.sleep(1360);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Opens AcGGMarkResult and stops the button animation. Its request code 0 equals
	 * SELECT_TEMPLES, so a RESULT_OK return from that screen goes through the temple-pick branch.
	 */
	public class OnResult implements DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{			
			Intent intent = new Intent(AcGGMarkInput.this,AcGGMarkResult.class);  	   
			startActivityForResult(intent, 0);

			AnimationDrawable d = (AnimationDrawable) btnMark.getBackground();
			d.stop();		
		}
	}
	
	class OnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btnVolume:
				// The toggle applies from the next sound on. A draw sound already looping stops when
				// the draw ends.
				isOff = !isOff;
				if(isOff){
					btnVolume.setBackgroundResource(R.drawable.volume_off);
					Toast.makeText(AcGGMarkInput.this, R.string.volume_off, Toast.LENGTH_SHORT).show();
				}else{
					btnVolume.setBackgroundResource(R.drawable.volume_on);
					Toast.makeText(AcGGMarkInput.this, R.string.volume_on, Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.btnTemples://选择庙宇
				Intent intent = new Intent(AcGGMarkInput.this, AcTemples.class);
				startActivityForResult(intent, SELECT_TEMPLES);
				break;
				
			case R.id.btnMark:			
				ShowResult();		
				break;
			}
		}
	}
	
	public class ShakeDetector implements SensorEventListener {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			long curTime = System.currentTimeMillis();

			// A reading less than INTERVAL ms after the last compared one is skipped, and the
			// saved values stay as they are.
			if ((curTime - lastTime) >= INTERVAL)    
			{
				// Speed is the distance between the two readings, divided by the gap in ms, times
				// 10000. Example: a change of 30 over 100 ms gives 30 / 100 * 10000 = 3000, which
				// reaches MAX_VALUE and starts a draw.
				long diffTime = (curTime - lastTime);
				float speed = (float) Math.sqrt((x - last_x) * (x - last_x)
						+ (y - last_y) * (y - last_y) + (z - last_z)
						* (z - last_z))
						/ diffTime * 10000;

				if (speed >= MAX_VALUE) {
					System.out.println("摇到了！");
					// Further shakes while a draw runs are absorbed by the isShowing check inside
					// ShowResult.
					ShowResult();
				}

				last_x = x;
				last_y = y;
				last_z = z;
				lastTime = curTime;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mSensorManager.registerListener(detector, sensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(detector);
	}
}

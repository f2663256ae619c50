/*
 * Shows a daily horoscope for a chosen star sign, for one of the next seven days, with results
 * that differ by gender. onCreate calls InitView, which finds the views, builds the week labels
 * and dialog, restores the saved gender and sign, and calls Show for today. Show is the single
 * rendering path: the sign picker, the week dialog and chart selection all feed a new sign or date
 * back into it, and it keeps currentStar and currentDate for later handlers. The portrait button
 * opens a context menu that goes to the camera or gallery, then to a crop activity, and the
 * cropped file is decoded into the button. onPause saves the sign, the first-run flag and the
 * gender.
 */
package predictor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import predictor.dynamic.ParseDynamic;
import predictor.fate.CalUtils;
import predictor.today.TodayDetailInfo;
import predictor.tw.ui.R;
import predictor.ui.cropview.AcCropperPhoto;
import predictor.ui.cropview.PhotoPath;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.utilies.LocalFile;
import predictor.utilies.Translation;
import predictor.xcalendar.LuckyGodDirection;

/**
 * Most handlers read currentStar, currentDate and gender rather than the views, so these fields
 * must be kept in step with what Show last drew.
 */
public class AcToday extends ActivityBase {

	// 控件
	private ImageButton btnPortait; // 头像
	private Button btnStar; // 星座
	private Button btnWeek; // 星期
	private Button btnDetail; // 詳述
	private Button btnGender; // 性别
	private Button btnFuture; // 一周运势
	private Button btnOption; // 选项
	private Button btnCloth; // 幸运颜色

	/**
	 * Holds seven labels that share their index with dateList and longDesList; index 0 is today.
	 */
	private List<String> shortDesList;
	// 十二星座，下標從零開始
	private String[] constellations = { "aries", "taurus", "gemini", "cancer", "leo", "virgo",
			"libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces" };
	/**
	 * Shares its index with constellations, starImg and starDesDate, so index i always means the
	 * same sign in all four arrays.
	 */
	private String[] starDes = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
			"魔羯座", "水瓶座", "双鱼座" };
	// 星座图片
	private int[] starImg = new int[] { R.drawable.s01sheep, R.drawable.s02bull,
			R.drawable.s03double, R.drawable.s04crab, R.drawable.s05lion, R.drawable.s06girl,
			R.drawable.s07balance, R.drawable.s08scorpion, R.drawable.s09shoot,
			R.drawable.s10maggic, R.drawable.s11bottle, R.drawable.s12fish };
	private String[] starDesDate = { "白羊座\n3月21日-4月19日", "金牛座\n4月20日-5月20日",
			"双子座\n5月21日-6月21日", "巨蟹座\n6月22日-7月22日", "狮子座\n7月23日-8月22日",
			"处女座\n8月23日-9月22日", "天秤座\n9月23日-10月23日", "天蝎座\n10月24日-11月22日",
			"射手座\n11月23日-12月21日", "魔羯座\n12月22日-1月19日", "水瓶座\n1月20日-2月18日",
			"双鱼座\n2月19日-3月20日", };
	/**
	 * The crop activity writes its result to this file, which the CROP_IMAGE branch then decodes.
	 */
	private Uri targetUri;// 截图保存的地址
	/**
	 * Holds the portrait file name with "g" appended; the camera writes here, so the crop output
	 * never overwrites its own input.
	 */
	private Uri tempUri;// 从相机返回的临时文件
	private String currentImagePath;

	private final int LOAD_OK = 0;
	private final int LOAD_FAIL = LOAD_OK + 1;
	/**
	 * The request codes 1 to 4 must stay distinct because onActivityResult branches on them alone.
	 */
	private final int SELECT_STAR = 1;
	private final int SELECT_IMAGE = 2;
	private final int CROP_IMAGE = 4;
	private final int SELECT_CAMERA = 3;
	/**
	 * Holds either "female" or "male"; it is compared with equals throughout and saved in onPause.
	 */
	private String gender = "female";
	private String currentStar;
	private Date currentDate;
	private Date initDate = null;
	// 选择星期的Dialog
	private Dialog dlgWeek;

	private List<Date> dateList;
	// 周列表的长串
	private List<String> longDesList;

	/**
	 * Tells the back key whether to close the chart overlay or leave the screen.
	 */
	private boolean isShowChart = false;

	// 週運勢的視圖
	private WeekChartView chart;
	private RelativeLayout rlChart;

	private TodayDetailInfo todayInfo;
	private List<TodayDetailInfo> todayList = new ArrayList<TodayDetailInfo>();
	private TextView tvLoverExplain;
	private TextView tvHealthExplain;
	private TextView tvNumberExplain;
	private TextView tvPositionExplain;
	private TextView tvTodayExplain;
	private TextView tvColorTitle;
	private TextView tvColorExplain;

	private ImageView imgConlusionBar;
	private TextView tvConclusionPercent;
	private ImageView imgLoveBar;
	private TextView tvLovePercent;
	private ImageView imgJobBar;
	private TextView tvJobPercent;
	private ImageView imgMoneyBar;
	private TextView tvMoneyPercent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set first because InitView and addBackBtn look up views in it.
		this.setContentView(R.layout.ac_today);
		InitView();
		APPInit.InitAll(this);
		addBackBtn(this);
	}

	public void InitView() {
		// The portrait directory is created before any URI points into it, so the camera and crop
		// steps have somewhere to write.
		LocalFile.CreateDirectory(Config.PORTAIT_PATH);
		targetUri = Uri.fromFile(new File(Config.PORTAIT_FILE_NAME));
		tempUri = Uri.fromFile(new File(Config.PORTAIT_FILE_NAME + "g"));
		// Show writes into todayInfo.starInfo, so this object must exist before the first Show
		// call below.
		todayInfo = new TodayDetailInfo();

		OnClick onClick = new OnClick();
		// 头像
		btnPortait = (ImageButton) findViewById(R.id.btnPortait);
		btnPortait.setOnClickListener(onClick);
		InitPortrait();
		// Registering is what lets openContextMenu in OnClick show the take-photo / album menu.
		registerForContextMenu(btnPortait);

		// 星座
		btnStar = (Button) findViewById(R.id.btnStar);
		btnStar.setOnClickListener(onClick);
		// 一周运势
		btnFuture = (Button) findViewById(R.id.btnFuture);
		btnFuture.setOnClickListener(onClick);
		btnOption = (Button) findViewById(R.id.btnOption);
		btnOption.setOnClickListener(onClick);
		// 了解更多
		btnDetail = (Button) findViewById(R.id.btnDetail);
		btnDetail.setOnClickListener(onClick);
		// 性别，两个切换
		btnGender = (Button) findViewById(R.id.btnGender);
		btnGender.setOnClickListener(onClick);

		btnCloth = (Button) findViewById(R.id.btnCloth);
		btnCloth.setOnClickListener(onClick);
		// InitWeekList must run first, because InitWeekDialog reads shortDesList.get(0); position
		// 0 selects today.
		InitWeekList();
		InitWeekDialog(0);
		imgConlusionBar = (ImageView) findViewById(R.id.imgConclusionBar);
		tvConclusionPercent = (TextView) findViewById(R.id.tvConclusionPercent);

		imgLoveBar = (ImageView) findViewById(R.id.imgLoveBar);
		tvLovePercent = (TextView) findViewById(R.id.tvLovePercent);

		imgJobBar = (ImageView) findViewById(R.id.imgJobBar);
		tvJobPercent = (TextView) findViewById(R.id.tvJobPercent);

		imgMoneyBar = (ImageView) findViewById(R.id.imgMoneyBar);
		tvMoneyPercent = (TextView) findViewById(R.id.tvMoneyPercent);

		tvLoverExplain = (TextView) findViewById(R.id.tvLoverExplain);
		tvHealthExplain = (TextView) findViewById(R.id.tvHealthExplain);
		tvNumberExplain = (TextView) findViewById(R.id.tvNumberExplain);
		tvPositionExplain = (TextView) findViewById(R.id.tvPositionExplain);
		tvTodayExplain = (TextView) findViewById(R.id.tvTodayExplain);

		tvColorTitle = (TextView) findViewById(R.id.tvColorTitle);
		tvColorExplain = (TextView) findViewById(R.id.tvColorExplain);

		// The stored gender decides which button and colour-title backgrounds are shown; a missing
		// value defaults to female.
		gender = GetGender();
		if (gender.equals("female")) {
			btnGender.setBackgroundResource(R.drawable.btn_female);
			btnCloth.setBackgroundResource(R.drawable.girl_cloth_button);
			tvColorTitle.setBackgroundColor(getResources().getColor(R.color.pink));
            tvColorTitle.setText(R.string.clothes);
		} else {
			btnGender.setBackgroundResource(R.drawable.btn_male);
			btnCloth.setBackgroundResource(R.drawable.boy_cloth_button);
			tvColorTitle.setBackgroundColor(getResources().getColor(R.color.black));
            tvColorTitle.setText(R.string.clothes);
		}

		// Show runs only after every text view and bar is found, since it writes to all of them. A
		// sign that was never saved falls back to constellations[0].
		Show(GetStar(), new Date());
		// 第一次运行时先选择星座
		if (GetIsFirst()) {
			Intent firstIntent = new Intent(this,  AcStartItem.class);
			startActivityForResult(firstIntent, SELECT_STAR);
		}

		InitChart();
		// 分享
		String from = getIntent().getStringExtra("from");
		// Any non-null "from" extra, whatever its value, selects the share setup without an ad.
		if (from != null) {
			ShareUtils.InitShareWithoutAd(R.id.rlParent, R.id.btnShare, R.id.adView, this);
		} else {
			ShareUtils.InitShare(R.id.rlParent, R.id.btnShare, R.id.adView, this);
		}

	}

	/**
	 * Both fields are set before anything else, so later handlers use this sign and date. An
	 * unknown sign leaves the button text unchanged.
	 */
	public void Show(String star, Date date) {
		currentStar = star;
		currentDate = date;
		for (int i = 0; i < constellations.length; i++) {
			if (constellations[i].equals(star)) {
				this.btnStar.setText(CommonData.isTrandition() ? Translation.ToTradition(starDes[i]) : starDes[i]);
				break;
			}
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);

		// The money-god direction depends only on the date and is read from a raw resource.
		String luckDirection = LuckyGodDirection.getMoneyGodLocation(date,
				R.raw.ji_shen_direction, this);

		// 读取当天的解释
		todayInfo.starInfo = ParseDynamic.GetDayInfo(star, gender.equals("female"), date,
				R.raw.color_explain, this);
		// 繁体处理
		if (CommonData.isTrandition()) {
			todayInfo.starInfo.lover = Translation.ToTradition(todayInfo.starInfo.lover);
			todayInfo.starInfo.luckyColor = Translation.ToTradition(todayInfo.starInfo.luckyColor);
			luckDirection = Translation.ToTradition(luckDirection);
			todayInfo.starInfo.explain = Translation.ToTradition(todayInfo.starInfo.explain);
			todayInfo.starInfo.lover = Translation.ToTradition(todayInfo.starInfo.lover);
			todayInfo.starInfo.lover = Translation.ToTradition(todayInfo.starInfo.lover);
			todayInfo.starInfo.colorExplain = Translation
					.ToTradition(todayInfo.starInfo.colorExplain);
		}
		tvLoverExplain.setText(todayInfo.starInfo.lover);
		tvHealthExplain.setText(getHealthDes(todayInfo.starInfo.health));
		// Appending an empty string makes a String, so setText shows the value as text.
		tvNumberExplain.setText(todayInfo.starInfo.luckyNumber + "");
		tvPositionExplain.setText(luckDirection);
		// The six leading spaces indent the first line of the paragraph.
		tvTodayExplain.setText("      " + todayInfo.starInfo.explain);
		tvColorExplain.setText("      " + todayInfo.starInfo.colorExplain);

		// Each of the four scores is drawn into its own bar image and percent label, all with the
		// same width argument of 140.
		DynamicUtils.ShowBar(this.todayInfo.starInfo.conclusion, imgConlusionBar,
				tvConclusionPercent, 140, this);
		DynamicUtils.ShowBar(this.todayInfo.starInfo.love, imgLoveBar, tvLovePercent, 140, this);
		DynamicUtils.ShowBar(this.todayInfo.starInfo.job, imgJobBar, tvJobPercent, 140, this);
		DynamicUtils.ShowBar(this.todayInfo.starInfo.money, imgMoneyBar, tvMoneyPercent, 140, this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.add(Calendar.DAY_OF_MONTH, 1);

		// Item ids 0 and 1 must match the cases in onContextItemSelected.
		menu.add(0, 0, 0, getString(R.string.take_photo));
		menu.add(0, 1, 0, getString(R.string.from_album));

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 拍照
		case 0:
			// The camera saves the full image to tempUri, and the SELECT_CAMERA branch later
			// resolves a file path from that same URI.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
			startActivityForResult(intent, SELECT_CAMERA);
			break;
		// 从相册中选择
		case 1:
			// Limits the picker to openable JPEG content. The chosen content URI comes back in
			// getData under SELECT_IMAGE.
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
			getImage.addCategory(Intent.CATEGORY_OPENABLE);
			getImage.setType("image/jpeg");
			startActivityForResult(getImage, SELECT_IMAGE);
			break;

		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(menu);
	}

	/**
	 * Maps a Chinese sign name to its drawable. For example, "狮子座" is found at index 4 and gives
	 * s05lion; an unknown name falls back to index 0.
	 */
	private int getImage(String value) {
		int index = 0;
		for (int i = 0; i < starDes.length; i++) {
			if (starDes[i].equals(value)) {
				index = i;
				break;
			}
		}
		return starImg[index];
	}

	/**
	 * Ranges are below 50, 50–69, 70–79, 80–89 and 90 or more. For example, 85 gives "很棒".
	 */
	private String getHealthDes(int health) {
		String des = "不错";
		if (health < 50) {
			des = "有点差";
		} else if (health < 70) {
			des = "一般";
		} else if (health < 80) {
			des = "不错";
		} else if (health < 90) {
			des = "很棒";
		} else {
			des = "非常好";
		}
		// The band is picked from the simplified labels and converted only at the end, so
		// traditional mode shows the same band.
		if (CommonData.isTrandition()) {
			des = Translation.ToTradition(des);
		}
		return des;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK is handled; a cancelled picker, camera or crop leaves the screen as it
		// was.
		if (requestCode == SELECT_STAR) {
			if (resultCode == RESULT_OK) {
				// A missing extra gives position 0. The new sign is shown for the date already
				// chosen, not for today.
				int position = intent.getIntExtra("position", 0);
				Show(constellations[position], currentDate);
			}
		} else if (requestCode == SELECT_IMAGE) {
			if (resultCode == RESULT_OK) {
				// 获得图片的uri
				Uri originalUri = intent.getData();
				try {
					String currentImagePath = "";
					// 适配不同版本的路径调用方式
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
						currentImagePath = PhotoPath.getPath(this, originalUri);
					} else {
						try {
							currentImagePath = getRealPathFromURI(originalUri);
						} catch (Exception e) {

						}
					}
					if (currentImagePath == null || "".equals(currentImagePath)) {
						currentImagePath = PhotoPath.getPath(this, originalUri);
					}

					if (currentImagePath == null || "".equals(currentImagePath)) {
						Toast.makeText(this, R.string.open_image_fail, Toast.LENGTH_SHORT).show();
						return;
					}

					System.out.println("图片的路径和名字–>" + currentImagePath);

					// 图片发送给截屏
					Intent cropIntent = new Intent(this, AcCropperPhoto.class);
					cropIntent.putExtra("tempPath", currentImagePath);
					cropIntent.putExtra("crop", "true");
					cropIntent.putExtra("aspectX", 1);
					cropIntent.putExtra("aspectY", 1);
					cropIntent.putExtra("outputX", 150);
					cropIntent.putExtra("outputY", 150);
					cropIntent.putExtra("return-data", false);
					cropIntent.putExtra("outputPath", Config.PORTAIT_FILE_NAME);
					startActivityForResult(cropIntent, CROP_IMAGE);
				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(this, R.string.open_image_fail, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == SELECT_CAMERA) {
			if (resultCode == RESULT_OK) {
				// 发送到截屏页面
				Intent cropIntent = new Intent(this, AcCropperPhoto.class);
				// The crop activity gets tempUri as its data as well as the resolved path in the
				// tempPath extra.
				cropIntent.setDataAndType(tempUri, "image/*");
				String currentImagePath = "";
				// 适配不同版本的路径调用方式,把拍照得到的路径放在临时变量中传递
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
					currentImagePath = PhotoPath.getPath(this, tempUri);
				} else {
					try {
						currentImagePath = getRealPathFromURI(tempUri);
					} catch (Exception e) {

					}
				}
				if (currentImagePath == null || "".equals(currentImagePath)) {
					currentImagePath = PhotoPath.getPath(this, tempUri);
				}
				if (currentImagePath == null || "".equals(currentImagePath)) {
					Toast.makeText(this, R.string.open_image_fail, Toast.LENGTH_SHORT).show();
					return;
				}

				cropIntent.putExtra("tempPath", currentImagePath);
				cropIntent.putExtra("crop", "true");
				cropIntent.putExtra("aspectX", 1);
				cropIntent.putExtra("aspectY", 1);
				cropIntent.putExtra("outputX", 150);
				cropIntent.putExtra("outputY", 150);
				cropIntent.putExtra("return-data", false);
				cropIntent.putExtra("outputPath", Config.PORTAIT_FILE_NAME);
				startActivityForResult(cropIntent, CROP_IMAGE);
			}
		} else if (requestCode == CROP_IMAGE) {
			if (resultCode == RESULT_OK) {
				btnPortait.setImageBitmap(BitmapFactory.decodeFile(Config.PORTAIT_FILE_NAME));
			}
		}

	}

	/**
	 * Reads the media store DATA column for the URI and returns null when there are no rows. If
	 * query returns null, moveToFirst throws, and both callers catch and ignore that.
	 */
	private String getRealPathFromURI(Uri contentUri) {

		String res = null;

		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);

		try {

			if (cursor.moveToFirst()) {

				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				res = cursor.getString(column_index);

			}

		} finally {

			// The cursor is closed in finally, so a column lookup that throws still releases it.
			cursor.close();

		}

		return res;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 保存設置狀態
		WriteStar();
		// The first-run flag is cleared on any pause, so a user who cancels the first sign picker
		// is not asked again.
		WriteFirst();
		WriteGender();
	}

	private boolean GetIsFirst() {
		// The first-run flag and the sign live in file_today_push, while the gender is kept
		// separately in file_today_gender.
		SharedPreferences pref = getSharedPreferences("file_today_push", MODE_PRIVATE);
		return pref.getBoolean("key_today_first", true);
	}

	private void WriteFirst() {
		SharedPreferences pref = getSharedPreferences("file_today_push", MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putBoolean("key_today_first", false);
		e.commit();
	}

	private String GetStar() {
		SharedPreferences pref = getSharedPreferences("file_today_push", MODE_PRIVATE);
		return pref.getString("key_today_star", constellations[0]);
	}

	private void WriteStar() {
		SharedPreferences pref = getSharedPreferences("file_today_push", MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString("key_today_star", currentStar);
		e.commit();
	}

	private String GetGender() {
		SharedPreferences pref = this.getSharedPreferences("file_today_gender", MODE_PRIVATE);
		return pref.getString("key_gender", "female");
	}

	private void WriteGender() {
		SharedPreferences pref = this.getSharedPreferences("file_today_gender", MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString("key_gender", gender);
		e.commit();
	}

	/**
	 * Back is always consumed and returns true: it closes the chart if it is open, and otherwise
	 * opens AcCategoryMain and finishes. Every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isShowChart) {
				HideChart();
			} else {
				Intent intent = new Intent(this, AcCategoryMain.class);
				startActivity(intent);
				this.finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void InitLangShare() {
		String from = getIntent().getStringExtra("from");
		// Here only the exact value "push" selects the share setup without an ad.
		if ("push".equals(from)) {
			ShareUtils.InitShareWithoutAd(R.id.rlParent, R.id.btnShare, R.id.adView, this);
		} else {
			ShareUtils.InitShare(R.id.rlParent, R.id.btnShare, R.id.adView, this);
		}

	}

	/**
	 * A logged-in user gets their per-user portrait file, and anyone else gets the shared
	 * PORTAIT_FILE_NAME. If the chosen file does not exist, the button keeps its layout image.
	 */
	public void InitPortrait() {
		Bitmap bmp = null;
		File portraitFile = new File(Config.PORTAIT_FILE_NAME);
		// 如果已经登陆
		if (UserLocal.IsLogin(this)) {
			UserInfo info = UserLocal.ReadUser(this);
			File defaultFile = new File(UserLocal.GetUserPortraitFileName(info.User));
			if (defaultFile.exists()) {
				bmp = BitmapFactory.decodeFile(UserLocal.GetUserPortraitFileName(info.User));
			}
		} else {
			if (portraitFile.exists()) {
				bmp = BitmapFactory.decodeFile(Config.PORTAIT_FILE_NAME);
			}
		}

		if (bmp != null) {
			btnPortait.setImageBitmap(bmp);
		}
	}

	/**
	 * Builds seven days starting from now into three lists with the same index. For example, i=0
	 * gives "今天(周X)" and "今天", and i=3 gives "M月d日(周X)" and the CalUtils day number followed by
	 * "日".
	 */
	public void InitWeekList() {

		shortDesList = new ArrayList<String>();
		longDesList = new ArrayList<String>();
		dateList = new ArrayList<Date>();
		Date today = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(today);

		for (int i = 0; i < 7; i++) {
			dateList.add(c.getTime());

			String longDes = getDateDes(c.getTime(), false);
			String shortDes = getDateDes(c.getTime(), true);

			if (CommonData.isTrandition()) {
				longDes = Translation.ToTradition(longDes);
				shortDes = Translation.ToTradition(shortDes);
			}

			longDesList.add(longDes);
			shortDesList.add(shortDes);
			// Stepping DAY_OF_MONTH through Calendar rolls over month and year ends correctly.
			c.add(Calendar.DAY_OF_MONTH, 1);
		}

	}

	/**
	 * The clicked position indexes both shortDesList and dateList; the dialog is dismissed before
	 * the day is redrawn.
	 */
	private  Dialog.OnClickListener dlgListener = new Dialog.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int position) {
			dlgWeek.dismiss();
			btnWeek.setText(shortDesList.get(position));
			Show(currentStar, dateList.get(position));
		}
	};

	/**
	 * Rebuilds the dialog with position pre-checked. The chart handler calls this so the checked
	 * row matches the day picked on the chart. It also re-finds btnWeek and resets its label.
	 */
	public void InitWeekDialog(int position) {

		// 定义一个Adapter,内容是longDesList
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, longDesList);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 为Builder设置Dialog的风格，这里采用AlertDialog的样式
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setSingleChoiceItems(adapter, position, dlgListener);

		// 建立Dialog对象
		dlgWeek = builder.create();

		btnWeek = (Button) findViewById(R.id.btnWeek);
		btnWeek.setText(shortDesList.get(position));
		btnWeek.setOnClickListener(new OnClick());
	}

	public String getDateDes(Date d, boolean isShort) {
		Date today = new Date();
		// Locale.US keeps the digits ASCII, so the pattern gives text such as "3月5日".
		SimpleDateFormat f = new SimpleDateFormat("M月d日", Locale.US);
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

		Calendar c = Calendar.getInstance();
		c.setTime(d);

		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. For example, Wednesday is
		// 4, so n=(4-1+7)%7=3, which gives "周三".
		int n = (c.get(Calendar.DAY_OF_WEEK) - 1 + weekDays.length) % weekDays.length;
		String week = weekDays[n];

		// Today, tomorrow and the day after are recognised by comparing the CalUtils.getDay value
		// of d with that of today shifted by 0, 1 or 2 days.
		if (CalUtils.getDay(today) == CalUtils.getDay(d)) {
			return isShort ? "今天" : "今天(" + week + ")";
		} else if (getDay(today, 1) == CalUtils.getDay(d)) {
			return isShort ? "明天" : "明天(" + week + ")";
		} else if (getDay(today, 2) == CalUtils.getDay(d)) {
			return isShort ? "后天" : "后天(" + week + ")";
		}

		return isShort ? CalUtils.getDay(d) + "日" : f.format(d) + "(" + week + ")";
	}

	// day of month of the day that is add days after date
	private int getDay(Date date, int add) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, add);
		return CalUtils.getDay(c.getTime());
	}

	public String getNext(List<String> list, String text) {
		return text;
	}

	// 点击事件
	class OnClick implements android.view.View.OnClickListener {

		/**
		 * One listener is shared by every button and dispatches on the view id.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnWeek:
				dlgWeek.show();
				break;
			case R.id.btnOption:
				Intent i = new Intent(AcToday.this, AcTodayOption.class);
				startActivity(i);
				break;
			case R.id.btnStar:
				Intent star = new Intent(AcToday.this,  AcStartItem.class);
				startActivityForResult(star, SELECT_STAR);
				break;
			case R.id.btnPortait:
				// 选择 photo
				openContextMenu(v);
				break;
			// If currentStar matches no sign, index 0 is sent.
			case R.id.btnDetail:
				Intent detail = new Intent(AcToday.this, AcConstellationExplain.class);
				int currentIndex = 0;
				for (int j = 0; j < constellations.length; j++) {
					if (currentStar.equals(constellations[j])) {
						currentIndex = j;
						break;
					}
				}
				detail.putExtra("resId", starImg[currentIndex]);
				detail.putExtra("order", currentIndex);
				detail.putExtra("title", starDesDate[currentIndex]);
				startActivity(detail);

				break;
			case R.id.btnFuture:
				ShowChart();
				break;
			// Toggling the gender redraws only the colour explanation, not the rest of the day.
			// The colour is looked up in simplified form, with the month taken from currentDate.
			case R.id.btnGender:
				if (gender.equals("female")) {
					btnGender.setBackgroundResource(R.drawable.btn_male);
					tvColorTitle.setBackgroundColor(getResources().getColor(R.color.black));
                    tvColorTitle.setText(R.string.clothes);
					btnCloth.setBackgroundResource(R.drawable.boy_cloth_button);
					gender = "male";
				} else {
					btnGender.setBackgroundResource(R.drawable.btn_female);
					tvColorTitle.setBackgroundColor(getResources().getColor(R.color.pink));
                    tvColorTitle.setText(R.string.clothes);
					btnCloth.setBackgroundResource(R.drawable.girl_cloth_button);
					gender = "female";
				}
				// 重新显示颜色解释
				String color = Translation.ToSimple(todayInfo.starInfo.luckyColor);
				String colorExplain = ParseDynamic.getColorExplain(color, gender.equals("female"),
						CalUtils.getMonth(currentDate), R.raw.color_explain, AcToday.this);
				if (CommonData.isTrandition())
					colorExplain = Translation.ToTradition(colorExplain);
				tvColorExplain.setText("      " + colorExplain);
				break;
			default:
				break;
			}
		}

	}

	class OnItemClick implements AdapterView.OnItemSelectedListener {

		/**
		 * The spinner position is used as an index into dateList.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Show(currentStar, dateList.get(position));
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	public void InitChart() {
		rlChart = (RelativeLayout) findViewById(R.id.rlChart);
		// Tapping anywhere on the overlay closes the chart.
		rlChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HideChart();
			}
		});
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		chart = new WeekChartView(this);
		rlChart.addView(this.chart, p);
	}

	/**
	 * Passes the current sign, gender, dates and short labels to the chart. It sets isShowChart so
	 * that back closes the overlay first.
	 */
	public void ShowChart() {
		rlChart.setVisibility(View.VISIBLE);
		chart.ShowChart(this, currentStar, gender, dateList, shortDesList);
		String star = "";
		for (int i = 0; i < constellations.length; i++) {
			if (constellations[i].equals(currentStar)) {
				star = starDes[i];
				break;
			}
		}
		String title = String.format(getResources().getString(R.string.future_week),
				CommonData.isTrandition() ? Translation.ToTradition(star) : star);
		chart.setTitle(title);
		chart.setSelectListener(new OnSelect());
		isShowChart = true;
	}

	public void HideChart() {
		rlChart.setVisibility(View.GONE);
		isShowChart = false;
	}

	public class OnSelect implements OnChartValueSelectedListener {

		public void onValuesSelected(Entry[] values, Highlight[] highlights) {
			// The x index of the first selected entry indexes the chart's date list and also
			// longDesList, so both must hold days in the same order.
			Date d = chart.getDateList().get(values[0].getXIndex());
			Show(currentStar, d);
			// Rebuilding the dialog at this index keeps the week button and its checked row in
			// step with the chart choice.
			InitWeekDialog(values[0].getXIndex());
			String s = String.format(getResources().getString(R.string.chage_date),
					longDesList.get(values[0].getXIndex()));
			Toast.makeText(AcToday.this, s, Toast.LENGTH_SHORT).show();
		}

		public void onNothingSelected() {

		}
	}

	/**
	 * Adds a back button at the left of rlTitle that leaves the same way as the back key does when
	 * no chart is open.
	 */
	public void addBackBtn(Activity activity) {
		ImageButton btnBack = new ImageButton(activity);
		btnBack.setBackgroundResource(R.drawable.my_back);
		RelativeLayout rlTitle = (RelativeLayout) activity.findViewById(R.id.rlTitle);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		btnBack.setLayoutParams(param);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AcToday.this, AcCategoryMain.class);
				startActivity(intent);
				AcToday.this.finish();
			}
		});
		rlTitle.addView(btnBack);
	}

}

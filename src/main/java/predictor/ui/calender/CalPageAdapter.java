/*
 * Renders each CalEntity in the list as one page of a flip calendar and handles taps on that page.
 * getView inflates or reuses a page layout, caching its child views in a ViewHolder, then InitView
 * fills it. InitView first picks a red or green theme from festival, solar-term and weekend data,
 * then rebuilds each section through ViewUtil and gives the section one shared click handler. Taps
 * open detail activities or a DateSelector popup. A chosen date returns through isOK and is passed
 * to the OnSelectDate callback, so setOnSelectListner must be called before the user picks a date.
 */
package predictor.ui.calender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import predictor.tw.ui.R;
import predictor.ui.AcConstellationExplain;
import predictor.x.DisplayUtil;
import predictor.xcalendar.SolarTermsUtils;
import predictor.xcalendar.XSolarTermsInfo;

public class CalPageAdapter extends BaseAdapter implements DateSelector.CalenderListner {
	private LinkedList<CalEntity> data;
	/**
	 * Formats the page header as a four-digit year and two-digit month, each followed by its
	 * Chinese marker.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
	/**
	 * The hosting Activity, used by InitView and the click handler for resource lookups and for
	 * starting activities.
	 */
	private Activity context;
	/**
	 * Null until the date row is first tapped, and null again after resetDateSelectDate; the click
	 * handler then builds a new one.
	 */
	private DateSelector dateSelector;
	/**
	 * Anchor view handed to DateSelector.open when the date popup is shown.
	 */
	private View parent;
	/**
	 * Display width and height in raw pixels, read once in the constructor; the size calculations
	 * in InitView convert them to dp.
	 */
	private int width;
	private int height;

	public CalPageAdapter(LinkedList<CalEntity> data, Activity context,
			View parent) {
		this.data = data;
		this.context = context;
		this.parent = parent;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		// Maps a solar-term name to a drawable resource name; InitView looks up the solar term's
		// image through it when a day has no festival.
		jieQiMap = new ParseJieQi24(context.getResources().openRawResource(
				R.raw.jieqi24)).GetList();
	}

	private Map<String, String> jieQiMap;

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	/**
	 * The position is the id, so ids follow list order and change if entities are inserted or
	 * removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled pages still show the previous entity's content, so InitView runs on every call, not
	 * just after inflation.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalEntity cn = this.data.get(position);
		// This local context shadows the Activity field only inside getView; InitView and its
		// helpers use the field.
		Context context = parent.getContext();
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.flip_calender_layout, null);
			findView(vHolder, convertView);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		InitView(vHolder, convertView, cn);
		return convertView;
	}

	/**
	 * Runs once per inflated page; a missing id leaves its holder field null, and InitView then
	 * fails on first use.
	 */
	private void findView(ViewHolder h, View v) {
		h.tvDate = (TextView) v.findViewById(R.id.tvDate);
		h.tvZeRi = (TextView) v.findViewById(R.id.tvZeRi);
		h.imgDate = (ImageView) v.findViewById(R.id.imgDate);
		h.imgZeRi = (ImageView) v.findViewById(R.id.imgZeRi);
		h.tvWeek = (TextView) v.findViewById(R.id.tvWeek);
		h.llTimeParent = (LinearLayout) v.findViewById(R.id.llTimeParent);
		h.llTime = (LinearLayout) v.findViewById(R.id.llTime);
		h.llSelectDate = (LinearLayout) v.findViewById(R.id.llSelectDate);
		h.llZeRi = (LinearLayout) v.findViewById(R.id.llZeRi);

		h.rlAstro = (RelativeLayout) v.findViewById(R.id.rlAstro);
		h.rlLunar = (RelativeLayout) v.findViewById(R.id.rlLunal);
		h.llJishen = (LinearLayout) v.findViewById(R.id.llJishen);
		h.llXiongshen = (LinearLayout) v.findViewById(R.id.llXiongshen);
		h.llTaishen = (LinearLayout) v.findViewById(R.id.llTaishen);
		h.llBazi = (LinearLayout) v.findViewById(R.id.llBazi);
		h.llJishenDirection = (LinearLayout) v
				.findViewById(R.id.llJishenDirection);

		h.rlChongSha = (RelativeLayout) v.findViewById(R.id.rlChongSha);
		h.rlNumber = (RelativeLayout) v.findViewById(R.id.rlNumber);
		h.rlYi = (LinearLayout) v.findViewById(R.id.rlYi);
		h.rlJi = (LinearLayout) v.findViewById(R.id.rlJi);

		h.imgWorkday = (ImageView) v.findViewById(R.id.imgWorkday);
		h.llShengxiao = (LinearLayout) v.findViewById(R.id.llShengxiao);
		h.llXingshen = (LinearLayout) v.findViewById(R.id.llXingshen);
		h.llCenter = (LinearLayout) v.findViewById(R.id.llCenter);
		h.rlMain = (RelativeLayout) v.findViewById(R.id.rlMain);
		h.imgFestival = (ImageView) v.findViewById(R.id.imgFestival);
		h.tvShengxiao = (TextView) v.findViewById(R.id.tvShengxiao);
		h.tvXingshen = (TextView) v.findViewById(R.id.tvXingshen);
		h.llContent = (LinearLayout) v.findViewById(R.id.llContent);

		h.tvJieqi = (TextView) v.findViewById(R.id.tvJieqi);
		
		h.tvJieRi = (TextView) v.findViewById(R.id.tvJieRi);
		
		h.imgBg=(ImageView) v.findViewById(R.id.imgBg);
	}

	/**
	 * The page is red when it has a festival, a solar term with a non-empty name, or falls on
	 * Saturday or Sunday; otherwise it is green. For example, a plain Wednesday stays green, while
	 * a Wednesday that is a solar term turns red.
	 */
	private void InitView(ViewHolder h, View v, CalEntity c) {
		boolean isRed = false;
		if (c.fes != null)
			isRed = true;
		System.out.println();
		// Returns null on days that are not solar terms. A non-null info with an empty name still
		// shows the label, but the label is blank and the page does not turn red.
		XSolarTermsInfo xs = SolarTermsUtils.isSolarTerms(c.date,context);
		if(xs!=null && xs.name!=null)
			{
				h.tvJieqi.setVisibility(View.VISIBLE);
				h.tvJieqi.setText(xs.name);
				if(isRed == false && xs.name!=null &&"".equals(xs.name)==false)
					isRed = true;
			}else
			{
				h.tvJieqi.setVisibility(View.GONE);
			}
		h.tvDate.setText(sdf.format(c.date));

		h.tvWeek.setText(c.week);
		// With no festival, the festival label is hidden and the image slot is used for the solar
		// term's picture, if the day has one.
		if (c.fes == null) {
			h.tvJieRi.setVisibility(View.GONE);
			if(xs!=null && xs.name!=null && "".equals(xs.name)==false)
			{
				h.imgFestival.setVisibility(View.VISIBLE);
				h.imgFestival.setImageResource(context.getResources().getIdentifier(
						jieQiMap.get(xs.name), "drawable",context.getPackageName()));
								
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 352.0f / 10),
					DisplayUtil.dip2px(context, 320.0f / 10));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			p.rightMargin = DisplayUtil.dip2px(context, 25.0f);
		}else{
			h.imgFestival.setVisibility(View.GONE);
			// Screen height in dp minus 280, halved and widened by 1.1; a 640 dp screen gives 360,
			// which describes a centered 198 by 180 dp box.
			int heightDp=DisplayUtil.px2dip(context, height)-280;	
			RelativeLayout.LayoutParams l=new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, (heightDp/2.0f)*1.1f), DisplayUtil.dip2px(context, (heightDp/2.0f)));			
			l.addRule(RelativeLayout.CENTER_IN_PARENT);
			}

		 } else {
			// The festival image is resolved by name at runtime; getIdentifier returns 0 when no
			// drawable has that name, which selects the second branch below.
			h.imgFestival.setVisibility(View.VISIBLE);
			int resId = context.getResources().getIdentifier(
					c.fes.imgName, "drawable",
					context.getPackageName());
			System.out.println("节日图片:"+c.fes.imgName);
			h.imgFestival.setImageResource(resId);
			System.out.println(c.fes.imgName);
			h.tvJieRi.setVisibility(View.VISIBLE);
			
			h.tvJieRi.setText(c.fes.name);
			if(resId!=0)
			{
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 352.0f / 10),
					DisplayUtil.dip2px(context, 320.0f / 10));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			p.rightMargin = DisplayUtil.dip2px(context, 25.0f);
			}else{
				int heightDp=DisplayUtil.px2dip(context, height)-280;	
				RelativeLayout.LayoutParams l=new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, (heightDp/2.0f)*1.1f), DisplayUtil.dip2px(context, (heightDp/2.0f)));			
				l.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			}

		// Weekend detection compares against these exact Chinese weekday strings, so c.week must
		// use the same spelling.
		if (("星期六".equals(c.week) || "星期天".equals(c.week)))
			isRed = true;
		// This MATCH_PARENT params object is reused by most of the section views added below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		
		// Each container is cleared before refilling; on a recycled page the old entity's views
		// would otherwise pile up.
		h.rlMain.removeAllViews();
		h.rlMain.addView(ViewUtil.getDateImgs(context, c, isRed), params);

		// One handler per page carries this page's entity and theme. onClick tells the sections
		// apart by view id.
		Onclick onclik = new Onclick(c, isRed);
		h.llSelectDate.setOnClickListener(onclik);
		h.llZeRi.setOnClickListener(onclik);

		h.llTime.removeAllViews();
		// Each hour row is built from the entity's hour list and the static current hour shared by
		// all entities.
		h.llTime.addView(new TimeListView(context, c.hourList,
				CalEntity.CurrentHour), params);
		h.llTimeParent.setOnClickListener(onclik);

		h.rlAstro.removeAllViews();
		h.rlAstro.addView(ViewUtil.getAstroView(context, c.mapDate, isRed));
		h.rlAstro.setOnClickListener(onclik);

		h.rlLunar.removeAllViews();
		h.rlLunar.addView(ViewUtil.getLunarView(context, c, isRed), params);
		h.rlLunar.setOnClickListener(onclik);

		// These containers keep their first child, which comes from the layout, and replace only
		// the views after it.
		if (h.llJishen.getChildCount() > 1)
			h.llJishen.removeViews(1, h.llJishen.getChildCount() - 1);
		h.llJishen.addView(ViewUtil.getJiXiongView(context, c, 1), params);
		h.llJishen.setOnClickListener(onclik);

		if (h.llXiongshen.getChildCount() > 1)
			h.llXiongshen.removeViews(1, h.llXiongshen.getChildCount() - 1);
		h.llXiongshen.addView(ViewUtil.getJiXiongView(context, c, 2), params);
		h.llXiongshen.setOnClickListener(onclik);

		if (h.llTaishen.getChildCount() > 1)
			h.llTaishen.removeViews(1, h.llTaishen.getChildCount() - 1);
		h.llTaishen.addView(
				ViewUtil.getTaiShenView(context, c.bodyLocation,
						c.bodyDirection), params);
		h.llTaishen.setOnClickListener(onclik);

		if (h.llBazi.getChildCount() > 1)
			h.llBazi.removeViews(1, h.llBazi.getChildCount() - 1);
		h.llBazi.addView(ViewUtil.getBaziView(context, c.Bazi), params);
		h.llBazi.setOnClickListener(onclik);

		if (h.llJishenDirection.getChildCount() > 1)
			h.llJishenDirection.removeViews(1, h.llJishenDirection
					.getChildCount() - 1);
		h.llJishenDirection.addView(ViewUtil.getJishenDirectionView(context,
				c.goodGodExplainInfo), params);
		h.llJishenDirection.setOnClickListener(onclik);

		h.rlChongSha.removeAllViews();
		h.rlChongSha
				.addView(
						ViewUtil.getShengxiaoView(context, c.mapCong, isRed),
						params);
		h.rlChongSha.setOnClickListener(onclik);

		// luckAnimal must hold at least two entries, or this line throws.
		h.tvShengxiao.setText(c.luckAnimal[0] + " " + c.luckAnimal[1]);
		h.llShengxiao.setOnClickListener(onclik);

		h.tvXingshen.setText(c.XingShen);
		h.llXingshen.setOnClickListener(onclik);

		// The number panel is the screen width in dp minus 258, capped at 110, minus 8 for the
		// square view. A 360 dp screen gives 102 and a 94 dp square; a 400 dp screen is capped at
		// 110 and gives 102.
		int llNumWidth = DisplayUtil.px2dip(context, width) - 258;

		if (llNumWidth > 110) {
			llNumWidth = 110;
		}
		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
				DisplayUtil.dip2px(context, llNumWidth - 8),
				DisplayUtil.dip2px(context, llNumWidth - 8));
		par.addRule(RelativeLayout.CENTER_IN_PARENT);

		h.rlNumber.removeAllViews();
		h.rlNumber.addView(ViewUtil.getNumberView(context, c.stars,
				llNumWidth - 8, isRed), par);
		h.rlNumber.setOnClickListener(onclik);

		if (h.rlYi.getChildCount() > 1)
			h.rlYi.removeViews(1, h.rlYi.getChildCount() - 1);
		h.rlYi.addView(ViewUtil.getYiJiView(context, c.yiList));
		h.rlYi.setOnClickListener(onclik);

		if (h.rlJi.getChildCount() > 1)
			h.rlJi.removeViews(1, h.rlJi.getChildCount() - 1);
		h.rlJi.addView(ViewUtil.getYiJiView(context, c.jiList));
		h.rlJi.setOnClickListener(onclik);

		
		h.llCenter.removeAllViews();

		// The last argument is true only when the screen is 476 to 484 pixels wide.
		h.llCenter.addView(ViewUtil.getCenterView(context, c.mapCenter, isRed,
				Math.abs(width - 480) < 5), params);

		h.llCenter.setOnClickListener(onclik);
		// The workday badge and theme colours are applied last, after every section has been
		// rebuilt for this entity.
		setXiuOrBan(isRed, c, h.imgWorkday);
		changeColor(h, v, isRed);
	}

	/**
	 * 设置上班/休班图标
	 * 
	 * @param isRed
	 * @param c
	 * @param img
	 */
	private void setXiuOrBan(boolean isRed, CalEntity c, ImageView img) {
		// A null holiday hides the badge. Otherwise the drawable name is "xiu" or "ban" plus "_re"
		// or "_gr"; for example, a day off on a red page uses "xiu_re".
		if (c.holiday != null) {
			img.setVisibility(View.VISIBLE);
			if (c.holiday.isHoliday)
				img.setImageResource(context.getResources().getIdentifier(
						"xiu" + (isRed ? "_re" : "_gr"), "drawable",
						context.getPackageName()));
			else
				img.setImageResource(context.getResources().getIdentifier(
						"ban" + (isRed ? "_re" : "_gr"), "drawable",
						context.getPackageName()));
		} else
			img.setVisibility(View.GONE);
	}

	/**
	 * 改变主色调
	 * 
	 * @param h
	 * @param v
	 */
	private void changeColor(ViewHolder h, View v, boolean isRed) {
		// Drawable names are assembled from the theme; green gives "round_green_bg_shape", red
		// gives "round_red_bg_shape".
		int roundBg = context
				.getResources()
				.getIdentifier("round_" + (isRed ? "red" : "green") + "_bg_shape",
						"drawable", context.getPackageName());
		int yijiBg = context.getResources().getIdentifier(
				"ic_yiji" + (isRed ? "_re" : "_gr"), "drawable",
				context.getPackageName());
		// The colour finally applied to the header texts is txt_red or txt_green.
		int txtBg = 0;
		if (isRed)
		{
			txtBg = context.getResources().getColor(R.color.layout_stroke_red);
			txtBg = context.getResources().getColor(R.color.txt_red);
		}
		else
			{
			txtBg = context.getResources().getColor(R.color.layout_stroke_green);
			txtBg = context.getResources().getColor(R.color.txt_green);
			}

		int arrowBg = context
				.getResources()
				.getIdentifier("ic_chevron" + (isRed ? "_re" : "_gr"),
						"drawable", context.getPackageName());
		int arrow_down_bgBg = context.getResources().getIdentifier(
				"ic_arrow_down" + (isRed ? "_re" : "_gr"), "drawable",
				context.getPackageName());

		// These hint views are looked up on each call rather than held in the ViewHolder.
		v.findViewById(R.id.tvJishenHint).setBackgroundResource(roundBg);
		v.findViewById(R.id.tvXiongshenHint).setBackgroundResource(roundBg);
		v.findViewById(R.id.tvTaishenHint).setBackgroundResource(roundBg);
		v.findViewById(R.id.tvBaziHint).setBackgroundResource(roundBg);
		v.findViewById(R.id.tvXingshenHint).setBackgroundResource(roundBg);
		v.findViewById(R.id.tvJishenDirectionHint)
				.setBackgroundResource(roundBg);
		v.findViewById(R.id.tvShengxiaoHint).setBackgroundResource(roundBg);
		v.findViewById(R.id.tvTimeHint).setBackgroundResource(roundBg);

		v.findViewById(R.id.tvYiHint).setBackgroundResource(yijiBg);
		v.findViewById(R.id.tvJiHint).setBackgroundResource(yijiBg);

		h.tvDate.setTextColor(txtBg);
		h.tvZeRi.setTextColor(txtBg);
		h.tvWeek.setTextColor(txtBg);
		
		h.imgDate.setImageResource(arrow_down_bgBg);
		h.imgZeRi.setImageResource(arrowBg);
		h.imgBg.setBackgroundResource(context.getResources().getIdentifier("bg_"+(isRed ? "red" : "green"), "drawable",
				context.getPackageName()));
	}

	/**
	 * Returns a bitmap scaled by w on both axes with filtering; w of 0.5 turns 200 by 100 pixels
	 * into 100 by 50.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, float w) {
		// 设置图片缩放比例
		Matrix matrix = new Matrix();
		matrix.postScale(w, w);
		// 产生缩放后的Bitmap对象
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * 重置dateSelector
	 */
	public void resetDateSelectDate() {
		// After this, the next date-row tap builds a new selector through the fallback path in
		// onClick.
		dateSelector = null;
	}

	/**
	 * Captures the page's entity and theme when the page is bound, so each activity it starts
	 * receives that page's data rather than whatever page is shown later.
	 */
	class Onclick implements View.OnClickListener {
		private CalEntity cal;
		private boolean isRed;

		public Onclick(CalEntity cal, boolean isRed) {
			this.cal = cal;
			this.isRed = isRed;
		}

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				// The choose-a-day list receives only the theme, not the entity.
				case R.id.llZeRi:
					Intent programIntent = new Intent(context,
							AcProgramList.class);
					programIntent.putExtra("isRed", isRed);
					context.startActivity(programIntent);					
					break;
				// The nine-star detail receives a converted copy of the entity and the theme in
				// one Bundle.
				case R.id.rlNumber:
					Intent star9Intent = new Intent(context, AcJGFXImg.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("data", ConvertUtil.CalEntityCaonver(cal));
					bundle.putBoolean("isRed", isRed);
					star9Intent.putExtras(bundle);
					context.startActivity(star9Intent);
					break;
				case R.id.llSelectDate:
					// While dateSelector is null, open throws. The catch then creates the
					// selector, initialises its window, registers this adapter as its listener and
					// opens it. Any other failure inside open also takes this path.
					try {
						dateSelector.open(R.id.llSelectDate, parent, cal.date);
					} catch (Exception e) {
						dateSelector = DateSelector.getInstance(context);
						dateSelector.initDateWindow();
						dateSelector.setCalenderListner(CalPageAdapter.this);
						dateSelector.open(R.id.llSelectDate, parent, cal.date);
					}
					break;
					
				// The astrology text for the entity's month and day is matched against starDes.
				// Its index selects the image and title; with no match the index stays 0, the
				// first sign. For example, "狮子座" matches index 4, which gives s05lion and the
				// fifth title.
				case R.id.rlAstro://星座
						// mapDate must contain the MONTH and DAY keys.
						String starsDes= ViewUtil.getAstroTxt(cal.mapDate.get(CalEntity.MONTH), cal.mapDate.get(CalEntity.DAY)).get("astro");
						Intent intent = new Intent(context, AcConstellationExplain.class);					
						int order=0;
						for (int i = 0; i < starDes.length; i++) {
							System.out.println(starsDes+"========="+starDes[i]);
						   if(starsDes.equals(starDes[i])) {
							   order=i;break;
						   }
						}
						intent.putExtra("resId",starImg[order]);
						intent.putExtra("order",order);
						intent.putExtra("title",starDesDate[order]);
					context.startActivity(intent);
					break;
				// The hour-luck screen receives the theme and the converted entity.
				case R.id.llTimeParent://时辰
					Intent timeLuckIntent = new Intent(context, AcTimeLuck.class);
					timeLuckIntent.putExtra("isRed", isRed);
					timeLuckIntent.putExtra("data", ConvertUtil.CalEntityCaonver(cal));
					context.startActivity(timeLuckIntent);
					break;
				// Every other section with this handler lands here, and the tapped view's id is
				// passed as "from" so the detail screen knows which section was tapped.
				default:
					Intent childIntent = new Intent(context, AcChildView.class);				
					childIntent.putExtra("isRed", isRed);
					childIntent.putExtra("data", ConvertUtil.CalEntityCaonver(cal));
					childIntent.putExtra("from", v.getId());
					context.startActivity(childIntent);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static class ViewHolder {
		TextView tvDate;
		TextView tvZeRi;
		ImageView imgDate;
		ImageView imgZeRi;
		TextView tvWeek;
		LinearLayout llTimeParent;
		LinearLayout llTime;
		LinearLayout llSelectDate;
		LinearLayout llZeRi;
		RelativeLayout rlAstro;
		RelativeLayout rlLunar;
		LinearLayout llJishen;
		LinearLayout llXiongshen;
		LinearLayout llTaishen;
		LinearLayout llBazi;
		LinearLayout llJishenDirection;
		RelativeLayout rlChongSha;
		RelativeLayout rlNumber;
		LinearLayout rlYi;
		LinearLayout rlJi;
		ImageView imgWorkday;
		LinearLayout llShengxiao;
		LinearLayout llXingshen;
		LinearLayout llCenter;
		RelativeLayout rlMain;
		ImageView imgFestival;
		TextView tvShengxiao;
		TextView tvXingshen;
		LinearLayout llContent;
		TextView tvJieqi;
		TextView tvJieRi;
		ImageView imgBg;
		LinearLayout llFestival;
	}

	/**
	 * Receives the date picked in the popup; it must be set before isOK handles the date row.
	 */
	private OnSelectDate onSelectDate;

	interface OnSelectDate {
		public void flipPage(Date date);
	}

	/**
	 * Called back by DateSelector; only a result for the date row flips the page, and other ids
	 * are ignored.
	 */
	@Override
	public void isOK(int ViewId, Date d) {

		switch (ViewId) {
		case R.id.llSelectDate:
			onSelectDate.flipPage(d);
			break;

		default:
			break;
		}
	}

	public void setOnSelectListner(OnSelectDate onSelectDate) {
		this.onSelectDate = onSelectDate;
	}
	private  String[] constellations = { "aries", "taurus", "gemini",
		"cancer", "leo", "virgo", "libra", "scorpio", "sagittarius",
		"capricorn", "aquarius", "pisces" };
	/**
	 * starDes, starImg and starDesDate are parallel arrays in the same sign order; an index found
	 * in starDes is used directly in the other two, so all three must stay aligned.
	 */
	private String[] starDes={
			 "白羊座", "金牛座", "双子座",
				"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"
				,"摩羯座", "水瓶座", "双鱼座" 
			};
	private int[] starImg={R.drawable.s01sheep,R.drawable.s02bull,R.drawable.s03double,
			R.drawable.s04crab,R.drawable.s05lion,R.drawable.s06girl,R.drawable.s07balance,
			R.drawable.s08scorpion,R.drawable.s09shoot,R.drawable.s10maggic,R.drawable.s11bottle,
			R.drawable.s12fish};
	/**
	 * Title shown on the constellation screen: the sign name, a line break, then its date range.
	 */
	private String[] starDesDate={
			"白羊座\n3月21日-4月19日", "金牛座\n4月20日-5月20日", "双子座\n5月21日-6月21日",
			"巨蟹座\n6月22日-7月22日", "狮子座\n7月23日-8月22日", "处女座\n8月23日-9月22日", "天秤座\n9月23日-10月23日", "天蝎座\n10月24日-11月22日", "射手座\n11月23日-12月21日"
			,"摩羯座\n12月22日-1月19日", "水瓶座\n1月20日-2月18日", "双鱼座\n2月19日-3月20日" 
		};
}

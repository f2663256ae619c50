/*
 * Static helpers for the daily fortune screens. They draw an animated, colour-coded score bar,
 * format dates, store a chosen constellation per page in SharedPreferences, and look up a
 * constellation key's image and Chinese name. GetMap returns a TodayInfo map held by the
 * application object, so every caller shares one map.
 */
package predictor.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.PredictorApplication2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import predictor.dynamic.TodayInfo;
import predictor.tw.ui.R;

public class DynamicUtils
{
	public static final String KEY_TODAY_INFO="key_today_info";
	public static final String SPACE="     ";
	
	public static HashMap<Integer,TodayInfo> GetMap(Context context)
	{
		// The cast requires the application class to be PredictorApplication2.
		PredictorApplication2 myApp=(PredictorApplication2)context.getApplicationContext();
		return myApp.map;
	}
	
	/**
	 * Colours the bar by score and sets its final width to per percent of totalLength scaled by
	 * screen density. It then plays a scale animation from the old width to the new one and shows
	 * the label when the animation ends. Example: per 75, density 2 and totalLength 200 give a
	 * yellow bar of 0.75*400 = 300 px.
	 */
	public static void ShowBar(int per,ImageView img,TextView tv,int totalLength,Context context)
	{
		//设置底图的颜色
		if(per<60)
		{
			img.setBackgroundResource(R.drawable.bar_red);
		}
		else if(per<80)
		{
			img.setBackgroundResource(R.drawable.bar_yellow);
		}
		else
		{
			img.setBackgroundResource(R.drawable.bar_green);
		}
		
		int actuallyPer=per;
		// A full score is drawn at 90 percent width, while the label still reads 100%.
		if(per==100)
		{
			actuallyPer=90;
		}
		// Read before the new width is set, so it is the width from the layout or the previous
		// call, and serves as the animation start.
		int defaultWidth=img.getLayoutParams().width;          //初始值
		
		DisplayMetrics dm=context.getResources().getDisplayMetrics();
		float currentTotal=dm.density*totalLength;    //最大值
		float currentValue=actuallyPer/100f*currentTotal;       //最终值,要达到的值
		ViewGroup.LayoutParams params=img.getLayoutParams();
		params.width=(int)currentValue;
		img.setLayoutParams(params);
		
		// The start scale is old width over new width: old 150 px and new 300 px start the bar at
		// 0.5 and grow it to 1.
		float fromX=defaultWidth/currentValue;
		AccelerateDecelerateInterpolator acceleRate=new AccelerateDecelerateInterpolator();
		// Pivot x is 0 relative to the view, so the bar grows from its left edge; y is not scaled.
		ScaleAnimation scale=new ScaleAnimation(fromX, 1.0f, 1f, 1f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0.5f);
		scale.setDuration(500);
		scale.setInterpolator(acceleRate);
		scale.setAnimationListener(new OnAnimation(per, tv));
		img.startAnimation(scale);
		// Cleared here so the label stays blank during the animation; OnAnimation fills it
		// afterwards.
		tv.setText("");
	}
	
	public static class OnAnimation implements Animation.AnimationListener
	{
		private int per;
		private TextView tv;
		
		public OnAnimation(int per,TextView tv)
		{
			this.tv=tv;
			this.per=per;
		}
		
		@Override
		public void onAnimationEnd(Animation animation)
		{
			// Shows the original score, not the capped width value, and fades it in over 500 ms.
			tv.setText(per+"%");
			AlphaAnimation alpha=new AlphaAnimation(0.0f, 1.0f);
			alpha.setDuration(500);
			tv.startAnimation(alpha);
		}
		
		@Override
		public void onAnimationRepeat(Animation animation)
		{
			
		}
		
		@Override
		public void onAnimationStart(Animation animation)
		{
			
		}
		
	}
	
	public static String GetDateString(Date date)
	{
		// Eight digits with year, then month, then day, so the strings sort in date order.
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
		return format.format(date);
	}
	
	public static String GetReadString(Date date)
	{
		SimpleDateFormat format=new SimpleDateFormat("MM月dd日");
		return format.format(date);
	}
	
	public static void WriteTodayInfo(int pageID,TodayInfo info,Context context)
	{
		SharedPreferences file=context.getSharedPreferences(KEY_TODAY_INFO,Context.MODE_PRIVATE);
		SharedPreferences.Editor e=file.edit();
		// Only the constellation is stored, under the page id as a string key.
		e.putString(pageID+"", info.constellation);
		e.commit();
	}
	
	public static TodayInfo ReadTodayInfo(int pageID,Context context)
	{
		TodayInfo info=new TodayInfo();
		SharedPreferences file=context.getSharedPreferences(KEY_TODAY_INFO,Context.MODE_PRIVATE);
		// A page that was never written gives an empty string, and IsFinish is always reset to
		// false.
		info.constellation=file.getString(pageID+"", "");
		info.IsFinish=false;
		return info;
	}
	
	public static int GetImg(String str)
	{
		String[] constellaction={"aries","taurus","gemini","cancer","leo","virgo","libra","scorpio","sagittarius","capricorn","aquarius","pisces"};
		// Parallel to constellaction by index, so reordering one array without the other
		// mismatches the results.
		int[] img={R.drawable.s01sheep,R.drawable.s02bull,R.drawable.s03double,R.drawable.s04crab,R.drawable.s05lion,
				R.drawable.s06girl,R.drawable.s07balance,R.drawable.s08scorpion,R.drawable.s09shoot,R.drawable.s10maggic,R.drawable.s11bottle,R.drawable.s12fish};
		for(int i=0;i<constellaction.length;i++)
		{
			if(constellaction[i].equals(str))
			{
				return img[i];
			}
		}
		// -1 signals an unknown key and is not a usable drawable id.
		return -1;
	}
	
	public static String GetDes(String str)
	{
		String[] constellaction={"aries","taurus","gemini","cancer","leo","virgo","libra","scorpio","sagittarius","capricorn","aquarius","pisces"};
		String[] Des={"白羊座","金牛座","双子座","巨蟹座","狮子座","处女座","天秤座","天蝎座","射手座","魔羯座","水瓶座","双鱼座"};
		for(int i=0;i<constellaction.length;i++)
		{
			if(constellaction[i].equals(str))
			{
				return Des[i];
			}
		}
		// An unknown key falls back to the first name rather than null.
		return Des[0];
	}
}

/*
 * A layout built from XML that, as soon as it is constructed, adds a full-width LinearLayout
 * holding a new MyBanner, which loads and plays ads on its own. getAdCode resolves a banner code
 * from an online config parameter, with a fixed fallback that depends on the package name.
 */
package predictor.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

public class MyAdLayout extends RelativeLayout
{
	private Handler handler;
	
	public MyAdLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// lastTime is static, so each new instance overwrites the value shared by all instances.
		lastTime=System.currentTimeMillis();
		
		ShowBanner(context);
	}

	public void ShowBanner(final Context c)
	{
		llMyBanner=AddMyBanner(c);
		llMyBanner.setVisibility(View.VISIBLE);
	}
	
	public LinearLayout AddMyBanner(Context context)
	{
		RelativeLayout.LayoutParams containerParams=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout container=new LinearLayout(context);
		
		RelativeLayout.LayoutParams bannerParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		myBanner=new MyBanner(context);
		container.addView(myBanner,bannerParams);
		
		// The container goes directly into this RelativeLayout with full width and wrapped height.
		addView(container, containerParams);
		
		return container;
	}
	
	public LinearLayout AddOtherBanner(Context context)
	{
		RelativeLayout.LayoutParams containerParams=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout container=new LinearLayout(context);
		// Added empty, at full width and wrapped height, for the caller to fill.
		addView(container, containerParams);
		
		return container;
	}
	
	public static boolean HasAd(Context c)
	{
		// Reports true for every context.
		return true;
	}
	
	public String getAdCode(Context c)
	{
		String ad="";
		
		// Both branches query the same config key; only the fallback code differs between the
		// "predictor.ui" package and any other.
		if(c.getPackageName().equals("predictor.ui"))
		{
			ad=MobclickAgent.getConfigParams(c, "AdmobBannerChina");
			
			// An empty result is treated as a failed online fetch.
			if(ad.equals(""))
			{
				System.out.println("在线获取失败");
				ad="YOUR_ADMOB_BANNER_ID_LOCAL";
			}
			else
			{
				System.out.println("在线获取成功"+ad);
			}
		}
		else
		{
			ad=MobclickAgent.getConfigParams(c, "AdmobBannerChina");
			if(ad.equals(""))
			{
				System.out.println("在线获取失败");
				ad="YOUR_ADMOB_BANNER_ID_OTHER";
			}
			else
			{
				System.out.println("在线获取成功"+ad);
			}
		}
		
		
		return ad;
	}
	
	private int BANNER_WIDTH=320;
	private MyBanner myBanner;
	
	private LinearLayout llMyBanner;
	private LinearLayout llOtherBanner;
	
	private static long lastTime=0;
	
	private int BUTTON_SIZE=10;
}

/*
 * Shows a rotating image banner of ads. The constructor starts MyThread, which takes the ad XML
 * from the web or the "file_sys" cache file by comparing stored timestamps, parses it, downloads
 * each missing image into the SD cache and sends LOAD_OK or LOAD_FAIL to MyHandler on the creating
 * thread. MyHandler substitutes a one-entry default list on failure, picks a random starting theme
 * and calls StartPlay, whose self-reposting runnable steps through the images; the click listener
 * reads the same themeIndex and hasSwitchNext to open the ad being shown.
 */
package predictor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import predictor.ad.AdInfo;
import predictor.ad.AdUtils;
import predictor.ad.ParseAd;
import predictor.tw.ui.R;
import predictor.utilies.Internet;
import predictor.utilies.LocalFile;

public class MyBanner extends RelativeLayout
{
	private ImageSwitcher sw;
	/**
	 * Index of the next image to show within the current theme; reset to 0 when the theme
	 * advances.
	 */
	private int imgIndex=0;
	private int themeIndex=0;
	/**
	 * True right after StartPlay moved to the next theme, while the image on screen still belongs
	 * to the previous one.
	 */
	private boolean hasSwitchNext=false;
	
	private Handler handler;
	private Handler myHandler;
	private Thread thread;
	
	private static final int LOAD_OK=0;
	private static final int LOAD_FAIL=1;
	
	private Context context;
	
	public static final String DEFAULT_ID="默认广告";
	
	public static final String DATE_URL="http://ad.example:2047/DivinAdXmlSources/AdDate.aspx?p=Android";
	public static final String AD_URL="http://ad.example:2047/DivinAdXmlSources/Ad.aspx?p=Android";
	
	public MyBanner(Context context)
	{
		super(context);
		
		this.context=context;
		
		View v=LayoutInflater.from(context).inflate(R.layout.view_ad, null);
		v.setOnClickListener(new OnClick());
		
		sw=(ImageSwitcher)v.findViewById(R.id.imgSw);
		sw.setFactory(new ViewSwitcher.ViewFactory()
		{
			@Override
			public View makeView()
			{
				ImageView img=new ImageView(getContext());
				FrameLayout.LayoutParams p=new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				img.setLayoutParams(p);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				
				return img;
			}
		});
		
		sw.setInAnimation(context, R.anim.slide_in_left);
		sw.setOutAnimation(context, R.anim.slide_out_right);
		
		RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(v, p);
		
		// Created here so that the worker's messages are handled on the thread constructing the
		// view.
		myHandler=new MyHandler();
		thread=new MyThread();
		thread.start();
		
		LocalFile.CreateDirectory(Config.SD_FILE_AD_CACHE_PATH);
	}
	
	private class OnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent intent=null;
			// adList stays null until MyHandler runs, so an early click opens the shop page
			// instead.
			if(adList!=null)
			{
				int n;
				if(hasSwitchNext)
				{
					// Steps back one theme with wrap-around: with three ads and themeIndex 0, n is
					// 2.
					n=(themeIndex-1+adList.size())%adList.size();
				}
				else
				{
					n=themeIndex;
				}
					
				intent=getIntent(n);
			}
			else
			{
				intent=new Intent(getContext(),AcShop.class);
				intent.putExtra("myUrl",MyBanner.getTaobaoShop(false,getContext()));
			}
			
			try
			{
				getContext().startActivity(intent);
			}
			catch(Exception ex)
			{
				System.out.println("点击出错"+ex.getMessage());
			}
		}
	}
	
	public Intent getIntent(int n)
	{
		AdInfo info=adList.get(n);
		Intent intent=null;
		
		// Without NewUrl the ad opens TargetUrl in AcShop, whatever its Action.
		if(TextUtils.isEmpty(info.NewUrl))
		{
			intent=new Intent(this.getContext(),AcShop.class);
			intent.putExtra("myUrl", info.TargetUrl);
		}
		else
		{
			// Actions 1 and 3 open NewUrl with an ACTION_VIEW intent, 2 opens TargetUrl in AcShop,
			// and any other value leaves the result null.
			switch(info.Action)
			{
				case 1:
					intent=new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(info.NewUrl));
					break;
					
				case 2:
					intent=new Intent(this.getContext(),AcShop.class);
					intent.putExtra("myUrl", info.TargetUrl);
					break;
					
				case 3:
					intent=new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(info.NewUrl));
					break;
					
				default:
					break;
			}
		}
		
		return intent;
	}
	
	/**
	 * 下载图片，并写入到相应的文件夹
	 */
	public void GetBitmapFromWeb(String url)
	{
		// The cache path is the cache directory plus AdUtils' short name for the URL;
		// GetBitmapFromLocal and HasBitmapLocal build the same path, so all three agree on where
		// an image lives.
		String fileName=Config.SD_FILE_AD_CACHE_PATH+AdUtils.GetFileShortName(url);
		byte[] data=Internet.GetDataFromServer(url,context);
		
		if(data.length!=0)
		{
			// A zero-length download writes nothing, so HasBitmapLocal stays false and the next
			// load tries again.
			boolean isOK=LocalFile.WriteFile(fileName, data);
			System.out.println("网络下载图片："+isOK);
		}
	}
	
	/**
	 * 读取本地的图片
	 */
	public Bitmap GetBitmapFromLocal(String url)
	{
		String fileName=Config.SD_FILE_AD_CACHE_PATH+AdUtils.GetFileShortName(url);
		return BitmapFactory.decodeFile(fileName);
	}
	
	public boolean HasBitmapLocal(String url)
	{
		String fileName=Config.SD_FILE_AD_CACHE_PATH+AdUtils.GetFileShortName(url);
		File file=new File(fileName);
		
		return file.exists();
	}

	public void StartPlay()
	{
		isStop=false;
		
		// Each call creates its own Handler and chain; the runnable stops reposting at its next
		// tick once isStop is set.
		handler=new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(!isStop)
				{
					hasSwitchNext=false;
					
					Bitmap bmp;
					// Entries from InitDefaultAdList carry DEFAULT_ID and name drawable resources;
					// other entries are decoded from the SD cache.
					if(adList.get(themeIndex).Id!=DEFAULT_ID)
					{					
						bmp=GetBitmapFromLocal(adList.get(themeIndex).ImageUrls[imgIndex]);
					}
					else
					{
						Resources r = getResources();
						int resId = r.getIdentifier(adList.get(themeIndex).ImageUrls[imgIndex],"drawable",getContext().getPackageName());
						bmp=BitmapFactory.decodeResource(getResources(), resId);
					}
					
					// The theme's Duration is split evenly over its images, e.g. the default 12000
					// ms over three images gives 4000 ms each.
					int sleepTime=(int)(adList.get(themeIndex).Duration/(adList.get(themeIndex).ImageUrls.length*1.0));
					// A missing or undecodable image keeps the previous picture but still advances
					// the index.
					if(bmp!=null)
					{
						BitmapDrawable d=new BitmapDrawable(bmp);
						sw.setImageDrawable(d);
					}
					imgIndex++;
					
					// After the last image the theme advances modulo the list size, so playback
					// loops through all ads.
					if(imgIndex==adList.get(themeIndex).ImageUrls.length)
					{
						themeIndex=(themeIndex+1)%adList.size();
						imgIndex=0;
						hasSwitchNext=true;
					}
						
					handler.postDelayed(this,sleepTime);
				}
			}
		},10);
	}
	
	/**
	 * 停止播放
	 */
	public void StopPlay()
	{
		isStop=true;
	}
	
	public static String getTaobaoShop(boolean isDecoration,Context c)
	{
		String url;
		if(isDecoration)
		{
			url=MobclickAgent.getConfigParams(c, "DecorationTaobaoShop");
		}
		else
		{
			url=MobclickAgent.getConfigParams(c, "TaobaoShop");
		}
		
		// An empty config value falls back to a fixed shop URL chosen by isDecoration.
		if(url.equals(""))
		{
			if(isDecoration)
			{
				url="http://decoration-shop.example";
			}
			else
			{
				url="http://shop.example";
			}
		}
		
		return url;
	}
	
	public String GetAdXMLFromLocal()
	{
		byte[] data=LocalFile.ReadFile(Config.SD_FILE_AD_CACHE_PATH+"file_sys");
		String s=null;
		
		// Returns null unless the cache file yields non-empty data that decodes as UTF-8.
		if(data!=null && data.length!=0)
		{
			try
			{
				s=new String(data,"utf-8");
				System.out.println("从本地读取广告XML");
			}
			catch(Exception ex)
			{
				
			}
		}
		
		return s;
	}
	
	public String GetAdXMLFromWeb()
	{
		try
		{
			byte[] data=Internet.GetDataFromServer(AD_URL,context);
			if(data!=null && data.length!=0)
			{
				String s=new String(data,"utf-8");
				// The raw bytes are cached as "file_sys", which GetAdXMLFromLocal reads back.
				LocalFile.WriteFile(Config.SD_FILE_AD_CACHE_PATH+"file_sys", data);
				
				System.out.println("从网络读取广告XML");
				
				return s;
			}
			else
			{
				return null;
			}
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * 获取广告的XML,首先判断广告是否需要更新,
	 * 需要则从网络读取,否则读取本地并验证,本地不可用时再从网络读取
	 */
	public String GetAdXML()
	{
		String xml;
		
		if(IsUpdateAd(this.getContext()))
		{
			xml=GetAdXMLFromWeb();
			
			/**
			 * 广告更新了,但是从网络读取广告XML失败了,此时只好从本地读取广告了
			 */
			if(xml==null)
			{
				xml=GetAdXMLFromLocal();
			}
		}
		else
		{
			xml=GetAdXMLFromLocal();
			// A cached XML that fails to parse or parses to no ads is replaced by a web fetch.
			if(xml==null || !IsXmlWork(xml))
			{
				xml=GetAdXMLFromWeb();
			}
		}
		
		return xml;
	}
	
	private boolean IsXmlWork(String xml)
	{
		boolean b=false;
		
		List<AdInfo> temp=null;
		
		try
		{
			// Valid only when parsing succeeds and yields at least one AdInfo.
			temp=new ParseAd(xml).GetList(0);
		}
		catch(Exception ex)
		{
			return b;
		}
		
		if(temp.size()!=0)
		{
			b=true;
		}
		
		return b;
	}
	
	public static long GetAdDateFromWeb(Context c)
	{
		long time=0;
		String date;
		
		date=Internet.GetStringFromServer(DATE_URL, c);
		if(date!=null)
		{
			try
			{
				// Returns 0 when the request yields null or text that is not a long.
				time=Long.parseLong(date);
				System.out.println("服务器广告时间:"+time);
			}
			catch(Exception ex){}
		}
		
		return time;
	}
	

	
	/**
	 * 获取本地的广告时间
	 */
	public static long GetAdDateFromLocal(Context c)
	{
		SharedPreferences adPref=c.getSharedPreferences("file_ad_date", Context.MODE_PRIVATE);
		// -1 when no date has been stored yet.
		long time=adPref.getLong("key_ad_date", -1);
		
		System.out.println("本地广告时间:"+time);
		return time;
	}
	
	/**
	 * 把从网络获取到的时间写入到本地
	 */
	public static void WriteDateToLocal(long time,Context c)
	{
		SharedPreferences adPref=c.getSharedPreferences("file_ad_date", Context.MODE_PRIVATE);
		SharedPreferences.Editor adEditor=adPref.edit();

		adEditor.putLong("key_ad_date", time);
		adEditor.commit();
		
		System.out.println("写入时间广告时间:"+time);
	}
	
	public void InitDefaultAdList()
	{
		AdInfo info=new AdInfo();
		// One theme of three drawable images over 12000 ms, linking to the shop URL; playback
		// falls back to it whenever loading fails.
		info.Duration=12000;
		info.TargetUrl=getTaobaoShop(false,getContext());
		info.Type=0;
		info.Weight=1;
		info.Id=DEFAULT_ID;
		info.ImageUrls=new String[]{"ad1","ad2","ad3"};
		
		adList=new ArrayList<AdInfo>();
		adList.add(info);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Stops the slideshow at its next tick once the view leaves the window.
		isStop=true;
		
		System.out.println("已经被移出窗口");
	}
	
	private boolean isStop;
	/**
	 * volatile because MyThread writes it while the UI thread reads it.
	 */
	private volatile List<AdInfo> adList=null;
	
	public class MyHandler extends Handler
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			super.dispatchMessage(msg);
			
			if(msg.what==LOAD_FAIL)
			{
				InitDefaultAdList();
				
				System.out.println("加载数据失败");
				System.out.println("此时播放默认的店铺广告");
			}
			else
			{
				// Copies the stored server time into the local ad date, so IsUpdateAd reports
				// false until the stored server time grows.
				MyBanner.WriteDateToLocal(ReadServerTime(MyBanner.this.getContext()),MyBanner.this.getContext());
				
				System.out.println("加载数据成功");
			}
			
			// Both branches leave adList non-empty: LOAD_OK is sent only after a non-empty list is
			// stored, and LOAD_FAIL installs the default list.
			themeIndex=new Random().nextInt(adList.size());
			StartPlay();
		}
	}
	
	public class MyThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();
			
			// Without mounted external storage there is no image cache, so the default ad is used
			// without any network request.
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				myHandler.sendEmptyMessage(LOAD_FAIL);
			}
			else
			{
				try
				{
					//获取广告XML
					String s=GetAdXML();
					
					if(s!=null)
					{
						List<AdInfo> list=new ParseAd(s).GetList(0);
						
						if(list.size()>0)
						{
							adList=list;
							for(int i=0;i<adList.size();i++)
							{
								AdInfo info=adList.get(i);
								for(int k=0;k<info.ImageUrls.length;k++)
								{
									// Only images absent from the cache are downloaded; cached
									// files are reused as they are.
									if(!HasBitmapLocal(info.ImageUrls[k]))
									{
										GetBitmapFromWeb(info.ImageUrls[k]);
									}
								}
							}
							
							myHandler.sendEmptyMessage(LOAD_OK);
						}
						else
						{
							myHandler.sendEmptyMessage(LOAD_FAIL);
						}
					}
					else
					{
						myHandler.sendEmptyMessage(LOAD_FAIL);
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					
					// Any exception, including one during image downloads after adList was set,
					// ends in LOAD_FAIL, which replaces adList with the default.
					myHandler.sendEmptyMessage(LOAD_FAIL);
				}
			}
		}
	}

	
	/**
	 * 判断广告是否需要更新
	 */
	public static boolean IsUpdateAd(Context c)
	{
		long serverTime=MyBanner.ReadServerTime(c);
		long localTime=MyBanner.GetAdDateFromLocal(c);
	
		// Both stored times default to -1, so with nothing stored this is false and the cache is
		// tried first.
		return localTime<serverTime;
	}
	
	/**
	 * 写入服务器时间
	 */
	public static void WriteServerTime(long serverTime,Context c)
	{
		SharedPreferences pref=c.getSharedPreferences("file_ad_server_time", Context.MODE_PRIVATE);
		SharedPreferences.Editor e=pref.edit();
		e.putLong("server_time", serverTime);
		e.commit();
	}
	
	public static long ReadServerTime(Context c)
	{
		SharedPreferences pref=c.getSharedPreferences("file_ad_server_time", Context.MODE_PRIVATE);
		// -1 when no server time has been stored.
		return pref.getLong("server_time", -1);
	}
}

/*
 * Sends a daily fortune notification. Each onStart launches PushThread unless one is running; it
 * wakes every 30 seconds, and in the configured hour, if today has not been pushed yet, it fetches
 * today's percentage, hands it to MyHandler as a message and records today in the file_today_push
 * preferences. MyHandler then builds the notification text with GetDes and posts it. onDestroy
 * sets isStop, which the loop reads after each sleep.
 */
package predictor.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import predictor.LZCalendar.ParseCalendar;
import predictor.dynamic.DynamicIO;
import predictor.dynamic.ParseDynamic;
import predictor.today.TodayDetailInfo;
import predictor.tw.ui.R;
import predictor.utilies.Translation;
import predictor.x.PaperUI;

public class TodayService extends Service
{
	/**
	 * Used both as the notification id, so a new push replaces the previous one, and as the
	 * message code for MyHandler.
	 */
	public static final int SHOW_NOTIFICATION = 0x401;		
	private Thread pushThread;
	private MyHandler handler;
	/**
	 * Written by onDestroy and read by PushThread; the loop checks it only after a sleep, so the
	 * thread can run up to one more 30-second cycle.
	 */
	private boolean isStop=false;

	@Override
	public void onCreate()
	{
		super.onCreate();
		pushThread = new PushThread();
		handler = new MyHandler();
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		System.out.println("服务onStart");
		// While a thread is alive, repeated starts do not add a second push loop.
		if (!pushThread.isAlive())
		{
			isStop=false;
			// A thread that has ended cannot start again, so each start runs a new one.
			pushThread = new PushThread();
			pushThread.start();
		} 
		else
			System.out.println("线程仍旧存活");
		// Any failure here is ignored, so the push loop started above keeps running.
		try
		{
			PaperUI.startPaperState(this, false);
		} catch (Exception e)
		{

		}
	}

	@Override
	public void onDestroy()
	{
		isStop=true;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	/**
	 * The key is the date as yyyy-MM-dd with Locale.US digits; ReadPush builds it the same way, so
	 * both formats must stay equal.
	 */
	public void WritePush(Date d)
	{
		SharedPreferences pref=getSharedPreferences("file_today_push", MODE_PRIVATE);
		SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		String key=f.format(d);
		SharedPreferences.Editor e=pref.edit();
		e.putBoolean(key, true);
		e.commit();
		System.out.println("写入："+key+"| true");
	}
	
	/**
	 * The false default means a day never written counts as not yet pushed.
	 */
	public boolean ReadPush(Date d)
	{
		SharedPreferences pref=getSharedPreferences("file_today_push", MODE_PRIVATE);
		SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		String key=f.format(d);		
		return pref.getBoolean(key, false);
	}
		
	public void ShowNotification(int per)
	{
		// Runs before Translation.ToTradition below, which uses the loaded dictionary.
		this.InitLang();
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification nof = new Notification(R.drawable.icon,
				getString(R.string.star_dynamic), System.currentTimeMillis());
		Intent go = new Intent(this, AcToday.class);
		go.putExtra("from", "push");
		// A tap opens AcToday with extra from=push; FLAG_AUTO_CANCEL removes the notification on
		// tap.
		PendingIntent intent = PendingIntent.getActivity(this, 1024, go, 0);
		nof.flags = Notification.FLAG_AUTO_CANCEL;
		
		 
		String msg = this.GetDes(per);
		if (CommonData.isTrandition())
			msg = Translation.ToTradition(msg);
		nof.setLatestEventInfo(this, getString(R.string.star_dynamic), msg,
				intent);
		nm.notify(SHOW_NOTIFICATION, nof);

	}
	/**
	 * Picks the text by percentage: above 75 a random good line, below 65 a random bad line, 65 to
	 * 75 the plain line, and -1, meaning no data, a general prompt; so 80 gives a good line, 70
	 * and 75 give the plain line.
	 */
	public String GetDes(int per)
	{
		String g1="今天综合运势不错哦，高达"+per+"%~~";
		String g2="今天综合运势有"+per+"%这么好，考虑买彩票哦";
		String g3="又是好运气的一天："+per+"%";	
		String[] good={g1,g2,g3};

		String b1="今天综合运势"+per+"%呢";
		String b2="今天综合运势不强，有"+per+"%加油哦~";
		String b3="今天看来得努力哦，综合运势："+per+"%";
		String[] bad={b1,b2,b3};

		String simple="今天总运势为"+per+"%呢~";
		String blur="快来看看今天的运势吧";
		
		Random rm=new Random();
		int index=rm.nextInt(3);
		if(per!=-1)
		{
			if(per>75)
				blur=good[index];
			else
				if(per<65)
					blur=bad[index];
			else
				blur=simple;
		}
		return blur;
	}
	/**
	 * The constellation defaults to aries. Only today's result is returned; the call for tomorrow
	 * matters only through GetData storing what it fetched with DynamicIO.WriteDayInfo.
	 */
	public int GetTodayData(Context c)
	{
		SharedPreferences pref=c.getSharedPreferences("file_today_push", c.MODE_PRIVATE);
		String constellation=pref.getString("key_today_star", "aries");
		Date now=new Date();
		int per=this.GetData(now, constellation, c);//获取到今天信息
		Calendar cal=Calendar.getInstance();
		cal.setTime(now);
		cal.add(Calendar.DATE, 1);//获取明天的信息
		this.GetData(cal.getTime(), constellation, c);
		return per;
		
	}
	/**
	 * Tries the stored day first, then ParseDynamic, storing a fetched result; returns its
	 * conclusion, or -1 when neither source gives one. The lunar info is filled but does not
	 * affect the result.
	 */
	public int GetData(Date date, String constellation, Context c)
	{
		int per=-1;
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);
		int year=cal.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added.
		int month=cal.get(Calendar.MONTH)+1;
		int day=cal.get(Calendar.DATE);
		
		TodayDetailInfo todayInfo=new TodayDetailInfo();
		todayInfo.lunarInfo=ParseCalendar.GetResult(year, month, day, R.raw.easy_yiji, c);
		todayInfo.starInfo=DynamicIO.ReadDayInfo(constellation, date, c);
		System.out.println("请求："+year+"-"+month+"-"+day+" "+constellation);
		if(todayInfo.starInfo==null)
		{
			// the gender chosen on the today screen (AcToday), so the push shows the figure shown there
			boolean isFemale=c.getSharedPreferences("file_today_gender", MODE_PRIVATE).getString("key_gender", "female").equals("female");
			todayInfo.starInfo=ParseDynamic.GetDayInfo(constellation, isFemale, date,  R.raw.color_explain, c);
			if(todayInfo.starInfo!=null)
			{
				per=todayInfo.starInfo.conclusion;
				DynamicIO.WriteDayInfo(todayInfo.starInfo, c);
				System.out.println("本地没有今天信息，从互联网获取 ");
			}
		}
		else
		{
			per=todayInfo.starInfo.conclusion;
			System.out.println("本地有信息");
		}
		return per;
		
	}
	private void InitLang()
	{
		if (CommonData.isTrandition())
		{
			try
			{
				Translation.InitDictionary(R.raw.fan, R.raw.jian, this);
			} catch (Exception e)
			{
				
			}
		}
	}

	/**
	 * Runs off the main thread so fetching data does not block it; the notification itself is
	 * posted through handler.
	 */
	class PushThread extends Thread
	{
		public void run()
		{
			System.out.println("每日服务启动");
			try
			{
				while (!isStop)
				{
					// Sleeping first means the first check comes 30 seconds after start.
					Thread.sleep(30 * 1000);
					// 读取配置信息
					SharedPreferences pref = getSharedPreferences("file_today_push", MODE_PRIVATE);
					boolean isPush = pref.getBoolean("key_today_ispush", true);
					String time = pref.getString("key_today_push_time", AcTodayOption.pushTime[0]);
					Date now=new Date();
					boolean isConsume=ReadPush(now);					
				    // The hour is the first two characters of the stored time, so a value starting
				    // "21" gives 21; a shorter or non-numeric value throws and ends the loop.
				    int hour = Integer.parseInt(time.substring(0, 2));
					Calendar cal = Calendar.getInstance();
					cal.setTime(now);
					if (isPush && cal.get(Calendar.HOUR_OF_DAY) == hour&&!isConsume)
					{
						System.out.println("显示今日推送");
						int per=GetTodayData(TodayService.this);
						Message msg = Message.obtain();
						msg.what = SHOW_NOTIFICATION;
						msg.arg1=per;
						handler.sendMessage(msg);						
						// Marking today after sending makes the later passes within the same hour
						// skip.
						WritePush(now);
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	/**
	 * Created in onCreate, so its messages are handled on the thread that created the service.
	 */
	class MyHandler extends Handler
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			// The default dispatch runs first, then a SHOW_NOTIFICATION message posts the
			// notification with arg1 as the percentage.
			super.dispatchMessage(msg);
			if (msg.what == SHOW_NOTIFICATION)
			{
				ShowNotification(msg.arg1);
			}

		}
	}
}

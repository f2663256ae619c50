/*
 * Runs a started service whose background thread wakes once an hour and, at most once per calendar
 * day, fetches new matches, appends them to local storage and asks a main-thread handler to post a
 * notification. The thread and the service share the isStop flag and the "file_chat_push"
 * preferences, which hold the push switch, the target time and one flag per date. onCreate must
 * run before onStart, because onStart tests the thread built there.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchLocal;
import predictor.love.LoveMatchServer;
import predictor.tw.ui.R;
import predictor.ui.lovematch.AcMainLoveMatch;
import predictor.user.UserLocal;
import predictor.utilies.Translation;

public class LoveService extends Service
{
	/**
	 * Cleared before each new thread starts and set in onDestroy; the loop reads it only after a
	 * sleep ends.
	 */
	private boolean isStop=false;
	
	private Thread pushThread;
	
	private MyHandler handler;
	
	public static final int SHOW_NOTIFICATION=999;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// A thread that was never started reports not alive, so the first onStart replaces this
		// one with a fresh PushThread and starts it.
		pushThread=new PushThread();
		handler=new MyHandler();
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		
		System.out.println("服务onStart");
		
		// A repeated start while the loop is alive leaves it running, so no second loop is
		// spawned.
		if(!pushThread.isAlive())
		{
			isStop=false;
			pushThread=new PushThread();
			pushThread.start();
		}
		else
		{
			System.out.println("线程仍旧存活");
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		isStop=true;
		// Interrupting the sleep makes it throw InterruptedException, which the outer catch
		// absorbs, so run returns without another check.
		pushThread.interrupt();
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	class PushThread extends Thread
	{
		@Override
		public void run()
		{
			System.out.println("每日服务启动");
			try
			{
				while (!isStop)
				{
					// The first check comes one hour (3,600,000 ms) after start.
					Thread.sleep(1000*60*60);
					
					SharedPreferences pref=getSharedPreferences("file_chat_push", Context.MODE_PRIVATE);
					boolean isPush=pref.getBoolean("key_chat_ispush", true);
					String sTime=pref.getString("key_chat_push_time", AcTodayOption.pushTime[0]);
					
					Date now=new Date();
					boolean isPushed=ReadPush(now);
					// The first two characters are read as the hour, e.g. "08:00" gives 8; a
					// non-numeric prefix throws into the outer catch and ends the loop.
					int targetHour=Integer.parseInt(sTime.substring(0, 2));
					
					Calendar cal=Calendar.getInstance();
					cal.setTime(now);
					
					int remain=LoveMatchLocal.GetRemainCount(LoveService.this);
					System.out.println("剩余："+remain);
					// With hourly checks the push fires on the first wake at or after targetHour,
					// e.g. target 8 and a wake at 8:40; later wakes that day find ReadPush true.
					if(isPush && remain>0 && !isPushed && cal.get(Calendar.HOUR_OF_DAY)>=targetHour
							&& UserLocal.IsLogin(LoveService.this))
					{
						List<String> except=new ArrayList<String>();
						for(LoveMatchInfo info:LoveMatchLocal.ReadList(LoveService.this, false, 3))
							except.add(info.userInfo.User);
						List<LoveMatchInfo> list=LoveMatchServer.getMachList(UserLocal.ReadUser(LoveService.this), remain, except, LoveService.this);
						LoveMatchLocal.WriteList(list, LoveService.this, Context.MODE_APPEND, false, 3);
						// The handler was created in onCreate on the service's main thread, so the
						// notification is built there rather than on this worker.
						handler.sendMessage(handler.obtainMessage(SHOW_NOTIFICATION, list));
						// The day is marked even when the fetched list is empty; the handler then
						// shows nothing.
						WritePush(now);
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	public void WritePush(Date d)
	{
		SharedPreferences pref=getSharedPreferences("file_chat_push", Context.MODE_PRIVATE);
		SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		// Keys are the local date as yyyy-MM-dd, so one true entry accumulates per pushed day.
		String key=f.format(d);
		
		SharedPreferences.Editor e=pref.edit();
		e.putBoolean(key, true);
		e.commit();
		
		System.out.println("写入："+key+"| true");
	}
	
	public boolean ReadPush(Date d)
	{
		SharedPreferences pref=getSharedPreferences("file_chat_push", Context.MODE_PRIVATE);
		SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		String key=f.format(d);
		
		// A day with no stored key reads as not yet pushed.
		return pref.getBoolean(key, false);
	}
	
	@SuppressWarnings("deprecation")
	public void ShowNotification(List<LoveMatchInfo> list)
	{
		InitLang();
		
		NotificationManager nm=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		Notification nof=new Notification(R.drawable.category_love_match, "月老红线来了", System.currentTimeMillis());
		
		Intent go=new Intent(this,AcMainLoveMatch.class);
		go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		go.putExtra("from", "push");
		PendingIntent contentIntent=PendingIntent.getActivity(this, 991, go,0);
		
		String s="月老为您牵来"+list.size()+"条红线,快快来接";
		if(CommonData.isTrandition())
		{
			s=Translation.ToTradition(s);
		}
		
		nof.setLatestEventInfo(this, "月老红线", s,contentIntent);
		// Reusing id SHOW_NOTIFICATION replaces any earlier notification posted by this method.
		nm.notify(SHOW_NOTIFICATION, nof);
	}
	
	private void InitLang()
	{
		if(CommonData.isTrandition())
		{
			try
			{
				Translation.InitDictionary(R.raw.fan, R.raw.jian, this);
			}
			catch(Exception ex)
			{
				
			}
		}
	}
	
	class MyHandler extends Handler
	{
		@SuppressWarnings("unchecked")
		@Override
		public void dispatchMessage(Message msg)
		{
			super.dispatchMessage(msg);
			
			if(msg.what==SHOW_NOTIFICATION)
			{
				List<LoveMatchInfo> list=(List<LoveMatchInfo>)msg.obj;
				if(list.size()>0)
				{
					ShowNotification(list);
				}
			}
		}
	}
}

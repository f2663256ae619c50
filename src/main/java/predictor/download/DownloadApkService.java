/*
 * Downloads an APK in a foreground service and reports its progress in a custom notification. The
 * static run overloads form a chain: an optional "already installed" confirmation, then a
 * mobile-data confirmation unless on Wi-Fi, then a start intent carrying a DownloadInfo.
 * onStartCommand hands the URL to DownloadUtil and redraws the notification from its callbacks
 * under an id derived from the URL. On success, tapping the notification broadcasts
 * "app_update.broadcast" to UpdateAppReceiver, which installs the same lzxz.apk file this service
 * writes.
 */
package predictor.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import com.easemob.chatuidemo.PredictorApplication2;
import predictor.ui.R;
import predictor.util.MD5;
import predictor.util.MyUtil;
import predictor.util.NetworkDetectorUtil;
import predictor.util.ToastUtil;

public class DownloadApkService extends Service {
    /**
     * Serializable so it can travel as the "downloadInfo" intent extra that onStartCommand reads
     * back.
     */
    public static class DownloadInfo implements Serializable{
        private static final long serialVersionUID = 1L;
        public String title,content,url,icon;
        /**
         * optString turns missing keys into empty strings; malformed JSON is only printed, leaving
         * the fields unchanged.
         */
        public void fromJson(String json)
        {
            try {
                JSONObject jObj=new JSONObject(json);
                title=jObj.optString("title");
                content=jObj.optString("content");
                url=jObj.optString("url");;
                icon=jObj.optString("icon");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null if building the JSON throws.
         */
        public String toJson()
        {
            String str=null;
            try {
                JSONObject jObj=new JSONObject();
                jObj.put("title",title);
                jObj.put("content",content);
                jObj.put("url",url);
                jObj.put("icon",icon);
                str=jObj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }
    }

    /**
     * "#.##" drops trailing zeros, so 1572864 bytes/s shows as "1.5MB/s"; the "0.00" format inside
     * onDownloading is a separate local.
     */
    private DecimalFormat df = new DecimalFormat("#.##");
    private NotificationManager notificationManager;
    private Map<String, DownloadInfo> map = new HashMap<>();
    /**
     * When MyUtil.checkPackage reports the package, asks the user first; either path continues
     * into the Wi-Fi check overload, and cancelling does nothing.
     */
    public static void run(Activity activity, String alertTitle, String alertContent, final String title, final String content, final String downloadUrl, final String icon, String packageName){
        if(MyUtil.checkPackage(activity, packageName)){
            new AlertDialog.Builder(activity).setTitle(MyUtil.TranslateChar("提示", activity)).setMessage(MyUtil.TranslateChar("此应用已经安装，是否重新下载安装？", activity)).setPositiveButton(MyUtil.TranslateChar("确定", activity), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DownloadApkService.run(activity, alertTitle, alertContent, title, content, downloadUrl, icon);
                }
            }).setNegativeButton(MyUtil.TranslateChar("取消", activity), null).create().show();
        }else{
            DownloadApkService.run(activity, alertTitle, alertContent, title, content, downloadUrl, icon);
        }
    }

    /**
     * On Wi-Fi the download starts at once; on any other network type it waits for the user to
     * confirm the caller's alert text.
     */
    public static void run(Activity activity, String alertTitle, String alertContent, final String title, final String content, final String downloadUrl, final String icon){
        if(NetworkDetectorUtil.getNetworkType(activity) == ConnectivityManager.TYPE_WIFI){
            DownloadApkService.run(activity, title, content, downloadUrl, icon);
        }else{
            new AlertDialog.Builder(activity).setTitle(MyUtil.TranslateChar(alertTitle, activity)).setMessage(MyUtil.TranslateChar(alertContent, activity)).setPositiveButton(MyUtil.TranslateChar("确定", activity), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DownloadApkService.run(activity, title, content, downloadUrl, icon);
                }
            }).setNegativeButton(MyUtil.TranslateChar("取消", activity), null).create().show();
        }
    }

    /**
     * Packs the four strings into a DownloadInfo so the service receives them through the intent.
     */
    public static void run(Context context, String title, String content, String downloadUrl, String icon) {
        ToastUtil.makeText("应用已经开始下载");
        Intent intent=new Intent(context, DownloadApkService.class);
        DownloadInfo downloadInfo=new DownloadInfo();
        downloadInfo.title=title;downloadInfo.content=content;downloadInfo.url=downloadUrl;downloadInfo.icon=icon;
        intent.putExtra("downloadInfo",downloadInfo);
        // A service started with startForegroundService must call startForeground promptly, which
        // onCreate does on the same API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * On O and later, posts a blank placeholder notification under id 10101 to enter the
     * foreground; below O the service runs without one.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "DownloadApkService", "灵占星座", NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification = new Notification.Builder(getApplicationContext(), "DownloadApkService").build();
            // From Q, startForeground is given the data-sync service type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(10101, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(10101, notification);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start request begins its own download, and each one writes to the same lzxz.apk path.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null)
        {
            // Expects the extra set by run(Context, ...); a redelivered intent carries the same
            // extra.
            final DownloadInfo downloadInfo = (DownloadInfo)intent.getSerializableExtra("downloadInfo");

            final int notifyId = getNotifyId(downloadInfo.url);
            // Writes to the app's external Downloads directory under a fixed name, which
            // UpdateAppReceiver rebuilds to find the file.
            DownloadUtil.get().download(downloadInfo.url, PredictorApplication2.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "lzxz.apk", new DownloadUtil.OnDownloadListener() {
                /**
                 * 下载成功
                 */
                @Override
                public void onDownloadSuccess(File file) {
                    // Passing true makes the content intent target UpdateAppReceiver with the
                    // install action; the lines below switch the layout to a full bar with no size
                    // or speed text.
                    final Notification notification = getNotification(notifyId, downloadInfo.title, downloadInfo.content, PredictorApplication2.getInstance().getApplicationInfo().icon, BitmapFactory.decodeResource(getResources(), PredictorApplication2.getInstance().getApplicationInfo().icon), true);
                    RemoteViews remoteViews = notification.contentView;
                    remoteViews.setTextViewText(R.id.content, "点击安装");
                    remoteViews.setProgressBar(R.id.downloadFile_pb, 100, 100, false);
                    remoteViews.setViewVisibility(R.id.progress, View.GONE);
                    remoteViews.setViewVisibility(R.id.speed, View.GONE);
                    notification.contentView = remoteViews;
                    notificationManager.notify(notifyId, notification);
                    // Other components listening on EventBus for this string learn the APK is
                    // ready.
                    EventBus.getDefault().post("install_app");
                    // stopSelf(startId) stops the service only if no newer start request has
                    // arrived since this one.
                    stopSelf(startId);
                }

                /**
                 * 下载进度
                 *
                 * @param progress 已下载的字节数
                 */
                @Override
                public void onDownloading(long progress, long total, long speed) {
                    final Notification notification = getNotification(notifyId, downloadInfo.title, downloadInfo.content, PredictorApplication2.getInstance().getApplicationInfo().icon, BitmapFactory.decodeResource(getResources(), PredictorApplication2.getInstance().getApplicationInfo().icon), false);
                    RemoteViews remoteViews = notification.contentView;
                    // Percentage for the bar, e.g. 512000 of 1024000 bytes gives 50; a total of
                    // zero or less (unknown length) gives 0.
                    int scale = total > 0 ? (int) (progress * 100 / total) : 0;
                    Log.e("scale", String.valueOf(scale));

                    //保留2位小数点
                    DecimalFormat df = new DecimalFormat("0.00");
                    float mProgress = progress / 1024.0f / 1024.0f;

                    // Clamped only for the size text; scale was already worked out from the
                    // original total.
                    if (total < 0) {
                        total = 0;
                    }
                    float mTotal = total / 1024.0f / 1024.0f;

                    String strProgress = df.format(mProgress) + "MB/" + df.format(mTotal) + "MB";
                    remoteViews.setProgressBar(R.id.downloadFile_pb, 100, scale, false);
                    // Above 1048576 bytes/s the speed shows in MB/s with up to two decimals;
                    // otherwise in whole KB/s by integer division, e.g. 51200 gives "50KB/s".
                    if (speed > 1048576) {
                        remoteViews.setTextViewText(R.id.speed, DownloadApkService.this.df.format((float) speed / 1048576) + "MB/s");
                    } else {
                        remoteViews.setTextViewText(R.id.speed, (speed / 1024) + "KB/s");
                    }
                    remoteViews.setTextViewText(R.id.progress, strProgress);
                    remoteViews.setViewVisibility(R.id.resume_download, View.GONE);
                    remoteViews.setViewVisibility(R.id.speed, View.VISIBLE);
                    notification.contentView = remoteViews;
                    notificationManager.notify(notifyId, notification);
                }

                /**
                 * 下载过程中出现异常
                 */
                @Override
                public void onDownloadFailed(Exception e) {
                    // Removes this download's progress notification; the foreground placeholder
                    // under 10101 is not cancelled here.
                    notificationManager.cancel(notifyId);
                    stopSelf(startId);
                }
            });
        }
        // If the process is killed, the system restarts the service and delivers the last intent
        // again, which restarts the download.
        return START_REDELIVER_INTENT;
    }


    //构建通知notifyId
    private int getNotifyId(String url) {
        // Strips letters from the MD5 text, left-pads with eight zeros and keeps the last eight
        // digits, so the id always fits in an int. For example, digits "123" become "00000000123",
        // then "00000123", then 123. The same URL always maps to the same id, so its updates
        // replace one notification.
        String resultString = "00000000" + MD5.getMD5(url).replaceAll("[a-zA-Z]", "");
        return Integer.parseInt(resultString.substring(resultString.length()-8));
    }

    //构建通知
    private Notification getNotification(int notifyId, String tickerText, String contentTitle, int smallIcon, Bitmap bitmap, boolean setLastResume) {
        // Creating a channel that already exists does not duplicate it, so calling this on every
        // progress update is harmless.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("predictor_app_update", "应用更新", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        Intent intent=new Intent();
        // Only the finished state gets a broadcast target; while downloading the content intent
        // carries no component or action.
        if(setLastResume){
            intent.setComponent(new ComponentName(getPackageName(), "predictor.download.UpdateAppReceiver"));
            intent.setAction("app_update.broadcast");
            tickerText = "点击安装";
            contentTitle = "";
        }
        RemoteViews remoteViews = getRemoteViews(DownloadApkService.this, contentTitle);
        // notifyId is the PendingIntent request code, so each download gets its own pending
        // broadcast, and FLAG_UPDATE_CURRENT refreshes its extras. The notification is ongoing and
        // not auto-cancelled, so it stays even after the download finishes.
        return new NotificationCompat.Builder(this, "predictor_app_update")
                .setContentTitle(MyUtil.TranslateChar(tickerText, this))
                .setContentText(MyUtil.TranslateChar(contentTitle, this))
                .setContentIntent(PendingIntent.getBroadcast(this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))//进行跳转
                .setTicker(MyUtil.TranslateChar(tickerText, this)) //顶部栏显示的文字
                .setWhen(System.currentTimeMillis())//返回当前系统的时间
                .setAutoCancel(false)
                .setOngoing(true) //true使得不能滑动删除
                .setLargeIcon(bitmap)
                .setSmallIcon(smallIcon)
                .setContent(remoteViews)
                .build();
    }

    //自定义通知布局
    private RemoteViews getRemoteViews(Context context, String content) {
        // Starts with the app icon, an empty bar and the resume control hidden; the download
        // callbacks fill in the rest.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.downloadfile_layout);
        remoteViews.setImageViewResource(R.id.icon, PredictorApplication2.getInstance().getApplicationInfo().icon);
        remoteViews.setProgressBar(R.id.downloadFile_pb, 100, 0, false);
        remoteViews.setViewVisibility(R.id.resume_download, View.GONE);
        remoteViews.setTextViewText(R.id.content, content);
        return remoteViews;
    }
}

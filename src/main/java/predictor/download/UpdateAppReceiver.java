/*
 * Handles two broadcasts that both end in the system package installer. "app_update.broadcast"
 * comes from the notification DownloadApkService posts on success and installs the lzxz.apk file
 * that service wrote. DownloadManager's completion broadcast is matched against the id saved in
 * DownloadAppUtils: a failed download is removed and a successful one is installed from the path
 * stored there. The query cursor is closed whatever happens.
 */
package predictor.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

import com.easemob.chatuidemo.PredictorApplication2;

public class UpdateAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Cursor cursor = null;
        try {
            // The file path must match the directory and name DownloadApkService passes to
            // DownloadUtil.
            if("app_update.broadcast".equals(intent.getAction())){
                try {
                    File downloadFile = new File(PredictorApplication2.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "lzxz.apk");
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri contentUri;
                        contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", downloadFile);
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        install.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
                    }
                    // A receiver's context is not an Activity, so starting an activity from it
                    // needs a new task.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                } catch (Exception e) {
                    Log.e("Exception", Log.getStackTraceString(e));
                }
            }else if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
               Log.e("UpdateAppReceiver","下载完成广播接收到");
                // The stored id is queried rather than the id carried by the broadcast; a negative
                // value means no download is tracked.
                long downloadId = DownloadAppUtils.downloadUpdateApkId;
                if (downloadId < 0) {
                    return;
                }
                DownloadManager downloadManager;

                    /* query download status */
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                cursor = downloadManager.query(query);
                // An empty cursor means DownloadManager no longer knows the id, so nothing
                // happens.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Only failed and successful statuses are acted on; pending, running and
                    // paused ones fall through.
                    switch (status) {
                            //下载失败
                        case DownloadManager.STATUS_FAILED: {
                            downloadManager.remove(downloadId);
                            break;
                        }
                        //下载成功
                        case DownloadManager.STATUS_SUCCESSFUL: {
                            // Without a recorded file path there is nothing to install, so the
                            // success case ends here.
                            if(DownloadAppUtils.downloadUpdateApkFilePath == null) break;
                            Log.e("UpdateAppReceiver", "开始跳转安装");
                            File downloadFile = DownloadAppUtils.downloadUpdateApkFilePath;
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri contentUri;
                                contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", downloadFile);
                                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            } else {
                                install.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
                            }
                            context.startActivity(install);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", Log.getStackTraceString(e));
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return for a negative id, while the cursor
            // is still null.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

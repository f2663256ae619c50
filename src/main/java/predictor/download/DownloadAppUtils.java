/*
 * Static state shared between starting an update download and handling its completion.
 */
package predictor.download;

import java.io.File;

/**
 * 交给系统DownloadManager的更新包：下载编号与保存位置，供UpdateAppReceiver在下载完成时安装
 */
public class DownloadAppUtils {
	/**
	 * Stays -1 until a download id is stored.
	 */
	public static long downloadUpdateApkId = -1;
	public static File downloadUpdateApkFilePath;
}

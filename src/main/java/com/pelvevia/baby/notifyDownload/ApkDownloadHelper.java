/*
 * Starts and tracks downloads that show progress in a notification. downloadApk saves an APK into
 * a fixed download folder and opens the system installer on success, while downLoadFile fetches
 * any file and takes its name from the server response. One shared instance keeps a map from URL
 * to ApkDownload, so a URL already downloading is ignored, and it also serves as the OnApkDownload
 * listener the tasks call when they finish or fail. Each download gets a fresh notification id
 * from a counter stored in SharedPreferences.
 */
package com.pelvevia.baby.notifyDownload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pelvevia.baby.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 下载获取器
 * 
 */
public class ApkDownloadHelper implements OnApkDownload {

	/**
	 * Download folder path, filled in by initFile in the constructor before any download can
	 * start.
	 */
	private String rootFile = "";

	private Context mContext;
	/**
	 * 消息通知
	 */
	private NotificationManager mNotifiManager;

	/**
	 * 下载列表,每次请求都需要记录
	 */
	private HashMap<String, ApkDownload> mDownloadMap;

	private static ApkDownloadHelper mDownloadHelper;

	private ApkDownloadHelper(Context mContext) {
		// Keeps the application context, so the shared instance does not hold on to the Context
		// passed in.
		this.mContext = mContext.getApplicationContext();
		mNotifiManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Entries are added when a task starts and removed by processDownloadState, so while a URL
		// is present a second request for it does nothing.
		mDownloadMap = new HashMap<String, ApkDownload>();
		initFile();
	}

	/**
	 * Only the first call builds the instance; the context passed on any later call is ignored.
	 */
	public static ApkDownloadHelper getInstance(Context context) {
		if (null == mDownloadHelper) {
			mDownloadHelper = new ApkDownloadHelper(context);
		}

		return mDownloadHelper;
	}

	/**
	 * 下载文件
	 */
	public void downLoadFile(String downloadUrl) {
		if (null == mDownloadMap.get(downloadUrl)) {
			RemoteViews remoteView = null;
			remoteView = new RemoteViews(mContext.getPackageName(), R.layout.notification_file_download);
			remoteView.setTextViewText(R.id.filedolowad_tvPercent, "已下载:" + 0 + "KB");
			remoteView.setTextViewText(R.id.filedolowad_tvTitle, "正在获取文件名..");
			Notification notifi = new Notification();
			notifi.contentView = remoteView;
			notifi.when = System.currentTimeMillis();
			notifi.tickerText = "开始下载附件,请稍等...";
			notifi.flags = Notification.FLAG_ONGOING_EVENT;
			notifi.defaults = Notification.DEFAULT_LIGHTS;
			notifi.icon = android.R.drawable.stat_sys_download;
			ApkDownload apkDownload = new ApkDownload();
			apkDownload.setApkName("正在获取文件名..");
			apkDownload.setApkDownloadUrl(downloadUrl);
			// Only the folder is stored here; FileDownLoadTask replaces it with the full file path
			// once the response gives a name.
			apkDownload.setApkFile(rootFile);
			apkDownload.setApkNotifiCode(getDownloadCode());
			// 先启动下载通知 获取文件名时才会显示
			mNotifiManager.notify(apkDownload.getApkNotifiCode(), notifi);
			FileDownLoadTask task = new FileDownLoadTask(mNotifiManager, notifi, this, apkDownload);
			task.execute("");
			mDownloadMap.put(downloadUrl, apkDownload);
		}
	}

	/**
	 * 下载APK文件
	 * 
	 * @param downloadUrl
	 *            下载路径
	 * @param apkName
	 *            下载文件名 若不包含.apk 将自己添加
	 */

	public void downloadApk(String downloadUrl, String apkName) {
		if (null == mDownloadMap.get(downloadUrl)) {
			// Only APK downloads require Wi-Fi; on any other active network a toast is shown and
			// nothing is recorded.
			if (!checkIsWifi()) {
				Toast.makeText(mContext, "当前网络不是wifi，暂无法进行下载", Toast.LENGTH_SHORT).show();
				return;
			}
			// Appends the extension when it is missing, so "app" becomes "app.apk" while "app.apk"
			// stays as it is.
			if (!apkName.endsWith(".apk")) {
				apkName += ".apk";
			}
			File file = new File(rootFile + "/" + apkName);
			// Any earlier file with this name is deleted and an empty one is created; if creation
			// fails, only a log line is written and the download still starts.
			if (file.exists()) {
				file.delete();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.e("IOException", "文件新建失败");
			}

			RemoteViews remoteView = null;
				remoteView = new RemoteViews(mContext.getPackageName(), R.layout.notification_download);
				remoteView.setTextViewText(R.id.dolowad_tvPercent, "0%");
				remoteView.setTextViewText(R.id.dolowad_tvTitle, apkName);
			
			Notification notifi = new Notification();
			notifi.contentView = remoteView;
			notifi.when = System.currentTimeMillis();
			notifi.tickerText = "开始下载" + apkName;
			notifi.flags = Notification.FLAG_ONGOING_EVENT;
			notifi.defaults = Notification.DEFAULT_LIGHTS;
			notifi.icon = android.R.drawable.stat_sys_download;
			ApkDownload apkDownload = new ApkDownload();
			apkDownload.setApkName(apkName);
			apkDownload.setApkDownloadUrl(downloadUrl);
			apkDownload.setApkFile(file.getAbsolutePath());
			apkDownload.setApkNotifiCode(getDownloadCode());
			// The first progress notification uses the same id that the task and
			// processDownloadState later reuse to update or replace it.
			mNotifiManager.notify(apkDownload.getApkNotifiCode(), notifi);
			ApkDownLoadTask task = new ApkDownLoadTask(mNotifiManager, notifi, this, apkDownload);
			task.execute("");
			mDownloadMap.put(downloadUrl, apkDownload);
		}
	}

	/**
	 * 判断是否为wifi
	 * 
	 * @return
	 */
	private boolean checkIsWifi() {
		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * 初始化目标文件
	 */
	private void initFile() {
		String sdCard = "";
		// Uses external storage when it is mounted and otherwise the app's internal files folder.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			sdCard = Environment.getExternalStorageDirectory().toString();
		} else {
			sdCard = mContext.getFilesDir().toString();
		}
		// The babysante/Dowloads subfolder under that base holds every download.
		rootFile = sdCard + "/" + "babysante" + "/Dowloads";
		// 目录不存在 先创建
		File file = new File(rootFile);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	private static final String APK_DOWNLOAD_CODE = "APK_DOWNLOAD_CODE";

	/**
	 * 获取apk下载code
	 * 
	 * @return
	 */
	@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles" })
	private int getDownloadCode() {
		// Reads a counter kept across runs, adds 1 and saves it before returning, so ids go 1, 2,
		// 3 and keep counting after a restart.
		SharedPreferences sp = mContext.getSharedPreferences(APK_DOWNLOAD_CODE, Context.MODE_WORLD_WRITEABLE | Context.MODE_WORLD_READABLE);
		int code = sp.getInt(APK_DOWNLOAD_CODE, 0);
		code += 1;
		sp.edit().putInt(APK_DOWNLOAD_CODE, code).commit();
		return code;
	}

	@Override
	public void onApkDownloadFinish(String dowloadUrl) {
		processDownloadState(dowloadUrl, true);
	}

	@Override
	public void onApkDownloadError(String dowloadUrl) {
		processDownloadState(dowloadUrl, false);
	}

	/**
	 * 下载结果处理
	 * 
	 * @param dowloadUrl
	 * @param isSuccess
	 */
	private void processDownloadState(String dowloadUrl, boolean isSuccess) {
		// Callbacks for a URL not in the map are ignored.
		ApkDownload apkDownload = mDownloadMap.get(dowloadUrl);
		if (null != apkDownload) {
			if (isSuccess) {
				// 做安装触发
				// 取消通知
				mNotifiManager.cancel(apkDownload.getApkNotifiCode());
				Intent installIntent = new Intent();
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installIntent.setAction("android.intent.action.VIEW");
				// Opening the saved file with the package-archive MIME type hands it to the system
				// installer; FLAG_ACTIVITY_NEW_TASK is needed because the context is not an
				// Activity.
				installIntent.setDataAndType(Uri.fromFile(new File(apkDownload.getApkFile())), "application/vnd.android.package-archive");
				mContext.startActivity(installIntent);
			} else {
				// On failure, a warning replaces the progress notification under the same id and
				// clears itself when tapped.
				Notification notifi = new Notification();
				notifi.when = System.currentTimeMillis();
				notifi.icon = android.R.drawable.stat_sys_warning;
				notifi.tickerText = apkDownload.getApkName() + "下载失败";
				PendingIntent pi = PendingIntent.getBroadcast(mContext, 3, new Intent(""), 0);
				notifi.setLatestEventInfo(mContext, apkDownload.getApkName(), "下载失败", pi);
				notifi.flags = Notification.FLAG_AUTO_CANCEL;
				notifi.defaults = Notification.DEFAULT_LIGHTS;
				mNotifiManager.notify(apkDownload.getApkNotifiCode(), notifi);
			}
			// 任务移除
			mDownloadMap.remove(dowloadUrl);
		}
	}

	@Override
	public void onFileDownloadFinish(String dowloadUrl) {
		// Looks up the finished file download by URL and cancels its progress notification.
		ApkDownload apkDownload = mDownloadMap.get(dowloadUrl);
		if (null != apkDownload) {
			// 取消通知
			mNotifiManager.cancel(apkDownload.getApkNotifiCode());
			Intent installIntent = new Intent();
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setAction("android.intent.action.VIEW");
			installIntent.setDataAndType(Uri.fromFile(new File(apkDownload.getApkFile())), "application/vnd.android.package-archive");
		}
	}
}

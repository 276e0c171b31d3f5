/*
 * Downloads an APK over HTTP on a background thread and streams it into the file named by an
 * ApkDownload. As bytes arrive, it redraws a percentage bar in a notification the caller created
 * and posted under the same id. Results go back through OnApkDownload: errors are reported from
 * inside the background work, and success is reported from onPostExecute when a file path is
 * returned.
 */
package com.pelvevia.baby.notifyDownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.AsyncTask;

import com.pelvevia.baby.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * AsyncTask 执行下载任务并整合 notification 更新进度 参数2为下载进度，参数3为下载结果
 * 
 */
public class ApkDownLoadTask extends AsyncTask<String, Float, String> {

	/**
	 * 上一次进度
	 */
	private int last;
	/**
	 * 消息通知
	 */
	private Notification notification;
	/**
	 * apk下载完成监听
	 */
	private OnApkDownload onApkDownload;
	/**
	 * apk下载对象
	 */
	private ApkDownload apkDownload;
	/**
	 * 通知消息管理器
	 */
	private NotificationManager notifiManager;

	public ApkDownLoadTask(NotificationManager notifiManager, Notification notification, OnApkDownload onApkDownload, ApkDownload apkDownload) {
		this.notification = notification;
		this.onApkDownload = onApkDownload;
		this.apkDownload = apkDownload;
		this.notifiManager = notifiManager;
	}

	@Override
	protected String doInBackground(String... params) {
		String apkFile = null;
		try {
			HttpGet request = new HttpGet(apkDownload.getApkDownloadUrl());
			HttpResponse response = new DefaultHttpClient().execute(request);
			// Any status other than 200 reports an error and leaves the result null, so
			// onPostExecute reports nothing further.
			if (response.getStatusLine().getStatusCode() == 200) {
				response.getAllHeaders();
				InputStream is = response.getEntity().getContent();
				try {
					OutputStream os = new FileOutputStream(apkDownload.getApkFile());
					try {
						byte[] bytes = new byte[1024];
						int buffer;
						// Total size taken from the response; progress is bytes so far divided by
						// this value, so 512 of 2048 bytes gives 0.25.
						long length = response.getEntity().getContentLength();
						int nowlength = 0;
						while ((buffer = is.read(bytes)) != -1) {
							os.write(bytes, 0, buffer);
							nowlength += buffer;
							onProgressUpdate((nowlength * 1.0f) / length);
							os.flush();
						}
					} finally {
						os.close();
					}
				} finally {
					is.close();
				}
				// Set only after both streams close without an exception, so a non-null result
				// means the whole body was written.
				apkFile = apkDownload.getApkFile();
			} else {
				onApkDownload.onApkDownloadError(apkDownload.getApkDownloadUrl());
			}
		} catch (Exception e) {
			onApkDownload.onApkDownloadError(apkDownload.getApkDownloadUrl());
		}
		return apkFile;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			onApkDownload.onApkDownloadFinish(apkDownload.getApkDownloadUrl());
		}
	}

	@Override
	protected void onProgressUpdate(Float... values) {
		// Converts the fraction to a whole percent, so 0.256 becomes 25, and rewrites the
		// notification only when that number differs from the last one shown.
		final int now = (int) (values[0] * 100);
		if (now != last) {
			notification.contentView.setTextViewText(R.id.dolowad_tvPercent, now + "%");
			notification.contentView.setProgressBar(R.id.download_proBar, 100, now, false);
			notifiManager.notify(apkDownload.getApkNotifiCode(), notification);
			last = now;
		}
	}
}

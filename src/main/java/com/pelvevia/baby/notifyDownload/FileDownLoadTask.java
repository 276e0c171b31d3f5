/*
 * Downloads a file of any type over HTTP on a background thread, names it from the
 * Content-Disposition header and saves it in the folder held by the ApkDownload. While bytes
 * arrive it shows the amount downloaded in the notification, and it reports errors, or completion
 * through onFileDownloadFinish, to OnApkDownload. The ApkDownload passed in is changed in place,
 * with its file field going from folder to full path.
 */
package com.pelvevia.baby.notifyDownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.AsyncTask;
import android.util.Log;

import com.pelvevia.baby.R;
import com.pelvevia.baby.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * AsyncTask 执行下载任务并整合 notification 更新进度 参数2为下载进度，参数3为下载结果
 * 
 */
public class FileDownLoadTask extends AsyncTask<String, Float, String> {

	/**
	 * 上一次进度
	 */
	private float last;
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

	public FileDownLoadTask(NotificationManager notifiManager, Notification notification, OnApkDownload onApkDownload, ApkDownload apkDownload) {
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
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = response.getEntity().getContent();
				try {
					// The name is read from the headers and getFilePath clears any old file at
					// that path; the shared ApkDownload then holds the full path the listener
					// later reads.
					String filePath = getFilePath(apkDownload.getApkFile(), getFileName(response));
					apkDownload.setApkFile(filePath);
					OutputStream os = new FileOutputStream(apkDownload.getApkFile());
					try {
						byte[] bytes = new byte[1024];
						int buffer;
						response.getEntity().getContentLength();
						int nowlength = 0;
						while ((buffer = is.read(bytes)) != -1) {
							os.write(bytes, 0, buffer);
							nowlength += buffer;
							// Passes the running byte total rather than a fraction;
							// onProgressUpdate formats it as a size.
							onProgressUpdate((float) nowlength);
							os.flush();
						}
					} finally {
						os.close();
					}
				} finally {
					is.close();
				}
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
			onApkDownload.onFileDownloadFinish(apkDownload.getApkDownloadUrl());
		}
	}

	/**
	 * Minimum number of new bytes between notification updates.
	 */
	private static final int KB = 1000;

	@Override
	protected void onProgressUpdate(Float... values) {
		float now = values[0];
		// Field last holds the byte count at the previous redraw; a redraw happens only after more
		// than 1000 new bytes. For example, with last at 0 a count of 1024 updates and sets last
		// to 1024, and a later count of 1500 then does not.
		if (now - last > KB) {
			notification.contentView.setTextViewText(R.id.filedolowad_tvPercent, "已下载:" + FileUtil.getFormatFileSize((long) now));
			notifiManager.notify(apkDownload.getApkNotifiCode(), notification);
			last = now;
		}
	}

	/**
	 * 获取文件名
	 * 
	 * @param response
	 * @return
	 */
	private String getFileName(HttpResponse response) {
		// 创建一个接头，接受返回HTTP头字段的视图。
		Header contentHeader = response.getFirstHeader("Content-Disposition");
		String filename = null;
		// A name is taken only when the header exists, parses into exactly one element and that
		// element has a filename parameter; otherwise null is returned and the title keeps its
		// placeholder.
		if (contentHeader != null) {
			HeaderElement[] values = contentHeader.getElements();
			if (values.length == 1) {
				NameValuePair param = values[0].getParameterByName("filename");
				// Only the last path segment is kept, so a value of "docs/report.pdf" yields
				// "report.pdf".
				if (param != null) {
					try {
						// 只保留文件名部分，防止路径穿越
						filename = new File(param.getValue()).getName();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (null != filename) {
			notification.contentView.setTextViewText(R.id.filedolowad_tvTitle, filename);
		}
		return filename;
	}

	/**
	 * 获取文件路径
	 * 
	 * @param fileName
	 * @return path
	 */
	public static String getFilePath(String rootFile, String fileName) {
		// Deletes any file already at this path and creates an empty one; a creation failure is
		// only logged, and the absolute path is returned either way.
		File file = new File(rootFile + "/" + fileName);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			Log.e("IOException", "文件新建失败");
		}
		return file.getAbsolutePath();
	}
}

/*
 * Describes one download job: a display name, the source address, the local file path to save to,
 * and the number of its notification.
 */
package com.pelvevia.baby.notifyDownload;

import java.io.Serializable;

/**
 * 一个下载任务：名称、地址、保存路径和通知编号。
 */
public class ApkDownload implements Serializable {

	private static final long serialVersionUID = 1L;
	private String apkName;
	private String apkDownloadUrl;
	private String apkFile;
	/**
	 * Defaults to 0 when never set, while the string fields default to null.
	 */
	private int apkNotifiCode;

	public String getApkName() { return apkName; }
	public void setApkName(String apkName) { this.apkName = apkName; }
	public String getApkDownloadUrl() { return apkDownloadUrl; }
	public void setApkDownloadUrl(String apkDownloadUrl) { this.apkDownloadUrl = apkDownloadUrl; }
	public String getApkFile() { return apkFile; }
	public void setApkFile(String apkFile) { this.apkFile = apkFile; }
	public int getApkNotifiCode() { return apkNotifiCode; }
	public void setApkNotifiCode(int apkNotifiCode) { this.apkNotifiCode = apkNotifiCode; }
}

package com.pelvevia.baby.notifyDownload;

/**
 * 下载结束的回调, 参数是下载地址 (用来找到对应的下载)
 */
public interface OnApkDownload {

	/** apk 下载完成 */
	void onApkDownloadFinish(String dowloadUrl);

	/** 下载失败 */
	void onApkDownloadError(String dowloadUrl);

	/** 普通文件下载完成 */
	void onFileDownloadFinish(String dowloadUrl);
}

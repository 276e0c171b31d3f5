/*
 * Describes one installed application (name, package, version code, version name and icon) and can
 * start that application through the system launch intent for its package.
 */
package com.pelvevia.baby.notifyDownload;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * 安装的应用信息对象
 * 
 */
public class AppInfo {

	// 应用名
	private String appName;
	// 包名
	private String appPackegeName;
	// 版本号
	private String appVersionCode;
	// 版本名
	private String appVersionName;
	// 应用icon
	private Drawable appIcon;

	/**
	 * Asks the PackageManager for the package's launch intent; when there is none, for example
	 * when the package is not installed or has no launcher activity, it returns false without
	 * starting anything, and otherwise it starts the activity and returns true.
	 */
	public boolean startCurrentApp(Context context) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(appPackegeName);
		if (intent == null) {
			return false;
		} else {
			context.startActivity(intent);
			return true;
		}
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPackegeName() {
		return appPackegeName;
	}

	public void setAppPackegeName(String appPackegeName) {
		this.appPackegeName = appPackegeName;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
}

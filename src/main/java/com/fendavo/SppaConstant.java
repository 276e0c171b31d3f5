/*
 * Supplies the API root URL, which a JVM system property can override, and the device's
 * ANDROID_ID, which callers send as udid.
 */
package com.fendavo;

import android.content.Context;
import android.provider.Settings;

/**
 * 接口地址和设备标识
 */
public class SppaConstant {

	private static final String DEFAULT_IP = "https://app.example/";

	/**
	 * 接口根地址, 以 "/" 结尾; 设置了 Java 系统属性 api.server 时用它
	 */
	public static String getIPmobile() {
		String server = System.getProperty("api.server");
		// A missing, empty or whitespace-only property falls back to the default root.
		if (server == null || server.trim().length() == 0) {
			return DEFAULT_IP;
		}
		server = server.trim();
		// Ensures a trailing slash so callers can append paths: "host" and "host/" both give
		// "host/".
		return server.endsWith("/") ? server : server + "/";
	}

	/**
	 * 设备标识 (ANDROID_ID), 取不到时返回 ""
	 */
	public static String getDeviceInfo(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}

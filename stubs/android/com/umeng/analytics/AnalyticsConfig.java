// Stand-in for Umeng analytics' AnalyticsConfig: a plain stand-in that keeps nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean encrypt) {
	}

	public static void setChannel(String channel) {
	}
}

/*
 * Reads the channel name from application meta-data and caches the first non-blank value in a
 * static field, so later calls skip the package manager.
 */
package com.pelvevia.baby.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 市场渠道: 取 AndroidManifest 中 application 的 meta-data UMENG_CHANNEL
 */
public class ChannelUtil {

	private static final String CHANNEL_KEY = "UMENG_CHANNEL";

	/**
	 * Set only on success, so a missing value is looked up again on every call and the default is
	 * never cached.
	 */
	private static String mChannel;

	/**
	 * 返回渠道名; 没有配置(或读取失败)时返回 defaultChannel
	 */
	public static String getChannel(Context context, String defaultChannel) {
		if (mChannel != null) {
			return mChannel;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			Object value = meta == null ? null : meta.get(CHANNEL_KEY);
			// toString also covers non-string meta-data values; a blank value counts as not
			// configured.
			if (value != null && value.toString().trim().length() > 0) {
				mChannel = value.toString().trim();
				return mChannel;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return defaultChannel;
	}
}

/*
 * Reads one application-level meta-data value from the app's own manifest entry and returns it as
 * text.
 */
package com.baidu.push.example;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

public class Utils {

	/**
	 * 读取 AndroidManifest.xml 中 application 的 meta-data（如百度推送的 api_key），没有时返回 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null && metaData.get(metaKey) != null) {
				// String.valueOf turns values that are not strings, such as a number stored as an
				// Integer, into their text form.
				return String.valueOf(metaData.get(metaKey));
			}
		} catch (NameNotFoundException e) {
			// A failed package lookup prints the trace and falls through to null, the same result
			// as a missing key.
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Thin wrappers over android.util.Log at debug, error and info levels; String.valueOf turns a null
 * message into the text "null" before it is logged.
 */
package com.pelvevia.baby.util;

import android.util.Log;

/**
 * 调试日志
 */
public class YzLog {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}

/*
 * String helpers: an emptiness test that also treats the text "null" as empty, and a number parser
 * that maps bad text to -1.
 */
package com.pelvevia.baby.util;

/**
 * 字符串工具
 */
public class TextUtil {

	/**
	 * null、空白或服务器回来的 "null" 都算空
	 */
	public static boolean isEmpty(String str) {
		// Trimming means "  null  " also counts as empty.
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	/**
	 * 数字文本转成 double；不是数字（如单独一个 "."）时得 -1，调用处按低于范围提示
	 */
	public static double parseOrNegative(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}

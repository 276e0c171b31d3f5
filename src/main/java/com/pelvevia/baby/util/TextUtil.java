package com.pelvevia.baby.util;

/**
 * 字符串工具
 */
public class TextUtil {

	/**
	 * null、空白或服务器回来的 "null" 都算空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}
}

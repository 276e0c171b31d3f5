// Stand-in for andbase's AbStrUtil.
package com.ab.util;

public class AbStrUtil {

	/** Length counting a Chinese character as two. */
	public static int strLength(String str) {
		int length = 0;
		for (char c : str.toCharArray()) {
			length += c >= 0x4e00 && c <= 0x9fa5 ? 2 : 1;
		}
		return length;
	}
}

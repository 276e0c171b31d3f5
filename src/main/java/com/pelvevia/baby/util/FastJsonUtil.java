package com.pelvevia.baby.util;

import android.util.Log;

import com.google.gson.Gson;

/**
 * JSON 与 bean 之间的转换 (按字段名对应)
 */
public class FastJsonUtil {

	private static final Gson GSON = new Gson();

	/**
	 * 把 json 文本转成 clazz 的对象; 文本为空或无法解析时返回 null
	 */
	public static <T> T parseObject(String json, Class<T> clazz) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			Log.e("FastJsonUtil", "parse " + clazz.getSimpleName() + " failed: " + e);
			return null;
		}
	}
}

package com.pelvevia.baby.request;

import org.json.JSONObject;

/**
 * 应答字段判断
 */
public class ResponseParserUtil {

	public static boolean isKeyHave(JSONObject obj, String key) {
		return obj.has(key);
	}

	public static boolean isValueNull(JSONObject obj, String key) {
		return !obj.has(key) || obj.isNull(key);
	}
}

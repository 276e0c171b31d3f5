// Stand-in for andbase's AbJsonUtil: JSON to a bean, handed on to Gson.
package com.ab.util;

import com.google.gson.Gson;

public class AbJsonUtil {

	public static Object fromJson(String json, Class<?> clazz) {
		return new Gson().fromJson(json, clazz);
	}
}

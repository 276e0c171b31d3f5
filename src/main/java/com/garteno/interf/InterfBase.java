/*
 * Base for interface classes. It gives each instance a BSMethod helper built from the application
 * and a status field for subclasses to set. Its JSON getters call isNull first; for a missing or
 * JSON-null key they log the key and return a fixed default (null, -1 or 0.0). Otherwise they hand
 * off to org.json, which throws JSONException on a type mismatch. Two helpers split "value|name"
 * strings into map entries.
 */
package com.garteno.interf;

import android.util.Log;

import com.garteno.MyApplication;
import com.garteno.tools.BSMethod;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterfBase {
	// 状态码设置
	protected int status_return;
	// 暴露一些公共方法，可以在接口中调用
	protected BSMethod method;
	{
		// An instance initializer runs before subclass field initializers, so subclass code such
		// as a handler field can already use method.
		method = new BSMethod(MyApplication.getApplication());
	}

	/**
	 * key值为空返回null,否则返回本类型值
	 * 
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	protected String getString(JSONObject jo, String key) throws JSONException {
		if (!jo.isNull(key)) {
			return jo.getString(key);
		} else {
			Log.i("jsonNull", key);
			return null;
		}
	}

	/**
	 * key值为空返回-1,否则返回本类型值
	 * 
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	protected int getInt(JSONObject jo, String key) throws JSONException {
		if (!jo.isNull(key)) {
			return jo.getInt(key);
		} else {
			Log.i("jsonNull", key);
			return -1;
		}
	};

	/**
	 * key值为空返回0.0,否则返回本类型值
	 * 
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	protected double getDouble(JSONObject jo, String key) throws JSONException {
		if (!jo.isNull(key)) {
			return jo.getDouble(key);
		} else {
			Log.i("jsonNull", key);
			return 0.0;
		}
	};

	/**
	 * key值为空返回null,否则返回本类型值
	 * 
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	protected JSONArray getArray(JSONObject jo, String key)
			throws JSONException {
		if (!jo.isNull(key)) {
			return jo.getJSONArray(key);
		} else {
			Log.i("jsonArrayNull", key);
			return null;
		}
	}

	/**
	 * 判空，取得|左边的值赋给XXXValue 、|右边的值赋给XXXName
	 * 
	 * @param key
	 */
	protected void setNameAndValue(Map<String, Object> map, JSONObject jo,
			String key) {
		try {
			if (!jo.isNull(key)) {
				// For key "region" with "110000 | 北京", this puts regionValue "110000" and
				// regionName "北京", trimmed and with full-width spaces removed.
				String Region = getString(jo, key);
				// Without "|", indexOf gives -1 and the first substring throws before any put, so
				// the catch logs the key and the map is left unchanged.
				map.put(key + "Value",
						Region.substring(0, Region.indexOf("|")).trim()
								.replace("　", ""));
				map.put(key + "Name",
						Region.substring(Region.indexOf("|") + 1,
								Region.length()).trim().replace("　", ""));
			}
		} catch (Exception e) {
			Log.i("getNameAndValue", key);
		}
	}

	protected void setOnlyName(Map<String, Object> map, JSONObject jo,
			String key) {
		try {
			if (!jo.isNull(key)) {
				String Region = getString(jo, key);
				// Only the part before "|" is stored, under the key itself; a value with no "|"
				// throws and is logged, as in setNameAndValue.
				map.put(key,
						Region.substring(0, Region.indexOf("|")).trim()
								.replace("　", ""));
			}
		} catch (Exception e) {
			Log.i("getOnlyName", key);
		}

	}

}

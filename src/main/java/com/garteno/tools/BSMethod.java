/*
 * Wraps a Context to give small UI and lookup helpers: one reused toast, resource text lookup,
 * trimmed text from views, and typed reads from a Map<String,Object> or an org.json JSONObject.
 * The map readers trim the key, convert only a fixed set of boxed types and numeric strings, and
 * otherwise return a default (empty string, 0, -1 or null). When the key is absent they also log
 * it under "mapKeyNull". The JSON readers return a default for absent or JSON-null keys and log
 * the key, but they let JSONException from type coercion reach the caller. The only state is the
 * Context and the one Toast.
 */
package com.garteno.tools;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BSMethod {
	/**
	 * Created on the first showToast and kept, so later calls change its text and show the same
	 * instance again instead of making another.
	 */
	private Toast	toast		= null;
	private Context mActivity 	= null;
	
	public BSMethod(Context activity) {
		this.mActivity = activity;
	}
	
	public void showToast(String text) {
		try {
			if (toast == null) {
				toast = Toast.makeText(mActivity, text, Toast.LENGTH_SHORT);
			}
			else {
				toast.setText(text);
			}
			toast.show();
		}
		catch (Exception ex) {
			// Any failure, such as a null Context, is printed and swallowed, so a toast may
			// silently not appear.
			ex.printStackTrace();
		}
	}
	
	/**
	 * 获取多国语言值
	 */
	public String getResouceText(int resourceId) {
		// Stays empty when the lookup throws, for example for an id that is not a resource.
		String text = "";
		try {
			text = mActivity.getResources().getText(resourceId).toString();
		}catch (Exception e) {
			
		}
		return text;
	}
	
	public String getTrimTextString(TextView textView){
		// The TextView must be non-null; only leading and trailing whitespace is removed, so "  a
		// b " gives "a b".
		return textView.getText().toString().trim();
	}
	
	public String getTrimTextString(EditText textView){
		return textView.getText().toString().trim();
	}
	
	/**
	 * 得到Map中的String值
	 */
	public String getMapString(Map<String, Object> map, String key) {
		String value = "";
		// A null map gives "" here, but every other map reader below dereferences the map without
		// this check.
		if (map == null) {
			return value;
		}
		
		// The key is trimmed for both lookup and get, so " name " finds "name"; the key itself
		// must be non-null.
		if (map.containsKey(key.trim())) {
			Object object = map.get(key.trim());
			// Only String, Integer, Float, Double, Long and Boolean are converted; e.g. Integer 5
			// gives "5", Boolean true gives "true". A present key holding null or another type,
			// such as a nested map, gives "".
			if (object != null && object instanceof String) {
				value = object.toString();
			}
			else if (object != null && object instanceof Integer) {
				value = object + "";
			}
			else if (object != null && object instanceof Float) {
				value = object + "";
			}
			else if (object != null && object instanceof Double) {
				value = object + "";
			}
			else if (object != null && object instanceof Long) {
				value = object + "";
			}  else if (object != null && object instanceof Boolean) {
				value = object + "";
			} 
		}
		else {
			Log.i("mapKeyNull", key);
		}

		return value;
	}
	
	/**
	 * 从Map中得到Integer值
	 */
	public int getMapInt(Map<String, Object> map, String key) {
		// Only an Integer or a String that Integer.parseInt accepts gives a value; "42" gives 42,
		// while "4.2", " 42" or a Long give 0.
		int value = 0;
		if (map.containsKey(key.trim())) {
			Object object = map.get(key.trim());
			if (object != null && object instanceof Integer) {
				value = (Integer) object;
			}
			else if (object != null && object instanceof String) {
				try {
					value = Integer.parseInt(object + "");
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		else {
			Log.i("mapKeyNull", key);
		}

		return value;
	}
	
	/**
	 * 得到Map中Status值
	 */
	public int getMapStatus(Map<String, Object> map, String key) {
		// Results separate three cases: absent key, null or non-Integer non-String value give -1,
		// an unparsable string gives 0, otherwise the parsed number; so "0" and "abc" both end as
		// 0.
		int value = -1;
		if (map.containsKey(key.trim())) {
			Object object = map.get(key.trim());
			if (object != null && object instanceof Integer) {
				value = (Integer) object;
			}
			else if (object != null && object instanceof String) {
				try {
					value = Integer.parseInt(object + "");
				}
				catch (Exception ex) {
					ex.printStackTrace();
					value = 0;
				}
			}
		}
		else {
			Log.i("mapKeyNull", key);
		}

		return value;
	}
	
	/**
	 * 得到Map中Long值
	 */
	public long getMapLong(Map<String, Object> map, String key){
			 // Only Integer or Long values and strings that Long.parseLong accepts give a value;
			 // "12345678901" gives 12345678901, and anything else gives 0.
			 long value = 0;
			 if (map.containsKey(key.trim())) {
				  Object object = map.get(key.trim());
				  if (object != null && object instanceof Integer) {
					   value = (Integer) object;
				  }
				  else if (object != null && object instanceof Long) {
					   value = (Long) object;
				  }
				  else if (object != null && object instanceof String) {
				   try {
				    value = Long.parseLong(object + "");
				   }
				   catch (Exception ex) {
				    ex.printStackTrace();
				   }
				  }
			 }
			 else {
				  Log.i("mapKeyNull", key);
			 }
			
			 return value;
	}
	
	/**
	 * 得到Map中Float值
	 */
	public float getMapFloat(Map<String, Object> map, String key) {
		// Accepts Float, Integer or a parsable string, e.g. "3.5" gives 3.5f; a Double or Long
		// value gives 0.
		float value = 0;
		if (map.containsKey(key.trim())) {
			Object object = map.get(key.trim());
			if (object != null && object instanceof Float) {
				value = (Float) object;
			}
			else if (object != null && object instanceof Integer) {
				value = (Integer) object;
			}
			else if (object != null && object instanceof String) {
				try {
					value = Float.parseFloat(object + "");
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		else{
			Log.i("mapKeyNull", key);
		}

		return value;
	}
	
	/**
	 * 获取map中的double值
	 */
	public double getMapDouble(Map<String, Object> map, String key) {
		// Float and Integer values widen to double, so Float 0.1f comes back as about
		// 0.10000000149; a Long value gives 0.
		double value = 0;
		if (map.containsKey(key.trim())) {
			Object object = map.get(key.trim());
			if (object != null && object instanceof Double) {
				value = (Double) object;
			}
			else if (object != null && object instanceof Float) {
				value = (Float) object;
			}
			else if (object != null && object instanceof Integer) {
				value = (Integer) object;
			}
			else if (object != null && object instanceof String) {
				try {
					value = Double.parseDouble(object + "");
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		else {
			Log.i("mapKeyNull", key);
		}

		return value;
	}
	
	/**
	 * 得到Map中ArrayList<Map<String,Object>>
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<Map<String, Object>> getMapList(Map<String, Object> map, String key) {
		// Null when the key is absent or the value is not an ArrayList; the cast does not check
		// the elements, so a non-Map element fails only when the caller reads it as a Map.
		ArrayList<Map<String, Object>> mapList = null;

		if (map.containsKey(key.trim())) {
			Object object = map.get(key.trim());
			if (object != null && object instanceof ArrayList<?>) {
				mapList = (ArrayList<Map<String, Object>>) object;
			}
		}
		else {
			Log.i("mapKeyNull", key);
		}

		return mapList;
	}
	
	/**
	 * 获取JsonObject中的String值
	 */
	public String getString(JSONObject jo, String key) throws JSONException {
		String value = null;
		// JSONObject.isNull is true for both a missing key and a JSON null, so both give null
		// rather than "".
		if (!jo.isNull(key)) {
			value = jo.getString(key);
		}
		else {
			Log.i("jsonNull", key);
		}

		return value;
	}

	/**
	 * 获取JsonObject中的int值
	 */
	public int getInt(JSONObject jo, String key) throws JSONException {
		int value = -1;
		if (!jo.isNull(key)) {
			// getInt coerces numbers and numeric strings, so 3.9 gives 3 and "7" gives 7; a
			// non-numeric value throws JSONException to the caller.
			value = jo.getInt(key);
		}
		else {
			Log.i("jsonNull", key);
		}

		return value;
	}
	
	/**
	 * 获取JsonObject中的Double值
	 */
	public double getDouble(JSONObject jo, String key) throws JSONException {
		double value = 0;
		if (!jo.isNull(key)) {
			// Missing or JSON null gives 0; a non-numeric value throws JSONException.
			value = jo.getDouble(key);
		}
		else {
			Log.i("jsonNull", key);
		}

		return value;
	}
	
	/**
	 * 得到json中的Array值
	 */
	public JSONArray getArray(JSONObject jo, String key) throws JSONException {
		JSONArray value = null;
		if (!jo.isNull(key)) {
			// Throws JSONException when the value exists but is not an array.
			value = jo.getJSONArray(key);
		}
		else {
			Log.i("jsonArrayNull", key);
		}

		return value;
	}
}

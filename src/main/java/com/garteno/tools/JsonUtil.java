/*
 * Converts between org.json values and HashMap/ArrayList trees, and reads several server response
 * shapes into maps of strings. fromHashMap walks a map recursively through getJSONObject and
 * getJSONArray; parseJson, parseJson2 and the other parse methods go the other way. The response
 * parsers read a "result" or "Result" code and set "success" to "1" or "0" along with selected
 * fields. Most methods catch JSONException, print it and return what they had built so far, so
 * callers get a partial or empty result instead of an exception.
 */
package com.garteno.tools;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 将hashmap转换成jsonstring
	 */
	public static String fromHashMap(HashMap<String, Object> params) {
		// Any failure, including a null map, leaves the empty string as the result.
		String jsonString = "";
		try {
			JSONObject json = getJSONObject(params);
			jsonString = json.toString();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * 将hashmap转换成jsonObject
	 */
	private static JSONObject getJSONObject(HashMap<String, Object> map)
			throws JSONException {
		JSONObject object = new JSONObject();
		Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();
			Object value = entry.getValue();
			// Only HashMap (and subclasses) and ArrayList values are converted recursively;
			// anything else goes to JSONObject.put as is, and a null value is not added.
			if (value instanceof HashMap) {
				value = getJSONObject((HashMap) value);
			} else if (value instanceof ArrayList) {
				value = getJSONArray((ArrayList) value);
			}
			object.put(entry.getKey(), value);
		}
		return object;
	}

	/**
	 * 从ArrayList转换成JsonArray
	 */
	private static JSONArray getJSONArray(ArrayList<Object> list)
			throws JSONException {
		JSONArray array = new JSONArray();
		for (Object object : list) {
			if (object instanceof HashMap) {
				object = getJSONObject((HashMap) object);
			} else if (object instanceof ArrayList) {
				object = getJSONArray((ArrayList) object);
			}
			array.put(object);
		}
		return array;
	}

	
	/**
	 * 将jsonobject转换成hashmap
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, String> getMapFromJsonObject(JSONObject object) {
		// Every value is read with getString, so numbers, booleans and nested objects or arrays
		// become their JSON text, e.g. {"a":1,"c":[1]} gives a="1", c="[1]". A JSON null reads as
		// "null" and is stored as "", and so is a real string "null".
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> iterator = object.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			try {
				String value = object.getString(key);
				if ("null".equals(value)) {
					value = "";
				}
				map.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	/**
	 * 将jsonstring转换成hashmap
	 */
	@SuppressWarnings("unused")
	public static HashMap<String, Object> parseJson(String strResult) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			// A null string gives an empty map; invalid JSON also gives an empty map, because the
			// constructor fails before any key is added.
			if (strResult != null) {
				JSONObject jsonObject = new JSONObject(strResult);
				Log.i("SQ", jsonObject.toString());
				for (Iterator<?> iterator = jsonObject.keys(); iterator
						.hasNext();) {
					String key = (String) iterator.next();
					Object object = jsonObject.get(key);
					// Each value is sorted by runtime type. Values of other types, such as Double
					// (1.5) or JSONObject.NULL, match no branch and their keys are left out.
					if (object instanceof String) {
						String value = object.toString();
						if ("null".equals(value)) {
							value = "";
						}
						map.put(key, value);
					} else if (object instanceof JSONObject) {
						// A nested object is serialized and parsed again, so it gets the same type
						// rules and nesting as the top level.
						HashMap<String, Object> param = parseJson(object
								.toString());
						if (param != null) {
							map.put(key, param);
						}
					} else if (object instanceof Integer) {
						int num = Integer.parseInt(object.toString());
						map.put(key, num);
					} else if (object instanceof Long) {
						long num = Long.parseLong(object.toString());
						map.put(key, num);
					} else if (object instanceof Float) {
						float num = Float.parseFloat(object.toString());
						map.put(key, num);
					}else if(object instanceof Boolean){
						boolean bool = (Boolean) object;
						map.put(key, bool);
					} else if (object instanceof JSONArray) {
						// An array always becomes a list of maps: object elements are parsed
						// recursively and string elements are wrapped as {"picURL": s}, while
						// other elements are skipped. For example ["a.png",{"x":"1"},3] gives
						// [{picURL="a.png"},{x="1"}], and an empty array gives an empty list.
						JSONArray array = (JSONArray) object;
						ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
						int length = array.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								Object arrayObj = array.get(i);
								if (arrayObj instanceof JSONObject) {
									JSONObject objectx = array.getJSONObject(i);
									HashMap<String, Object> parseJson = JsonUtil
											.parseJson(objectx.toString());
									arrayList.add(parseJson);
								} else if (arrayObj instanceof String) {
									//url组装成hashmap
									HashMap<String, Object> parseJson = new HashMap<String, Object>();
									parseJson.put("picURL", arrayObj.toString());
									arrayList.add(parseJson);
								}

							}
						}
						map.put(key, arrayList);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	public static HashMap<String, String> parseJsonOnlyString(String strResult) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			// Unlike getMapFromJsonObject, a JSON null is kept here as the string "null".
			for (Iterator<?> iterator = jsonObject.keys(); iterator.hasNext();) {
				String key = (String) iterator.next();
				String value = jsonObject.getString(key);
				map.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/***************** 解析服务器返回值 ***************/
	/**
	 * 获取基本信息
	 */
	public static HashMap<String, String> getCommonInfo(String strResult) {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			// The lowercase key "result" is required; if it is absent or not numeric, the catch
			// adds "success"="0". That is the only path that sets "success".
			int result = jsonObject.getInt("result");// 成功1;//1:请求成功；0:请求失败
			params.put("result", result + "");
			if (1 == result) {
				if (jsonObject.has("data")) {
					// get(...).toString() keeps an object or array as its JSON text for a later
					// parse.
					String data = jsonObject.get("data").toString();
					params.put("data", data);
				}
				if (jsonObject.has("TotalPage")) {
					String TotalPage = jsonObject.getString("TotalPage");
					params.put("TotalPage", TotalPage);
				}
				if (jsonObject.has("SumIntegral")) {// wallet金额
					String SumIntegral = jsonObject.getString("SumIntegral");
					params.put("SumIntegral", SumIntegral);
				}
				if (jsonObject.has("CanUse")) {// wallet未处理提现总额
					String CanUse = jsonObject.getString("CanUse");
					params.put("CanUse", CanUse);
				}
				if (jsonObject.has("orderNum")) {// 订单容量
					String orderNum = jsonObject.getString("orderNum");
					params.put("orderNum", orderNum);
				}
				if (jsonObject.has("cashNum")) {// 我的积分所有可用积分最大容量
					String cashNum = jsonObject.getString("cashNum");
					params.put("cashNum", cashNum);
				}

			}
			// "ErrorMsg" is copied under the key "msg" whatever the result code.
			if (jsonObject.has("ErrorMsg")) {
				String msg = jsonObject.getString("ErrorMsg");
				params.put("msg", msg);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			params.put("success", "0");
		}
		return params;
	}

	/************ 只带有一个“结果ok” el结果 ***********/
	/**
	 * 包含"Result":1;"ErrorMsg":"注册成功"
	 */
	public static HashMap<String, String> getCommonOneSuccess(String strResult) {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			JSONObject j = new JSONObject(strResult);
			// The code key here is "Result", unlike getCommonInfo.
			int rr = j.getInt("Result");
			params.put("result", rr + "");
			if (1 == rr) {
				params.put("success", "1");
			} else {
				params.put("success", "0");
				// If the failure reply has no ErrorMsg, the catch still sets success to "0" and
				// "result" stays set, e.g. {"Result":0} gives result="0", success="0".
				params.put("ErrorMsg", j.getString("ErrorMsg"));// 注册失败ErrorMsg
			}
		} catch (JSONException e) {
			e.printStackTrace();
			params.put("success", "0");
		}
		return params;
	}

	/**
	 * 登录
	 */
	public static HashMap<String, String> getLoginInfo(String strResult) {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			JSONObject j = new JSONObject(strResult);
			int rr = j.getInt("Result");
			params.put("result", rr + "");
			if (1 == rr) {
				params.put("success", "1");
				// The first element of the "Data" array must hold every field below. An empty
				// array or a missing field throws, and the catch then overwrites "success" from
				// "1" to "0" while keeping fields already copied.
				JSONArray array = j.getJSONArray("Data");
				JSONObject jsonObject = (JSONObject) array.get(0);
				params.put("acct_seq", jsonObject.getString("acct_seq"));
				params.put("acct_id", jsonObject.getString("acct_id"));
				params.put("acct_img_path",
						jsonObject.getString("acct_img_path"));
				params.put("acct_sname", jsonObject.getString("acct_sname"));
				params.put("acct_ccoins", jsonObject.getString("acct_ccoins"));
				params.put("acct_pcoins", jsonObject.getString("acct_pcoins"));
				params.put("acct_rank", jsonObject.getString("acct_rank"));
				params.put("acct_Balance", jsonObject.getString("acct_Balance"));
			} else {
				params.put("success", "0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			params.put("success", "0");
		}
		return params;
	}
	
	
	public static HashMap<String, String> getRegisterInfo(String strResult) {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			JSONObject j = new JSONObject(strResult);
			// Only the code is reported: result is its text, and success is "1" exactly when it
			// equals 1.
			int rs = j.getInt("Result");
			params.put("result", rs + "");
			if (1 == rs) {
				params.put("success", "1");
			} else {
				params.put("success", "0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			params.put("success", "0");
		}
		return params;
	}
	
	
	public static HashMap<String, String> getProDetailInfo(String strResult) {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			JSONObject j = new JSONObject(strResult);
			int rs = j.getInt("Result");
			params.put("result", rs + "");
			if (1 == rs) {
				params.put("success", "1");
				// Product fields are read from the top level of the reply; each is required, and a
				// missing one or a missing "dataPhoto" array turns success to "0" while keeping
				// fields copied before it.
				params.put("prod_seq", j.getString("prod_seq"));
				params.put("prod_name", j.getString("prod_name"));
				params.put("prod_desc", j.getString("prod_desc"));
				params.put("prod_code", j.getString("prod_code"));
				params.put("prod_coins", j.getString("prod_coins"));
				params.put("prod_stcnt", j.getString("prod_stcnt"));
				params.put("prod_price", j.getString("prod_price"));
				params.put("phone", j.getString("phone"));
				JSONArray dataPhoto = j.getJSONArray("dataPhoto");
				
				for(int i=0;i<dataPhoto.length();i++){
					
				}
				
				
			}else{
				params.put("success", "0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			params.put("success", "0");
		}
		return params;
	}
	
	public static ArrayList<HashMap<String, String>> getStoreSearchList(String strResult) {
		ArrayList<HashMap<String, String>> storedata = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject j = new JSONObject(strResult);
			int rs = j.getInt("Result");
			// Any code other than 1 gives an empty list.
			if (1 == rs) {
				JSONArray jsonArray = j.getJSONArray("data");
				for(int i=0;i<jsonArray.length();i++){
					// A non-object element throws, ending the loop; the items added before it are
					// still returned.
					JSONObject json = jsonArray.getJSONObject(i);
					HashMap<String, String> storesearch = new HashMap<String, String>();
					// optString with "" as fallback lets an item with missing fields still be
					// added.
					storesearch.put("prod_name", json.optString("prod_name", ""));
					storesearch.put("prod_seq", json.optString("prod_seq", ""));
					storesearch.put("prod_icon", json.optString("prod_icon", ""));
					storesearch.put("shop_seq", json.optString("shop_seq", ""));
					storesearch.put("prod_desc", json.optString("prod_desc", ""));
					storesearch.put("prod_coins", json.optString("prod_coins", ""));
					storesearch.put("prod_price", json.optString("prod_price", ""));
					storesearch.put("prod_secnt", json.optString("prod_secnt", ""));
					storesearch.put("prod_stcnt", json.optString("prod_stcnt", ""));
					storedata.add(storesearch);
				}

				return storedata;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return storedata;
	}
	/**
	 * 将字符串转换成{{},{}}
	 */
	public static HashMap<String, Object> parseJson2(String strResult) {
		// Only top-level strings and arrays are read; other value types are skipped.
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			for (Iterator<?> iterator = jsonObject.keys(); iterator.hasNext();) {
				String key = (String) iterator.next();
				Object object = jsonObject.get(key);
				if (object instanceof String) {
					String value = object.toString();
					map.put(key, value);
				} else if (object instanceof JSONArray) {
					JSONArray array = (JSONArray) object;
					int length = array.length();
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							Object arrayObj = array.get(i);
							if (arrayObj instanceof String) {
								// This stores the whole array's JSON text, not the element, under
								// the outer key.
								String value = object.toString();
								map.put(key, value);
							} else if (arrayObj instanceof JSONObject) {
								// Each key of an object element must hold an array of objects.
								// Each of those objects is flattened with getMapFromJsonObject,
								// and the list is put at the top level under the inner key, so
								// {"list":[{"a":[{"x":1}]}]} gives a=[{x="1"}]. A repeated inner
								// key replaces the earlier list, and a non-array inner value is
								// printed and skipped.
								JSONObject obj = (JSONObject) arrayObj;
								for (Iterator<?> iterator2 = obj.keys(); iterator2
										.hasNext();) {
									ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
									String key2 = (String) iterator2.next();
									try {
										JSONArray jsonArray = obj.getJSONArray(key2);
										int length2 = jsonArray.length();
										if(length2>0){
											for(int j=0; j< length2; j++){
												JSONObject obj2 = jsonArray.getJSONObject(j);
												HashMap<String, String> params = JsonUtil
														.getMapFromJsonObject(obj2);
												arrayList.add(params);
											}
										}
										map.put(key2, arrayList);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}

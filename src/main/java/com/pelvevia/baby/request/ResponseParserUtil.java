package com.pelvevia.baby.request;

import com.pelvevia.baby.model.MonitorData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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

	/** measuredata/getdata 的 list：每项一条测量记录 */
	public static List<MonitorData> getDataInfoList(JSONArray array) {
		List<MonitorData> list = new ArrayList<MonitorData>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			MonitorData d = new MonitorData();
			d.setType(o.optString("type"));
			d.setDataid(o.optString("dataid"));
			d.setName(o.optString("name"));
			d.setValue(o.optString("value"));
			d.setUnit(o.optString("unit"));
			d.setStatus(o.optString("status"));
			d.setDate(o.optString("date"));
			d.setTimeType(o.optString("time_type"));
			d.setTimeTypeName(o.optString("time_type_name"));
			d.setInputType(o.optString("input_type"));
			d.setMessage(o.optString("message"));
			list.add(d);
		}
		return list;
	}
}

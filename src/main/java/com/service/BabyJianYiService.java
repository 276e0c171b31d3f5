/*
 * Fetches a list of reminder items from the server's "remind/list" endpoint and turns the JSON
 * reply into a DoctorSuggestion holding the message, the return code, a "pregnancy" string and one
 * ServerData per entry of the "serverData" array. The constructor reads the device ID once from
 * TelephonyManager. The request itself sends the udid carried by the QuestionInfo argument.
 * Exceptions during the request or parsing are caught and logged instead of thrown.
 */
package com.service;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelvevia.baby.util.BaseAuthenicationHttpClient;
import com.pelvevia.baby.util.FileUtil;
import com.pelvevia.baby.util.FormFile;
import org.json.JSONArray;
import org.json.JSONObject;
import com.model.DoctorSuggestion;
import com.model.QuestionInfo;
import com.model.ServerData;
import com.fendavo.SppaConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class  BabyJianYiService {
	public static final String META_CODE = "ret";
	public static final String META_MESSAGE = "message";
	
	private Context _context;
	private String _udid;
	private DoctorSuggestion detail;
	
	public BabyJianYiService(Context c)
	{
		_context = c;
		TelephonyManager tm =(TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE); 
	    _udid = tm.getDeviceId();  
	}
	
	/**
	 * Returns null if the request or the JSONObject construction throws. Once the result object
	 * exists, a missing key throws mid-parse and the partly filled object is returned: message and
	 * ret set, for example, but no items.
	 */
	public DoctorSuggestion getSuggestList(QuestionInfo questionInfo, FormFile[] files)
	{ 
		DoctorSuggestion detail = null;
		
		try {
			/**
			 * 打包请求参数
			 */
			String url = SppaConstant.getIPmobile()+"remind/list";	

			Map<String, String> params = new HashMap<String, String>();
			params.put("signature",questionInfo.signature);
			params.put("version",questionInfo.version);
			params.put("userID",questionInfo.userID);
			params.put("condationDate",questionInfo.condationDate);
			params.put("platformID",questionInfo.platformID);
			params.put("udid",questionInfo.udid);
			Log.i("params", ""+params);
			
			String jsStr;
			
			// Only the first FormFile is posted, as part "avatar" named "temp.png", and any
			// further entries are ignored. A null or empty array falls back to the plain request.
			if(files!=null && files.length > 0){
				Log.d("getSuggestList", "##files != null");
				jsStr = FileUtil.postWithImage(url, params, "avatar", "temp.png", files[0].getData());
			}else{
				Log.d("getSuggestList", "##files == null");
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			}
			Log.i("getSuggestList",jsStr);
			

			/**
			 * 解析返回数据到JSONObject
			 */
			JSONObject json = new JSONObject(jsStr);

			detail = new DoctorSuggestion();
			detail.msg = json.getString(META_MESSAGE);
			detail.ref = json.getString(META_CODE);
			// The list is created before the loop, so a zero-length "serverData" array yields an
			// empty list, not null.
			detail.items = new ArrayList<ServerData>();
			JSONObject return_data = json.getJSONObject("return_data");
			detail.pregnancy = return_data.getString("pregnancy");
			JSONArray results = return_data.getJSONArray("serverData");	
			// Each entry needs all six keys, because getString throws on a missing one. That ends
			// the loop and leaves items holding only the entries parsed before it.
			for (int i = 0; i < results.length(); i++) {
				JSONObject JSONObj_item = results.getJSONObject(i);
				ServerData item = new ServerData();
				item.id = JSONObj_item.getString("id");
				item.content = JSONObj_item.getString("content");
				item.date = JSONObj_item.getString("date");
				item.res = JSONObj_item.getString("res");
				item.icoUrl = JSONObj_item.getString("icoUrl");
				item.type = JSONObj_item.getString("type");
				detail.items.add(item);
			}
					
			Log.d("AskDoctorService", "catch之前:" + "e");
		} catch (Exception e) {
			Log.d("AskDoctorService", e + "##catch之后:" + "e");
		}
		return detail;
	}
}

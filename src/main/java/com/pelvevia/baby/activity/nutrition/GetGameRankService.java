/*
 * Builds nutrition requests from a NutriParam, sends them, and parses the JSON reply into a
 * NutriSortArray of NutriInfo items. getNutriSortArray fetches one page of foods for a food and
 * element category, with paging and title fields. getNutriSort fetches the category list. Both
 * return the parsed result directly, so the caller waits on the request. Each sends only the first
 * of any given files as a multipart "avatar" upload through FileUtil, and otherwise goes through
 * BaseAuthenicationHttpClient._doRequest.
 */
package com.pelvevia.baby.activity.nutrition;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.model.NutriInfo;
import com.model.NutriParam;
import com.model.NutriSortArray;
import com.pelvevia.baby.util.BaseAuthenicationHttpClient;
import com.pelvevia.baby.util.FileUtil;
import com.pelvevia.baby.util.FormFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetGameRankService {

	/**
	 * Passed to _doRequest on the non-file path.
	 */
	private Context _context;
	/**
	 * Name the JSON keys for the return code and message, which the methods below write as
	 * literals.
	 */
	public static final String META_CODE = "ret";
	public static final String META_MESSAGE = "message";
	public GetGameRankService(Context context){
		_context = context;
		TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 *	食谱模块
	 *	method: nutrition/list.
	 *  获取分类下的元素
	 *  RequestParams			描述
		signature				签名
		version					版本
		userID					用户ID
		ncid					食物分类 大分类
		neid					元素分类 大分类(蛋白质  糖等)
		platformID				平台标识
		page					页码
		udid					设备唯一标识
	 */
	public NutriSortArray getNutriSortArray(NutriParam param, FormFile[] files) {
		NutriSortArray detail = null;
		try{
			String url = "https://app.nutri-demo.example/nutrition/list";
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("signature", param.signature);
			params.put("version", param.version);
			params.put("userID", param.userID);
			params.put("ncid", param.ncid);
			params.put("neid", param.neid);
			params.put("platformID", param.platformID);
			// The page is turned into text by concatenation, so page 2 is sent as "2".
			params.put("page", param.page + "" );
			params.put("udid", param.udid);
			
			Log.i("NutriSortArray params", params + "");
			String jsStr = "";
			if(files != null && files.length > 0){
				Log.d("NutriSortArray", "##files != null");
				jsStr = FileUtil.postWithImage(url, params, "avatar", "temp.png", files[0].getData());
			}else{
				Log.d("NutriSortArray", "##files == null");
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			}
			
			Log.i("NutriSortArray", "jsStr == >" + jsStr);
			JSONObject json = new JSONObject(jsStr);
			// A missing "list" throws here, before detail exists, so the method returns null.
			JSONArray results = json.getJSONArray("list");
			detail = new NutriSortArray();
			detail.msg = json.getString("message");
			detail.ref = json.getString("ret");
			detail.page = json.getInt("page");
			detail.pages = json.getInt("pages");
			detail.title = json.getString("title");
			
			detail.items = new ArrayList<NutriInfo>();
			
			if (detail.items != null) {
				detail.items.clear();
	        }
			JSONObject jsonItem;
			NutriInfo item;
			
			// Each item needs nfid, name, imgurl, value, unit and type; a missing key throws and
			// leaves detail holding only the items parsed so far.
			for(int i=0;i<results.length();i++){
				jsonItem = results.getJSONObject(i);
				item = new NutriInfo();
				item.id = jsonItem.getString("nfid");
				item.name = jsonItem.getString("name");
				item.img = jsonItem.getString("imgurl");
				item.value = jsonItem.getString("value");
				item.unit = jsonItem.getString("unit");
				item.type = jsonItem.getString("type");
				
				detail.items.add(item);
			}
			Log.d("NutriSortArray", "catch之前:e" );
		}catch(Exception e){
			Log.d("NutriSortArray", e + "##catch之后:e" );
			// After a failure, a partly built result is dropped when ret is null or "0". For
			// example, ret "4" with "pages" missing returns detail with ref "4" and msg set, so
			// the caller can still act on the error code.
			if (detail != null && (detail.ref == null || "0".equals(detail.ref))) {
				detail = null;
			}
		}
		return detail;
	}
	
	/**
	 *	食谱模块
	 *	method: nutrition/category.
	 *  分类
	 *  RequestParams			描述
		signature				签名
		version					版本
		userID					用户ID
		platformID				平台标识
		udid					设备唯一标识
	 */
	
	public NutriSortArray getNutriSort(NutriParam param, FormFile[] files) {
		NutriSortArray detail = null;
		try{
			String url = "https://app.nutri-demo.example/nutrition/category";
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("signature", param.signature);
			params.put("version", param.version);
			params.put("userID", param.userID);
			params.put("platformID", param.platformID);
			params.put("udid", param.udid);
			
			Log.i("getNutriSort params", params + "");
			String jsStr = "";
			if(files != null && files.length > 0){
				Log.d("getNutriSort", "##files != null");
				jsStr = FileUtil.postWithImage(url, params, "avatar", "temp.png", files[0].getData());
			}else{
				Log.d("getNutriSort", "##files == null");
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			}
			
			Log.i("getNutriSort", "jsStr == >" + jsStr);
			JSONObject json = new JSONObject(jsStr);
			JSONArray results = json.getJSONArray("list");
			detail = new NutriSortArray();
			detail.msg = json.getString("message");
			detail.ref = json.getString("ret");
			
			detail.items = new ArrayList<NutriInfo>();
			
			if (detail.items != null) {
				detail.items.clear();
	        }
			JSONObject jsonItem;
			NutriInfo item;
			
			for(int i=0;i<results.length();i++){
				jsonItem = results.getJSONObject(i);
				item = new NutriInfo();
				// Category ids come from "ncid" here, while the items in getNutriSortArray use
				// "nfid".
				item.id = jsonItem.getString("ncid");
				item.name = jsonItem.getString("name");
				item.img = jsonItem.getString("imgurl");		
				
				detail.items.add(item);
			}
			Log.d("getNutriSort", "catch之前:e" );
		}catch(Exception e){
			Log.d("getNutriSort", e + "##catch之后:e" );
			// Unlike getNutriSortArray, any exception here returns null, whatever the return code.
			detail = null;
		}
		return detail;
	}
}

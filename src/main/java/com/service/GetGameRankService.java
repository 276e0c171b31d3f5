/*
 * Fetches a game leaderboard and two kinds of nutrition data from the mobile server, and turns
 * each JSON reply into a model object. Each public method copies request fields from its argument
 * into a string map and sends it to an endpoint built on SppaConstant.getIPmobile(). It then
 * parses the reply with org.json. When files has at least one entry, only the first file's bytes
 * are sent, as a multipart image named temp.png under the field avatar; otherwise the map goes
 * through BaseAuthenicationHttpClient._doRequest. Every exception is caught and logged, so callers
 * get null or a partly filled object instead of a thrown error.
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
import com.model.ElementArray;
import com.model.ElementData;
import com.model.GameData;
import com.model.GameRankInfo;
import com.model.HostElementData;
import com.model.NutriInfo;
import com.model.NutriParam;
import com.model.NutriSortArray;
import com.model.PlayerInfo;
import com.fendavo.SppaConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetGameRankService {
	
	/**
	 * Key of the reply's status code, stored as text in each result's ref or ret field.
	 */
	public static final String META_CODE = "ret";
	/**
	 * Key of the reply's text message, stored in each result's msg or message field.
	 */
	public static final String META_MESSAGE = "message";

	  private Context _context;


	public GetGameRankService(Context context) {
		super();
		_context = context;
		TelephonyManager telephonyManager = (TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	/**
	 * 获取游戏排行榜列表
	 * @return
	 */
	public GameRankInfo getGameRankInfoList(GameData data,FormFile[] files) {
		// Stays null if building the request, the call or parsing the reply text throws. Once
		// created it is returned even if later reads fail; a reply with ret and message but no
		// return_data yields an object with only msg and ref set.
		GameRankInfo gamerankinfo = null;
		try {
			String url = SppaConstant.getIPmobile()+"game/rank";
			Map<String, String> params = new HashMap<String, String>();
			params.put("signature",  data.signature);
			params.put("version", 	 data.version);
			params.put("userID",     data.userID);	
			// Concatenating with an empty string sends the text form of type, so 3 becomes "3"; if
			// type is a reference holding null, the text "null" is sent.
			params.put("type", 		 data.type+"");
			params.put("platformID", data.platformID);	
			params.put("udid",		 data.udid);	
			
		    Log.i("params", ""+params);
			String jsStr;
			// Only files[0] is sent and any further entries are ignored; a null or empty array
			// takes the plain request path.
			if (files != null && files.length > 0) {
				Log.d("updateUserInfo", "##files != null");
				jsStr = FileUtil.postWithImage(url, params, "avatar","temp.png", files[0].getData());
			} else {
				Log.d("updateUserInfo", "##files == null");
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url,
						params);
				
			}
			Log.i("GameRankInfo", "jsStr == >"+jsStr);
			// A reply that is not a JSON object throws JSONException here, which the catch turns
			// into a null result.
			JSONObject json = new JSONObject(jsStr);
			gamerankinfo =  new  GameRankInfo();
			gamerankinfo.msg = json.getString(META_MESSAGE);
			gamerankinfo.ref = json.getString(META_CODE);
			
			// The ranking array sits under a second return_data key inside the outer return_data
			// object, beside userRank.
			JSONObject return_obj = json.getJSONObject("return_data");
			gamerankinfo.userRank  	     =return_obj.getString("userRank");
			
						
			JSONArray results 			 =return_obj.getJSONArray("return_data");
			gamerankinfo.items 			 = new ArrayList<PlayerInfo>();
			if (gamerankinfo.items != null) {
				gamerankinfo.items.clear();
			}
			// Entries are appended in reply order; if entry 2 lacks rank, the exception ends the
			// loop and the returned list holds entries 0 and 1.
			for (int i = 0; i < results.length(); i++) {

				JSONObject JSONObj_item  = results.getJSONObject(i);
				PlayerInfo playerInfo     = new PlayerInfo();
				
				// getString also accepts numbers and returns their text, so a member_id of 42 is
				// stored as "42".
				playerInfo.member_id     =JSONObj_item.getString("member_id");
				playerInfo.cnt    		 =JSONObj_item.getString("cnt");
				playerInfo.userName  	 =JSONObj_item.getString("userName");
				playerInfo.userIco 		 =JSONObj_item.getString("userIco");
				playerInfo.rank          =JSONObj_item.getString("rank");
				
				gamerankinfo.items.add(playerInfo);
			}//end for
		
			Log.d("GetGameRankService", "catch之前:e");
		} catch (Exception e) {
			Log.d("GetGameRankService", e + "##catch之后:e");

		}
		return gamerankinfo;
	}
	
	
	/**
	 * 显示所有营养素
	 * @return
	 */
		public NutriSortArray getNutriSortArray(NutriParam param,FormFile[] files) {
			// Returns null on any failure up to the read of "list". After that, a failure leaves a
			// partly filled NutriSortArray only for a ret read as other than "0".
			NutriSortArray nutrisortarray = null;
			try {
				String url = SppaConstant.getIPmobile()+"nutrition/list";
				Map<String, String> params = new HashMap<String, String>();
				params.put("signature",  param.signature);
				params.put("version", 	 param.version);
				params.put("userID",     param.userID);	
				params.put("type", 		 param.type+"");
				params.put("platformID", param.platformID);	
				// page picks which page of the list the server returns; the reply's own page and
				// pages values are stored on the result.
				params.put("page",       param.page+"");
				params.put("udid",		 param.udid);	
				
			    Log.i("NutriSortArray params", ""+params);
				String jsStr;
				if (files != null && files.length > 0) {
					Log.d("NutriSortArray", "##files != null");
					jsStr = FileUtil.postWithImage(url, params, "avatar","temp.png", files[0].getData());
				} else {
					Log.d("NutriSortArray", "##files == null");
					jsStr = BaseAuthenicationHttpClient._doRequest(_context, url,
							params);
					
				}
				Log.i("NutriSortArray", "jsStr == >"+jsStr);
				JSONObject json = new JSONObject(jsStr);
				
				// "list" is read before the result object exists, so a reply without it returns
				// null even when message and ret are present.
				JSONArray results 			 =json.getJSONArray("list");
				
				nutrisortarray =  new  NutriSortArray();
				nutrisortarray.msg = json.getString(META_MESSAGE);
				nutrisortarray.ref = json.getString(META_CODE);
				// getInt throws if the value is missing or not numeric. For example, ret "1" with
				// no page returns an object holding only msg and ref, with items not yet assigned
				// by this method.
				nutrisortarray.page=json.getInt("page");
				nutrisortarray.pages=json.getInt("pages");
				
				nutrisortarray.items 			 = new ArrayList<NutriInfo>();
				if (nutrisortarray.items != null) {
					nutrisortarray.items.clear();
				}
				
		
				for (int i = 0; i < results.length(); i++) {
					JSONObject JSONObj_item = results.getJSONObject(i);
					NutriInfo nutrisort = new NutriInfo();

					nutrisort.id 		  =JSONObj_item.getString("productID");
					nutrisort.name   	  =JSONObj_item.getString("name");
					nutrisort.img   	  =JSONObj_item.getString("img");
					nutrisort.value  	  =JSONObj_item.getString("value");
					nutrisort.unit        =JSONObj_item.getString("unit");
					nutrisort.type        =JSONObj_item.getString("type");
					
					nutrisortarray.items.add(nutrisort);
				}//end for
				Log.d("NutriSortArray", "catch之前:e");
			} catch (Exception e) {
				Log.d("NutriSortArray", e + "##catch之后:e");
				// Worked case: ret "0" with an entry missing unit throws inside the loop, ref is
				// "0", so the whole result is dropped and null comes back. With ret "2", the same
				// failure returns the object with the entries parsed so far.
				if (nutrisortarray != null && (nutrisortarray.ref == null || "0".equals(nutrisortarray.ref))) {
					nutrisortarray = null;
				}
			}
			return nutrisortarray;
		}
		
		
		/**
		 * 食物对应矿物质
		 * @return
		 */
			public ElementArray getElementArray(NutriParam param,FormFile[] files) {
				ElementArray elementarray = null;
				try {
					// Asks for the elements of one product chosen by productID; unlike the list
					// call it sends neither type nor page.
					String url = SppaConstant.getIPmobile()+"nutrition/element";
					Map<String, String> params = new HashMap<String, String>();
					params.put("signature", param.signature);
					params.put("version",   param.version);
					params.put("userID",    param.userID);
					params.put("productID", param.productID);
					params.put("platformID",param.platformID);
					params.put("udid",		param.udid);	
					
				    Log.i("ElementArray params", params+"");
					String jsStr;
					if (files != null && files.length > 0) {
						Log.d("ElementArray", "##files != null");
						jsStr = FileUtil.postWithImage(url, params, "avatar","temp.png", files[0].getData());
					} else {
						Log.d("ElementArray", "##files == null");
						jsStr = BaseAuthenicationHttpClient._doRequest(_context, url,
								params);
						
					}
					Log.i("ElementArray", "jsStr == >"+jsStr);
					JSONObject json = new JSONObject(jsStr);
                        
					// return_data and both arrays are read before the object is created, so if any
					// is missing the method returns null. A later failure leaves a partial object
					// only for a ret read as other than "0".
					JSONObject return_data 			 =json.getJSONObject("return_data");
					// The keys are read exactly as the server spells them: hostElementDate fills
					// item_host and elementDate fills item_micro.
					JSONArray results_host 			 =return_data.getJSONArray("hostElementDate");
					JSONArray results_micro 		 =return_data.getJSONArray("elementDate");
					
					elementarray =  new  ElementArray();
					elementarray.message = json.getString(META_MESSAGE);
					elementarray.ret     = json.getString(META_CODE);
					
					elementarray.name   	  =return_data.getString("name");
					elementarray.img   	  =return_data.getString("img");
					elementarray.type  	  =return_data.getString("type");

					elementarray.item_host 			 = new ArrayList<HostElementData>();
					// Both lists exist before either loop runs, so a failure in the host loop
					// leaves item_micro empty rather than unset.
					elementarray.item_micro 		 = new ArrayList<ElementData>(); 
					if (elementarray.item_host != null) {
						elementarray.item_host.clear();
					}
					if (elementarray.item_micro != null) {
						elementarray.item_micro.clear();
					}
					
			        
					for (int i = 0; i < results_host.length(); i++) {
						JSONObject JSONObj_item_host = results_host.getJSONObject(i);
						HostElementData item_host = new HostElementData();

						item_host.hostElementID 	  =JSONObj_item_host.getString("hostElementID");
						item_host.hostElementName     =JSONObj_item_host.getString("hostElementName");
						item_host.hostElementImg      =JSONObj_item_host.getString("hostElementImg");
						item_host.hostElementUnit  	  =JSONObj_item_host.getString("hostElementUnit");
						item_host.hostElementValue    =JSONObj_item_host.getString("hostElementValue");
						
						elementarray.item_host.add(item_host);
					}//end for
					
					// Micro entries are parsed only after every host entry has succeeded. For a
					// ret other than "0", an error at micro entry 1 returns all host entries plus
					// micro entry 0.
					for (int i = 0; i < results_micro.length(); i++) {
						JSONObject JSONObj_item_micro = results_micro.getJSONObject(i);
						ElementData item_micro = new ElementData();

						item_micro.elementID 	     =JSONObj_item_micro.getString("elementID");
						item_micro.elementName   	 =JSONObj_item_micro.getString("elementName");
						item_micro.elementUnit  	 =JSONObj_item_micro.getString("elementUnit");
						item_micro.elementValue  	 =JSONObj_item_micro.getString("elementValue");
						
						elementarray.item_micro.add(item_micro);
					}//end for
					
					Log.d("ElementArray", "catch之前:e");
				} catch (Exception e) {
					Log.d("ElementArray", e + "##catch之后:e");
					if (elementarray != null && (elementarray.ret == null || "0".equals(elementarray.ret))) {
						elementarray = null;
					}

				}
				return elementarray;
			}
		
	

}

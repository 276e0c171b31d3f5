/*
 * Wraps six server endpoints under the invite, monitor, device and account paths, and every method
 * follows the same steps. It builds a string parameter map from a model object, sends it, parses
 * the reply's "message" and "ret" into a result object and returns that object. The three invite
 * calls can post an image instead of the plain request. No method changes instance state after
 * construction, so the calls can be made in any order. Each method catches every exception, logs
 * it and returns the object built so far. That is null when the failure came before the reply
 * parsed as JSON.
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
import com.model.ActionResultInfo;
import com.pelvevia.baby.activity.discover.device.BoundInfo;
import com.model.DeviceInfo;
import com.model.InviteInfo;
import com.model.UserInfo;
import com.model.WeightArrayInfo;
import com.model.WeightInfo;
import com.fendavo.SppaConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BoundService {
	public static final String META_CODE = "ret";
	public static final String META_MESSAGE = "message";
	
	private Context _context;
	private String _udid;

	
	public BoundService(Context c)
	{
		_context = c;
		TelephonyManager tm =(TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE); 
	    _udid = tm.getDeviceId();  
	}
	

	/**
	 * Posts to "invite/send" and reads "boundingState" from return_data. Only the bound state
	 * decides whether an invite code is also read.
	 */
	public BoundInfo getBoundInfo(UserInfo userInfo, FormFile[] files)
	{
		BoundInfo bi = null;
		
		try {
			/**
			 * 打包请求参数
			 */
			String url = SppaConstant.getIPmobile()+"invite/send";	

			Map<String, String> params = new HashMap<String, String>();
			params.put("signature",userInfo.signature);
			params.put("version",userInfo.version);
			params.put("userID",userInfo.userID);
			params.put("platformID",userInfo.platformID);
			params.put("udid",userInfo.udid);
			Log.i("params", ""+params);
			

			String jsStr;
			
			// Only the first FormFile is sent, as part "avatar" named "temp.png". A null or empty
			// array uses the plain client with the Context.
			if(files!=null && files.length > 0){
				Log.d("BoundInfo", "##files != null");
				jsStr = FileUtil.postWithImage(url, params, "avatar", "temp.png", files[0].getData());
			}else{
				Log.d("BoundInfo", "##files == null");
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			}
			Log.i("BoundInfo",jsStr);
					
					
			/**
			 * 解析返回数据到JSONObject
			 */
			JSONObject json = new JSONObject(jsStr);

			bi = new BoundInfo();
			bi.msg = json.getString(META_MESSAGE);
			bi.ref = json.getString(META_CODE);
			
			JSONObject JSONObj_item = json.getJSONObject("return_data");
			bi.boundingState = JSONObj_item.getString("boundingState");
			
			// The comparison ignores case, so only the string "0" qualifies. A reply of "1" leaves
			// inviteCode unset. A "0" reply without inviteCode throws and returns bi with msg, ref
			// and boundingState filled but no code.
			if(bi.boundingState!=null && bi.boundingState.equalsIgnoreCase("0"))
			{
				bi.inviteCode = JSONObj_item.getString("inviteCode");
			}
		
					
			Log.d("BoundService", "catch之前:" + "e");
		} catch (Exception e) {
			Log.d("BoundService", e + "##catch之后:" + "e");
		}
		return bi;
	}
	
	
	
	/**
	 * Posts to "invite/relieve" with the same five parameters as getBoundInfo. Only message and
	 * ret are read from the reply; return_data is not touched.
	 */
	public BoundInfo unBound(UserInfo userInfo, FormFile[] files)
	{
		BoundInfo ubi = null;
		try {
			/**
			 * 打包请求参数
			 */
			String url = SppaConstant.getIPmobile()+"invite/relieve";	

			Map<String, String> params = new HashMap<String, String>();
			params.put("signature",userInfo.signature);
			params.put("version",userInfo.version);
			params.put("userID",userInfo.userID);
			params.put("platformID",userInfo.platformID);
			params.put("udid",userInfo.udid);
			Log.i("unBoundInfo params",""+params);

			String jsStr;
			
			if(files!=null && files.length > 0){
				Log.d("unBoundInfo", "##files != null");
				jsStr = FileUtil.postWithImage(url, params, "avatar", "temp.png", files[0].getData());
			}else{
				Log.d("unBoundInfo", "##files == null");
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			}
			Log.i("unBoundInfo",jsStr);
			

			/**
			 * 解析返回数据到JSONObject
			 */
			JSONObject json = new JSONObject(jsStr);

			ubi = new BoundInfo();
			ubi.msg = json.getString(META_MESSAGE);
			ubi.ref = json.getString(META_CODE);
		
					
			Log.d("unBoundInfo", "catch之前:" + "e");
		} catch (Exception e) {
			Log.d("unBoundInfo", e + "##catch之后:" + "e");
		}
		return ubi;
	}
	
	
	/**
	 * Posts to "invite/recv". The model's invitationCode field is sent under the key "inviteCode".
	 * The result carries only message and ret.
	 */
	public BoundInfo getAcceptInviteInfo(InviteInfo inviteInfo, FormFile[] files)
	{
		BoundInfo acceptbi = null;
		try {
			/**
			 * 打包请求参数
			 */
			String url = SppaConstant.getIPmobile()+"invite/recv";	

			Map<String, String> params = new HashMap<String, String>();
			params.put("signature",inviteInfo.signature);
			params.put("version",inviteInfo.version);
			params.put("userID",inviteInfo.userID);
			params.put("inviteCode",inviteInfo.invitationCode);
			params.put("platformID",inviteInfo.platformID);
			params.put("udid",inviteInfo.udid);
			Log.i("params", ""+params);
			

			String jsStr;
			
			if(files!=null && files.length > 0){
				Log.d("BoundInfo", "##files != null");
				jsStr = FileUtil.postWithImage(url, params, "avatar", "temp.png", files[0].getData());
			}else{
				Log.d("BoundInfo", "##files == null");
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			}
			Log.i("getAcceptInviteInfo",jsStr);
					
					
			/**
			 * 解析返回数据到JSONObject
			 */
			JSONObject json = new JSONObject(jsStr);

			acceptbi = new BoundInfo();
			acceptbi.msg = json.getString(META_MESSAGE);
			acceptbi.ref = json.getString(META_CODE);
		
					
			Log.d("BoundService", "catch之前:" + "e");
		} catch (Exception e) {
			Log.d("BoundService", e + "##catch之后:" + "e");
		}
		return acceptbi;
	}
	
	/**
	 * Unlike the invite calls, the request always goes through the plain client, so no image is
	 * posted. The reply is the largest parsed here, spread across baseData, motherInfo and
	 * optional blocks.
	 */
	public WeightArrayInfo getMonitorInfo(UserInfo userInfo, FormFile[] files)
	{ 
		WeightArrayInfo detail = null;
		
		try {
			/**
			 * 打包请求参数
			 */
			String url = SppaConstant.getIPmobile()+"monitor/getinfo";	

			Map<String, String> params = new HashMap<String, String>();
			params.put("signature",userInfo.signature);
			params.put("version",userInfo.version);
			params.put("userID",userInfo.userID);
			params.put("measureType",userInfo.measureType);
			params.put("platformID",userInfo.platformID);
			params.put("udid",userInfo.udid);
			Log.i("getMonitorInfo params", ""+params);

			String jsStr;
			
			// Sent with the Context and parameter map only.
			jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			
			Log.i("getMonitorInfo",jsStr);
			

			/**
			 * 解析返回数据到JSONObject
			 */
			JSONObject json = new JSONObject(jsStr);

			detail = new WeightArrayInfo();
			detail.msg = json.getString(META_MESSAGE);
			detail.ref = json.getString(META_CODE);
			// return_data, baseData, motherInfo and motherInfo's "diff" are required, and
			// getJSONObject throws if any is absent. otherData, gravideInfo and both weight arrays
			// are optional and are checked with has.
			JSONObject JSONObj_item = json.getJSONObject("return_data");
			JSONObject baseData = JSONObj_item.getJSONObject("baseData");
			JSONObject motherInfo = JSONObj_item.getJSONObject("motherInfo");
			JSONArray weightData = null;
			JSONArray babyWeightData = null;
			// answerNum is set only when otherData exists. Otherwise it keeps whatever default
			// WeightArrayInfo gives it.
			if(JSONObj_item.has("otherData")){
				JSONObject otherData = JSONObj_item.getJSONObject("otherData");
				detail.answerNum = otherData.getInt("answerNum");
			} 
			// diff is nested inside motherInfo, so its "imgurl" lands in fruitimg and does not
			// overwrite motherInfo's imgurl stored just above.
			JSONObject diff = motherInfo.getJSONObject("diff");
			detail.currentWeight = baseData.getString("currentWeight");
			detail.currentBMI = baseData.getString("currentBMI");
			detail.babyDay = baseData.getString("babyDay");
			detail.babyWeight = baseData.getString("babyWeight");
			detail.pregnancy = baseData.getString("pregnancy");
			detail.boundState = baseData.getString("boundState");
			detail.userIco = baseData.getString("userIco");
			detail.sumIndex = baseData.getString("sumIndex");
			
			detail.imgurl = motherInfo.getString("imgurl");
			detail.intro = motherInfo.getString("intro");
			detail.title = motherInfo.getString("title");
			
			detail.fruitimg = diff.getString("imgurl");
			detail.gap = diff.getString("gap");
			
			if(baseData.has("gravideInfo")){
				JSONObject gravideInfo = baseData.getJSONObject("gravideInfo");
				// Each of the three gravideInfo keys is read only if present. "lx_weight" is
				// stored in the field named gravideInfo, while the other two keep their own names.
				if(gravideInfo.has("lx_weight")) detail.gravideInfo = gravideInfo.getString("lx_weight");
				if(gravideInfo.has("BMF_State")) detail.BMF_State = gravideInfo.getString("BMF_State");
				if(gravideInfo.has("stand_Weight")) detail.stand_Weight = gravideInfo.getString("stand_Weight");
			}
						
			if(JSONObj_item.has("weightData")){
				weightData = JSONObj_item.getJSONArray("weightData");
			}
			if(JSONObj_item.has("babyWeightData")){
				babyWeightData = JSONObj_item.getJSONArray("babyWeightData");
			}
			
			// mo_we is always allocated, so a reply without weightData gives an empty list. By
			// contrast, bb_we is created only when babyWeightData exists and otherwise stays at
			// the model's default.
			detail.mo_we = new ArrayList<WeightInfo>();
			if(weightData != null)
			{
				for (int i = 0; i < weightData.length(); i++) {
					JSONObject item = weightData.getJSONObject(i);
					WeightInfo wi = new WeightInfo();
					// getInt accepts numeric values. A fractional weight such as 52.7 is truncated
					// to 52.
					wi.weight = item.getInt("weight");
					wi.measureDate = item.getString("measureDate");
	
					detail.mo_we.add(wi);
				}
			}

			if(babyWeightData != null)
			{
				detail.bb_we = new ArrayList<WeightInfo>();
				for (int i = 0; i < babyWeightData.length(); i++) {
					JSONObject item = babyWeightData.getJSONObject(i);
					WeightInfo wi = new WeightInfo();
					wi.weight = item.getInt("weight");
					wi.measureDate = item.getString("measureDate");

					detail.bb_we.add(wi);
				}
			}
			
			

			
			Log.d("getMonitorInfo", "catch之前:" + "e");
		} catch (Exception e) {
			Log.d("getMonitorInfo", e + "##catch之后:" + "e");
		}
		return detail;
	}
	/**
	 * Posts device details to "device/edit" and returns only message and ret. The files-based
	 * image path is not offered here.
	 */
	public ActionResultInfo requestBound(DeviceInfo deviceinfo){
		
		ActionResultInfo detail = null;
			try {
				/**
				 * 打包请求参数
				 */
				String url = SppaConstant.getIPmobile()+"device/edit";	

				Map<String, String> params = new HashMap<String, String>();
				params.put("signature",deviceinfo.signature );
				params.put("version",deviceinfo.version);
				params.put("userID", deviceinfo.userID);
				params.put("deviceSN",deviceinfo.deviceSN);
				params.put("deviceType", deviceinfo.deviceType);
				params.put("flag", deviceinfo.flag);
				// userNO is put only when non-null, so the key is absent rather than mapped to
				// null. The other fields are put as they are, and HashMap accepts null values.
				if (deviceinfo.userNO != null) {
					params.put("userNO", deviceinfo.userNO);
				}
				params.put("platformID", deviceinfo.platformID);
				params.put("udid",deviceinfo.udid);

				
				Log.i("params", ""+params);
				
				String jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
				
				
				Log.i("requestBound",jsStr);
						
				/*
				* 解析返回数据到JSONObject
				*/
				JSONObject json = new JSONObject(jsStr);

				detail = new ActionResultInfo();
				detail.msg = json.getString(META_MESSAGE);
				detail.ref = json.getString(META_CODE);
							
				Log.d("BoundService", "catch之前:" + "e");
			} catch (Exception e) {
				Log.d("BoundService", e + "##catch之后:" + "e");
			}
		
		return detail;
	}
	/**
	 * Sends no userID, only signature, version, platformID and udid. It uses the five-argument
	 * _doRequest overload with two null arguments.
	 */
	public UserInfo checkWechat(UserInfo userinfo){
		
		UserInfo detail = null;
			try {
				/**
				 * 打包请求参数
				 */
				String url = SppaConstant.getIPmobile()+"account/default";

				Map<String, String> params = new HashMap<String, String>();
				params.put("signature",userinfo.signature );
				params.put("version",userinfo.version);
				params.put("platformID", userinfo.platformID);
				params.put("udid",userinfo.udid);

				
				Log.i("params", ""+params);
				
				String jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, null, null, params);
				
				
				Log.i("checkWechat", "checkWechat====>"+jsStr);
						
				/*
				* 解析返回数据到JSONObject
				*/
				JSONObject json = new JSONObject(jsStr);

				detail = new UserInfo();
				detail.msg = json.getString(META_MESSAGE);
				detail.ref = json.getString(META_CODE);
				
				// ret is compared ignoring case with "0". Only then is return_data read and its
				// "unionID" stored in openID. Any other code returns msg and ref with openID
				// unset.
				if(detail.ref.equalsIgnoreCase("0"))
				{
					JSONObject JSONObj_item = json.getJSONObject("return_data");
					detail.openID = JSONObj_item.getString("unionID");
				}
							
				Log.d("checkWechat", "catch之前:" + "e");
			} catch (Exception e) {
				Log.d("checkWechat", e + "##catch之后:" + "e");
			}
		
		return detail;
	}
}

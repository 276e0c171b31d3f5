/*
 * Fetches the devices bound to a user from the device/list endpoint and converts the JSON reply
 * into a DeviceList of DeviceInfo entries. The request fields come from the UserInfo argument. A
 * non-empty files array switches the request to an image upload; otherwise a plain authenticated
 * request is sent. Every exception is caught, so the caller sees null or a partial result.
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
import com.model.DeviceInfo;
import com.model.DeviceList;
import com.model.UserInfo;
import com.fendavo.SppaConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyDeviceService {

	public static final String META_CODE = "ret";
	public static final String META_MESSAGE = "message";

	  private Context _context;
	  private String _udid;

	public MyDeviceService(Context context) {
		super();
		_context = context;
		TelephonyManager telephonyManager = (TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId is a permission-guarded Android call, so constructing this service can throw
		// SecurityException when phone-state access is not granted.
		_udid = telephonyManager.getDeviceId();
	}
	
	
	/**
	 * 初始化获取设备列表信息
	 * @return
	 */
		public DeviceList getDeviceList(UserInfo userInfo,FormFile[] files) {
			DeviceList deviceList = null;
			try {
				String url = SppaConstant.getIPmobile()+"device/list";
				Map<String, String> params = new HashMap<String, String>();
				params.put("signature",  userInfo.signature);
				params.put("version", 	 userInfo.version);
				params.put("userID",     userInfo.userID);	
				params.put("deviceType", userInfo.deviceType);
				params.put("platformID", userInfo.platformID);	
				params.put("udid",		 userInfo.udid);	
				
				Log.i("params", ""+params);
				String jsStr;
				if (files != null && files.length > 0) {
					Log.d("updateUserInfo", "##files != null");
					jsStr = FileUtil.postWithImage(url, params, "avatar","temp.png", files[0].getData());
				} else {
					Log.d("updateUserInfo", "##files == null");
					jsStr = BaseAuthenicationHttpClient._doRequest(_context, url,
							params);
					
				}
				Log.i("getDeviceList", jsStr);
				JSONObject json = new JSONObject(jsStr);
				deviceList = new DeviceList();
				deviceList.msg = json.getString(META_MESSAGE);
				deviceList.ref = json.getString(META_CODE);
				
				  // Entries are parsed only when ret is exactly "0". For any other code the result
				  // carries msg and ref, and this method does not assign items.
				  if (deviceList.ref != null && deviceList.ref.equals("0")) {
					deviceList.items = new ArrayList<DeviceInfo>();
				
					 // This local variable reuses the class name, so JSONArray.length() below
					 // calls the instance method on this array.
					 JSONArray JSONArray 		= json.getJSONArray("return_data");
					 
					 // Nothing is undone on failure: an entry missing insertTime ends the loop,
					 // and the returned list keeps the devices before it.
					 for (int i = 0; i < JSONArray.length(); i++) {

							JSONObject JSONObj_item  = JSONArray.getJSONObject(i);
							DeviceInfo di = new DeviceInfo();

							di.deviceType =JSONObj_item.getString("deviceType");
							di.deviceName   =JSONObj_item.getString("deviceName");
							di.deviceSN    =JSONObj_item.getString("deviceSN");
							di.deviceUserNo    =JSONObj_item.getString("deviceUserNo");
							di.insertTime =JSONObj_item.getString("insertTime");
							
							deviceList.items.add(di);
						}//end for
						
				  }//end if
				
				Log.d("MyDeviceService", "catch之前:e");
			} catch (Exception e) {
				Log.d("MyDeviceService", e + "##catch之后:e");

			}
			return deviceList;
		}
	


}

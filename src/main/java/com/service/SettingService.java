/*
 * Reads and updates a user's notification settings through two .php endpoints. getSettingInfo
 * sends signature, version and userID, and copies five setting values from return_data into a new
 * SettingInfo. saveSettingInfo sends those values back and returns only the reply's message and
 * ret. Both choose between an image upload and BaseAuthenicationHttpClient.doRequest by whether
 * files is non-empty, and both swallow every exception.
 */
package com.service;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelvevia.baby.util.BaseAuthenicationHttpClient;
import com.pelvevia.baby.util.FileUtil;
import com.pelvevia.baby.util.FormFile;
import org.json.JSONObject;
import com.model.SettingInfo;
import com.model.UserInfo;
import com.fendavo.SppaConstant;

import java.util.HashMap;
import java.util.Map;

public class SettingService{
	public static final String META_CODE = "ret";
	public static final String META_MESSAGE = "message";
 	/**
 	 * Read by getDetail. The two request methods store their results in locals of the same name,
 	 * so they leave this field as it is.
 	 */
 	SettingInfo detail=null;
	private Context _context;
	private String _udid;
    

	public SettingService(Context context) {
		super();
		_context = context;
		TelephonyManager telephonyManager = (TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId is permission-guarded, so construction can throw SecurityException without
		// phone-state access.
		_udid = telephonyManager.getDeviceId();
	}

	 
	 
	 /**
	   * 获取用户推送设置信息
	   * @param userInfo
	   * @return
	   */
		public SettingInfo getSettingInfo(UserInfo userInfo,FormFile[] files) {
			// Created right after the reply parses, so a reply lacking return_data or one of its
			// keys still returns msg and ref. It also keeps any settings read before the missing
			// key; for example, a missing isSMS keeps appMessage and isEmail.
			SettingInfo detail = null;
			try {
				String url = SppaConstant.getIPmobile() + "get_UserNotifation.php";
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("signature", userInfo.signature);
				params.put("version", 	userInfo.version);
				params.put("userID",    userInfo.userID);
				
				
				Log.i("params", "" + params);

				String jsStr;
				if (files != null && files.length > 0) {
					Log.d("updateUserInfo", "##files != null");
					jsStr = FileUtil.postWithImage(url, params, "avatar",
							"temp.png", files[0].getData());

				} else {
					Log.d("updateUserInfo", "##files == null");

					 
					jsStr = BaseAuthenicationHttpClient.doRequest(_context, url, params);

				}

				Log.i("notofication_setting_jsStr", jsStr);
				JSONObject json = new JSONObject(jsStr);
				detail = new SettingInfo();
				detail.msg = json.getString(META_MESSAGE);
				detail.ref = json.getString(META_CODE);
				
				JSONObject json_return_data 	=json.getJSONObject("return_data");
				// Values are kept as strings through getString, so a numeric flag such as 1
				// arrives as "1".
				detail.appMessage 				=json_return_data.getString("appMessage");
				detail.isEmail                  =json_return_data.getString("isEmail");
				detail.isSMS                    =json_return_data.getString("isSMS");
				detail.mobilePhone              =json_return_data.getString("mobilePhone");
				detail.email                    =json_return_data.getString("email");
				

				Log.d("updateUserInfo", "catch之前:e");
			} catch (Exception e) {
				Log.d("updateUserInfo", e + "##catch之后:e");

			}
			return detail;
		}
		
		/**
		 * Returns the field, not the last result of getSettingInfo or saveSettingInfo.
		 */
		public SettingInfo getDetail() {
			return this.detail;
		}
		
	
	/**
	 * 保存设置的信息
	 * @param settingInfo
	 * @return
	 */
	public SettingInfo saveSettingInfo(SettingInfo settingInfo,FormFile[] files) {
		SettingInfo detail = null;
		try {
			String url = SppaConstant.getIPmobile() + "update_UserNotifation.php";
			
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("signature", settingInfo.signature);
			params.put("version", 	settingInfo.version);
			params.put("userID",    settingInfo.userID    );
			params.put("appMessage",settingInfo.appMessage);
			params.put("isEmail",   settingInfo.isEmail);
			params.put("email",     settingInfo.email);
			params.put("isSMS",     settingInfo.isSMS);
			// All six setting values are sent as given. HashMap accepts null values, so unset
			// fields reach the HTTP client as null entries.
			params.put("mobilePhone",settingInfo.mobilePhone);

			
			Log.i("params", "" + params);

			String jsStr;
			if (files != null && files.length > 0) {
				Log.d("updateUserInfo", "##files != null");
				jsStr = FileUtil.postWithImage(url, params, "avatar",
						"temp.png", files[0].getData());

			} else {
				Log.d("updateUserInfo", "##files == null");
				jsStr = BaseAuthenicationHttpClient
						.doRequest(_context, url, params);

			}

			Log.i("update_setting_jsStr", jsStr);
			JSONObject json = new JSONObject(jsStr);
			detail = new SettingInfo();
			detail.msg = json.getString(META_MESSAGE);
			// ret is not checked, so a failure code still yields a non-null result; callers have
			// to inspect ref.
			detail.ref = json.getString(META_CODE);
			

			Log.d("updateUserInfo", "catch之前:e");
		} catch (Exception e) {
			Log.d("updateUserInfo", e + "##catch之后:e");

		}
		return detail;
	}
	
	
	
	
}

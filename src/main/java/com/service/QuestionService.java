/*
 * Sends a user's question, and separately the user's notification settings, to the server, and
 * returns only the reply's status code and message. Both methods build a string map from their
 * argument. They post it as an image upload when files is non-empty, or as a plain authenticated
 * request otherwise, then read message and ret from the JSON reply. Any exception, from a null
 * argument to malformed JSON, is logged and yields null.
 */
package com.service;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelvevia.baby.util.BaseAuthenicationHttpClient;
import com.pelvevia.baby.util.FileUtil;
import com.pelvevia.baby.util.FormFile;
import org.json.JSONObject;
import com.model.ActionResultInfo;
import com.model.QuestionInfo;
import com.model.SettingInfo;
import com.fendavo.SppaConstant;

import java.util.HashMap;
import java.util.Map;

public class QuestionService{
	public static final String META_CODE = "ret";
	public static final String META_MESSAGE = "message";
 	/**
 	 * The local of the same name in getQuestionInfo shadows this field, so that method leaves the
 	 * field untouched.
 	 */
 	ActionResultInfo detail=null;
	private Context _context;
	private String _udid;
    

	public QuestionService(Context context) {
		super();
		_context = context;
		TelephonyManager telephonyManager = (TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId is permission-guarded, so construction can throw SecurityException without
		// phone-state access.
		_udid = telephonyManager.getDeviceId();
	}

	 public ActionResultInfo getQuestionInfo(QuestionInfo questionInfo ,FormFile[] files){
		 ActionResultInfo detail = null;
			try {
				String url = SppaConstant.getIPmobile()+"qanda/question";
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("signature",  questionInfo.signature);
				params.put("version", 	 questionInfo.version);
				params.put("userID",     questionInfo.userID);
				params.put("questionTitle",   questionInfo.questionTitle);
				params.put("questionContent",   questionInfo.questionContent);
				params.put("platformID", questionInfo.platformID);	
				params.put("udid",		 questionInfo.udid);	
				Log.i("params", ""+params);
				
				String jsStr;
				if (files != null && files.length > 0) {
					
					Log.d("updateUserInfo", "##files != null");
					jsStr = FileUtil.postWithImage(url, params, "avatar",
							"temp.png", files[0].getData());
					
				} else {
					
					Log.d("updateUserInfo", "##files == null");
					jsStr = BaseAuthenicationHttpClient._doRequest(_context, url,
							params);
					
				}
					
				Log.i("question_jsStr", jsStr);
				JSONObject json = new JSONObject(jsStr);
				detail = new ActionResultInfo();
				detail.msg 	 = json.getString(META_MESSAGE);
				// Only msg and ref are filled and the reply's other keys are not read. ret is not
				// checked here, so a failure code still returns a non-null object.
				detail.ref 	 = json.getString(META_CODE);
				Log.d("updateUserInfo", "catch之前:e");
			} catch (Exception e) {
			Log.d("updateUserInfo", e + "##catch之后:e");

			}
			return detail;
	 }
	 
	
	/**
	 * 保存设置的信息
	 * @param settingInfo
	 * @return
	 */
	public SettingInfo saveSettingInfo(SettingInfo settingInfo,FormFile[] files) {
		SettingInfo detail = null;
		try {
			// A .php path on the same base address; unlike the question request, this one sends
			// neither platformID nor udid.
			String url = SppaConstant.getIPmobile() + "update_UserNotifation.php";
			
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("signature", settingInfo.signature);
			params.put("version", 	settingInfo.version);
			params.put("userID",    settingInfo.userID    );
			params.put("appMessage",settingInfo.appMessage);
			params.put("isEmail",   settingInfo.isEmail);
			params.put("email",     settingInfo.email);
			params.put("isSMS",     settingInfo.isSMS);
			params.put("mobilePhone",settingInfo.mobilePhone);

			
			Log.i("params", "" + params);

			String jsStr;
			if (files != null && files.length > 0) {
				Log.d("updateUserInfo", "##files != null");
				jsStr = FileUtil.postWithImage(url, params, "avatar",
						"temp.png", files[0].getData());

			} else {
				Log.d("updateUserInfo", "##files == null");
				// Uses doRequest rather than the _doRequest call that getQuestionInfo makes.
				jsStr = BaseAuthenicationHttpClient
						.doRequest(_context, url, params);

			}

			Log.i("update_setting_jsStr", jsStr);
			JSONObject json = new JSONObject(jsStr);
			detail = new SettingInfo();
			detail.msg = json.getString(META_MESSAGE);
			// The result is a new SettingInfo holding only msg and ref, not the settings that were
			// sent.
			detail.ref = json.getString(META_CODE);
			

			Log.d("updateUserInfo", "catch之前:e");
		} catch (Exception e) {
			Log.d("updateUserInfo", e + "##catch之后:e");

		}
		return detail;
	}
	
	
	
	
}

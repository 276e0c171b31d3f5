/*
 * Retrieves the software list from the software/index endpoint and turns each entry of return_data
 * into a SoftwareItem with name, content, img and url. The request fields come from a
 * SoftwareInfo. An image upload replaces the plain request when files is non-empty. All exceptions
 * are caught, so the caller gets null or a partial list.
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
import com.model.RetrieveSoftwareListInfo;
import com.model.SoftwareInfo;
import com.model.SoftwareItem;
import com.fendavo.SppaConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SoftwareService {

	public static final String META_CODE = "ret";
	public static final String META_MESSAGE = "message";

	  private Context _context;
	  private String _udid;

	public SoftwareService(Context context) {
		super();
		_context = context;
		TelephonyManager telephonyManager = (TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId is permission-guarded, so construction can throw SecurityException without
		// phone-state access.
		_udid = telephonyManager.getDeviceId();
	}
	
	
	/**
	 * 获取软件列表信息
	 * @return
	 */
		public RetrieveSoftwareListInfo getSoftwareList(SoftwareInfo softwareInfo,FormFile[] files) {
			RetrieveSoftwareListInfo retrieveSoftwareListInfo = null;
			try {
				String url = SppaConstant.getIPmobile()+"software/index";
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("signature",  softwareInfo.signature );
				params.put("version", 	 softwareInfo.version);
				params.put("userID",     softwareInfo.userID);	
				params.put("platformID", softwareInfo.platformID);	
				params.put("udid",		 softwareInfo.udid);	
				
				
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
				Log.i("SoftwareList", jsStr);
				JSONObject json = new JSONObject(jsStr);
				retrieveSoftwareListInfo = new RetrieveSoftwareListInfo();
				retrieveSoftwareListInfo.msg = json.getString(META_MESSAGE);
				// ret is stored but not checked, so entries are parsed for any status code.
				retrieveSoftwareListInfo.ref = json.getString(META_CODE);
				
					// The list exists before return_data is read, so a reply without that array
					// returns msg, ref and an empty items list rather than null.
					retrieveSoftwareListInfo.items = new ArrayList<SoftwareItem>();
				
					 JSONArray JSONArray 		= json.getJSONArray("return_data");
					 // An entry missing any of the four keys ends parsing there; earlier entries
					 // stay in items.
					 for (int i = 0; i < JSONArray.length(); i++) {

							JSONObject JSONObj_item  = JSONArray.getJSONObject(i);
							SoftwareItem softwareItem = new SoftwareItem();

							softwareItem.name      		=JSONObj_item.getString("name");
							softwareItem.content        =JSONObj_item.getString("content");
							softwareItem.img  	  		=JSONObj_item.getString("img");
							softwareItem.url  	        =JSONObj_item.getString("url");
							
							retrieveSoftwareListInfo.items.add(softwareItem);
						}//end for
				
				Log.d("SoftwareService", "catch之前:e");
			} catch (Exception e) {
				Log.d("SoftwareService", e + "##catch之后:e");

			}
			return retrieveSoftwareListInfo;
		}//end getSoftwareList
	


}

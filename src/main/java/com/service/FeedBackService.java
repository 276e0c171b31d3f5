/*
 * Posts user feedback text to the "other/feedback" endpoint, optionally with the first attached
 * image as part "avatar", and returns an ActionResultInfo with the reply's message and ret code.
 * The constructor only stores the Context, which the plain request path uses.
 */
package com.service;

import android.content.Context;
import android.util.Log;

import com.pelvevia.baby.util.BaseAuthenicationHttpClient;
import com.pelvevia.baby.util.FileUtil;
import com.pelvevia.baby.util.FormFile;
import org.json.JSONObject;
import com.model.ActionResultInfo;
import com.model.UserInfo;
import com.fendavo.SppaConstant;

import java.util.HashMap;
import java.util.Map;

public class FeedBackService {
	public static final String META_CODE = "ret";
	public static final String META_MESSAGE = "message";
	
	private Context _context;

	
	public FeedBackService(Context c)
	{
		_context = c;
	}


	public ActionResultInfo submitFeedBack(UserInfo userInfo, FormFile[] files)
	{
		ActionResultInfo detail = null;

		
		try {
			/**
			 * 打包请求参数
			 */
			String url = SppaConstant.getIPmobile()+"other/feedback";	

			Map<String, String> params = new HashMap<String, String>();
			params.put("signature",userInfo.signature);
			params.put("version",userInfo.version);
			params.put("userID",userInfo.userID);
			params.put("content",userInfo.content);
			// The parameters carry udid from the model, but unlike the other calls no platformID
			// is sent.
			params.put("udid",userInfo.udid);
			Log.i("submitFeedBack___params", ""+params);
			
			String jsStr;
			
			if(files!=null && files.length > 0){
				Log.d("submitFeedBack", "##files != null");
				jsStr = FileUtil.postWithImage(url, params, "avatar", "temp.png", files[0].getData());
			}else{
				Log.d("submitFeedBack", "##files == null");
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			}
			
			// The result is created before parsing, but the catch block resets it to null. Any
			// exception therefore returns null, never a half-filled result.
			detail = new ActionResultInfo();
			Log.i("submitFeedBack",jsStr);
					
					
			/**
			 * 解析返回数据到JSONObject
			 */
			JSONObject json = new JSONObject(jsStr);

			detail.msg = json.getString(META_MESSAGE);
			detail.ref = json.getString(META_CODE);
					
			Log.d("FeedBackService", "catch之前:" + "e");
		} catch (Exception e) {
			Log.d("FeedBackService", e + "##catch之后:" + "e");
			detail = null;
		}
		return detail;
	}
}

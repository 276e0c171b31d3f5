/*
 * Reports a game score to the "game/setscore" endpoint and returns an ActionResultInfo built from
 * the reply's message and ret code. Parameters come from a GameData object, and the first FormFile
 * is posted as an image only when the array is non-empty. Exceptions are caught and logged, and
 * null is returned unless the reply parsed as JSON.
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
import com.model.GameData;
import com.fendavo.SppaConstant;

import java.util.HashMap;
import java.util.Map;

public class GameService {
	public static final String META_CODE = "ret";
	public static final String META_MESSAGE = "message";
	
	private Context _context;
	private String _udid;

	
	public GameService(Context c)
	{
		_context = c;
		TelephonyManager tm =(TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE); 
	    _udid = tm.getDeviceId();  
	}


	public ActionResultInfo getGameInfo(GameData gameData, FormFile[] files)
	{
		ActionResultInfo detail = null;

		
		try {
			/**
			 * 打包请求参数
			 */
			String url = SppaConstant.getIPmobile()+"game/setscore";	

			Map<String, String> params = new HashMap<String, String>();
			params.put("signature",gameData.signature);
			params.put("version",gameData.version);
			params.put("userID",gameData.userID );
			// Concatenating with "" turns cnt and type into strings whatever their type; for
			// example 120 becomes "120".
			params.put("cnt", gameData.cnt+"");
			params.put("type", gameData.type+"");
			params.put("platformID", gameData.platformID);
			params.put("udid",gameData.udid);
			Log.i("params", ""+params);
			

			String jsStr;
			
			if(files!=null && files.length > 0){
				Log.d("BoundInfo", "##files != null");
				jsStr = FileUtil.postWithImage(url, params, "avatar", "temp.png", files[0].getData());
			}else{
				Log.d("BoundInfo", "##files == null");
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			}
			
			Log.i("getGameInfo",jsStr);
					
					
			/**
			 * 解析返回数据到JSONObject
			 */
			JSONObject json = new JSONObject(jsStr);

			// Created only after the reply parses. A missing "message" or "ret" then throws and
			// returns this object with fields unset.
			detail = new ActionResultInfo();
			detail.msg = json.getString(META_MESSAGE);
			detail.ref = json.getString(META_CODE);
					
			Log.d("GameService", "catch之前:" + "e");
		} catch (Exception e) {
			Log.d("GameService", e + "##catch之后:" + "e");
		}
		return detail;
	}
}

/*
 * Fetches a doctor's question list and the reply thread of one question from the remote Q&A
 * service, and turns the JSON answers into model objects. Both methods build the same form
 * parameters from a QuestionInfo (getReplyList adds questionID). They send them either as a
 * multipart post carrying the first FormFile's bytes or as a plain request, then read "message",
 * "ret" and the "return_data" array. Every exception is caught inside the method, so callers get
 * either a model or null and never an exception.
 */
package com.pelvevia.baby.activity.discover;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.model.QuestionInfo;
import com.model.QuestionItem;
import com.model.ReplyItem;
import com.model.ReplyList;
import com.model.RetrieveQuestionListInfo;
import com.pelvevia.baby.util.BaseAuthenicationHttpClient;
import com.pelvevia.baby.util.FileUtil;
import com.pelvevia.baby.util.FormFile;
import com.pelvevia.baby.util.YzLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskDoctorService {
	
	/**
	 * Keys of the status code and message fields in a reply; the parsers below use the same
	 * literals inline.
	 */
	public static final String META_CODE = "ret";
	public static final String META_MESSAGE = "message";

	
	private Context _context;
	private String _udid;
	
	
	/**
	 * Reads the device identifier once through TelephonyManager and keeps it in _udid for the life
	 * of this service.
	 */
	public AskDoctorService(Context context) {
		_context = context;
		TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
		_udid = tm.getDeviceId();
	}
	
	/**
	 * Calls the network synchronously and returns null when the request or parsing fails before
	 * any status has been read.
	 */
	public RetrieveQuestionListInfo getQuestionList(QuestionInfo info, FormFile[] file) {
		
		RetrieveQuestionListInfo detail = null;
		
		try {
			String url = "https://api.maker.example/qanda/docservice";
			
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("signature", info.signature);
			params.put("version", info.version);
			params.put("userID", info.userID);
			params.put("platformID", info.platformID);
			params.put("udid", info.udid);
			Log.i("params", "" + params);
			String jsStr = null;
			
			// Only the first FormFile is sent, always under the field name "avatar" with the file
			// name "temp.png"; a null or empty array falls back to the plain request.
			if (file != null && file.length > 0) {
				
				Log.d("updateUserInfo", "##files != null");
				jsStr = FileUtil.postWithImage(url, params, "avatar", "temp.png", file[0].getData());
				
			} else {
				Log.d("updateUserInfo", "##files == null");
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			}
			
			
			YzLog.e("question_list_jsStr", jsStr);
			
			JSONObject json = new JSONObject(jsStr);
			
			detail = new RetrieveQuestionListInfo();
			
			// getString throws JSONException when a key is absent, which jumps straight to the
			// catch block below.
			detail.msg = json.getString("message");
			detail.ref = json.getString("ret");
			
			detail.items = new ArrayList<QuestionItem>();
			
			JSONArray results = json.getJSONArray("return_data");
			
			for (int i = 0; i < results.length(); i++) {
				
				JSONObject JSONObj_item = results.getJSONObject(i);
				
				QuestionItem item = new QuestionItem();
				
				item.docID = JSONObj_item.getString("docID");
				item.docName = JSONObj_item.getString("docName");
				item.docIco = JSONObj_item.getString("docIco");
				item.docTitle = JSONObj_item.getString("docTitle");
				// The item's content comes from the per-item "message" key, not the top-level one
				// read above.
				item.content = JSONObj_item.getString("message");
				item.createDate = JSONObj_item.getString("createTime");
				item.newReply = JSONObj_item.getString("newReply");
				
				detail.items.add(item);
			}
			Log.d("AskDoctorService", "catch之前:e");
			
		} catch (Exception e) {
			Log.d("AskDoctorService", e + "##catch之后:e");
			// A partly built result survives only when a status was read and it is not "0". For
			// example, if ret "1" was parsed and the third item lacks "docIco", the caller gets a
			// list holding the first two items.
			if (detail != null && (detail.ref == null || "0".equals(detail.ref))) {
				detail = null;
			}
		}
		
		return detail;
	}
	
	/**
	 * Same request flow as getQuestionList, aimed at the detail endpoint, returning the replies to
	 * one question.
	 */
	public ReplyList getReplyList(QuestionInfo info, FormFile[] file) {
		
		ReplyList detail = null;
		
		try {
			String url = "https://api.maker.example/qanda/detail";
			
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("signature", info.signature);
			params.put("version", info.version);
			params.put("userID", info.userID);
			// Concatenating with "" turns questionID into a string whatever its declared type.
			params.put("questionID", info.questionID +"");
			params.put("platformID", info.platformID);
			params.put("udid", info.udid);
			Log.i("params", "" + params);
			String jsStr = null;
			
			if (file != null && file.length > 0) {
				
				Log.d("updateUserInfo", "##files != null");
				jsStr = FileUtil.postWithImage(url, params, "avatar", "temp.png", file[0].getData());
				
			} else {
				Log.d("updateUserInfo", "##files == null");
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			}
			
			
			Log.i("getReplyList", jsStr);
			
			JSONObject json = new JSONObject(jsStr);
			
			detail = new ReplyList();
			
			detail.message = json.getString("message");
			detail.ret = json.getString("ret");
			
			detail.items = new ArrayList<ReplyItem>();
			
			JSONArray results = json.getJSONArray("return_data");
			
			for (int i = 0; i < results.length(); i++) {
				
				JSONObject JSONObj_item = results.getJSONObject(i);
				
				ReplyItem item = new ReplyItem();
				
				item.userIco = JSONObj_item.getString("userIco");
				item.userName = JSONObj_item.getString("userName");
				item.createDate = JSONObj_item.getString("createDate");
				item.answerContent = JSONObj_item.getString("answerContent");
				
				detail.items.add(item);
			}
			Log.d("getReplyList", "catch之前:e");
			
		} catch (Exception e) {
			Log.d("getReplyList", e + "##catch之后:e");
			// Same rule as in getQuestionList: a failure after a non-"0" ret keeps the replies
			// parsed so far.
			if (detail != null && (detail.ret == null || "0".equals(detail.ret))) {
				detail = null;
			}
		}
		
		return detail;
	}
	
	
	
}

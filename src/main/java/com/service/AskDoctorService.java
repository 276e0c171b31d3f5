/*
 * Fetches a page of questions from qanda/list and the replies to one question from qanda/detail,
 * and converts each JSON reply into a RetrieveQuestionListInfo or a ReplyList. Both methods follow
 * the same order. They build a map from the QuestionInfo, send it through FileUtil.postWithImage
 * with files[0] or through _doRequest, read message and ret, then walk the return_data array into
 * items. The constructor stores the Context that the plain request helper receives, along with the
 * telephony device ID.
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
import com.model.QuestionInfo;
import com.model.QuestionItem;
import com.model.ReplyItem;
import com.model.ReplyList;
import com.model.RetrieveQuestionListInfo;
import com.fendavo.SppaConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads question lists and replies. A method returns null if the request or parsing throws before
 * the result object exists, or if it throws after that and no ret other than "0" was read.
 */
public class AskDoctorService {

    private Context _context;
    private String _udid;
    public static final String META_CODE = "ret";
    public static final String META_MESSAGE = "message";

    public AskDoctorService(Context context) {
        _context = context;
        TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        _udid = tm.getDeviceId();
    }

    /**
     * Returns the page of questions chosen by pageIndex, filling five fields of each QuestionItem
     * from its entry.
     */
    public RetrieveQuestionListInfo getQuestionList(QuestionInfo questionInfo, FormFile[] files) {
        RetrieveQuestionListInfo detail = null;

        try {

            String url = SppaConstant.getIPmobile() + "qanda/list";

            Map<String, String> params = new HashMap<String, String>();
            params.put("signature", questionInfo.signature);
            params.put("version", questionInfo.version);
            params.put("userID", questionInfo.userID);
            // pageIndex is an int and goes out as its decimal text, so 2 becomes "2".
            params.put("pageIndex", new StringBuilder(String.valueOf(questionInfo.pageIndex)).toString());
            params.put("platformID", questionInfo.platformID);
            params.put("udid", questionInfo.udid);
            Log.i("params",""+params);
            String jsStr;
            // 带图片时以multipart方式上传
            if (files != null && files.length > 0) {
                Log.d("updateUserInfo","##files != null");
                jsStr = FileUtil.postWithImage(url, params, "avatar","temp.png", files[0].getData());
            } else {
                Log.d("updateUserInfo","##files == null");
                jsStr =BaseAuthenicationHttpClient._doRequest(_context,url, params);
            }

            Log.i("question_list_jsStr",jsStr);
            JSONObject json = new JSONObject(jsStr);

            detail = new RetrieveQuestionListInfo();
            detail.msg = json.getString(META_MESSAGE);
            detail.ref = json.getString(META_CODE);
            // Items start as an empty list, so an empty return_data array gives a result with zero
            // items rather than null.
            detail.items = new ArrayList<QuestionItem>();

            // If return_data is missing or an entry lacks a key, the catch returns detail with the
            // items parsed so far only for a ret read as other than "0", such as "4".
            JSONArray results = json.getJSONArray("return_data");
            // Items keep the order of return_data, with no sorting or removal of duplicates.
            for (int i = 0; i < results.length(); i++) {
                JSONObject JSONObj_item = results.getJSONObject(i);
                QuestionItem item = new QuestionItem();
                // getString throws when the key is missing, and it turns a non-string value into
                // text, so a numeric questionID of 17 becomes "17".
                item.questionID = JSONObj_item.getString("questionID");
                item.title = JSONObj_item.getString("title");
                item.createDate = JSONObj_item.getString("createDate");
                item.content = JSONObj_item.getString("content");
                item.userIco = JSONObj_item.getString("userIco");
                detail.items.add(item);
            }

            Log.d("AskDoctorService","catch之前:e");
        } catch (Exception e) {
            Log.d("AskDoctorService",e+"##catch之后:e");
            // Example: for a reply {"message":"ok","ret":"0"} with no return_data, getJSONArray
            // throws, ref is "0", and null is returned.
            if (detail != null && (detail.ref == null || "0".equals(detail.ref))) {
                detail = null;
            }
        }
        return detail;
    }

    public ReplyList getReplyList(QuestionInfo questionInfo, FormFile[] files) {

        ReplyList detail = null;

        try {

            String url = SppaConstant.getIPmobile() + "qanda/detail";
            Map<String, String> params = new HashMap<String, String>();
            params.put("signature", questionInfo.signature);
            params.put("version", questionInfo.version);
            params.put("userID", questionInfo.userID);
            // String.valueOf turns a null questionID into the text "null", so the request is still
            // sent.
            params.put("questionID", new StringBuilder(String.valueOf(questionInfo.questionID)).toString());
            params.put("platformID", questionInfo.platformID);
            params.put("udid", questionInfo.udid);
            Log.i("params",""+params);
            String jsStr;
            if (files != null && files.length > 0) {
                Log.d("updateUserInfo","##files != null");
                jsStr = FileUtil.postWithImage(url, params, "avatar","temp.png", files[0].getData());
            } else {
                Log.d("updateUserInfo","##files == null");
                jsStr =BaseAuthenicationHttpClient._doRequest(_context,url, params);
            }

            Log.i("getReplyList",jsStr);
            JSONObject json = new JSONObject(jsStr);

            // ReplyList uses the field names message and ret, not msg and ref, and the catch below
            // tests ret.
            detail = new ReplyList();
            detail.message = json.getString(META_MESSAGE);
            detail.ret = json.getString(META_CODE);
            detail.items = new ArrayList<ReplyItem>();

            // A missing key stops the loop. Unless ret was read as other than "0", null is returned
            // instead of a partial list.
            JSONArray results = json.getJSONArray("return_data");
            // Every reply entry needs all four keys, and the first entry that lacks one ends
            // parsing.
            for (int i = 0; i < results.length(); i++) {
                JSONObject JSONObj_item = results.getJSONObject(i);
                ReplyItem item = new ReplyItem();
                item.userIco = JSONObj_item.getString("userIco");
                item.userName = JSONObj_item.getString("userName");
                item.createDate = JSONObj_item.getString("createDate");
                item.answerContent = JSONObj_item.getString("answerContent");

                detail.items.add(item);
            }
            Log.d("getReplyList","catch之前:e");
        } catch (Exception e) {
            Log.d("getReplyList",e+"##catch之后:e");
            // Example: with ret "2" and a second entry lacking answerContent, the list comes back
            // holding one reply; with ret "0" the same failure returns null.
            if (detail != null && (detail.ret == null || "0".equals(detail.ret))) {
                detail = null;
            }
        }
        return detail;
    }
}

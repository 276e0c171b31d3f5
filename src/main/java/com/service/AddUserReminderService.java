/*
 * Posts a reminder's content and createTime, with the identity fields, to remind/add and reports
 * the reply's message and ret. addUserReminder builds the parameter map, sends it through
 * FileUtil.postWithImage with files[0] when files are given or through _doRequest otherwise, and
 * then parses the JSON reply. The result is written to the detail field and then returned, so each
 * call replaces what the field held before.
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
import com.model.UserRemind;
import com.fendavo.SppaConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * detail is an instance field; after a failure it is cleared and null is returned.
 */
public class AddUserReminderService {
    private Context _context;
    private String _udid;
    /**
     * Between calls this keeps the last result, or null after a failed call.
     */
    private ActionResultInfo detail;
    public static final String META_CODE = "ret";
    public static final String META_MESSAGE = "message";

    public AddUserReminderService(Context context) {
        _context = context;
        TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        _udid = tm.getDeviceId();
    }

    public ActionResultInfo addUserReminder(UserRemind userRemind, FormFile[] files) {

        try {

            String url = SppaConstant.getIPmobile() + "remind/add";
            Map<String, String> params = new HashMap<String, String>();
            params.put("signature", userRemind.signature);
            params.put("version", userRemind.version);
            params.put("userID", userRemind.userID);
            params.put("content", userRemind.content);
            params.put("createTime", userRemind.createTime);
            params.put("platformID", userRemind.platformID);
            params.put("udid", userRemind.udid);
            Log.i("params",""+params);
            String jsStr;
            // Only files[0] is sent, as avatar with file name temp.png; further files are dropped.
            if (files != null && files.length > 0) {
                Log.d("getSuggestList","##files != null");
                jsStr= FileUtil.postWithImage(url, params, "avatar","temp.png", files[0].getData());
            } else {
                Log.d("getSuggestList","##files == null");
                jsStr =BaseAuthenicationHttpClient._doRequest(_context,url, params);
        }

            Log.i("addUserReminder",jsStr);
            // A reply lacking message or ret counts as a failure in the same way as a network
            // error.
            JSONObject json = new JSONObject(jsStr);

            detail = new ActionResultInfo();
            detail.msg = json.getString(META_MESSAGE);
            detail.ref = json.getString(META_CODE);

            Log.d("AskDoctorService","catch之前:e");
        } catch (Exception e) {
            detail = null;
            Log.d("AskDoctorService",e+"##catch之后:e");
        }

        return detail;
    }
}

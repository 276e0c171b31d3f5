/*
 * Posts user weight, baby measurements and notification settings to endpoints built from
 * SppaConstant.getIPmobile(), and turns the message and ret of each JSON reply into a result
 * object. All three methods follow one path. Each copies fields from its input object into a
 * parameter map, sends the map through FileUtil.postWithImage with the first FormFile's data when
 * files are given or through a plain request helper otherwise, and then parses the reply. Any
 * exception on the way, including a reply without either key, makes the method return null. The
 * constructor needs a Context that offers the telephony service, and it stores the device ID that
 * service reports.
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
import com.model.BabyWeightInfo;
import com.model.SettingInfo;
import com.model.UserInfo;
import com.fendavo.SppaConstant;

import java.util.HashMap;
import java.util.Map;

public class AddDataService {
    private Context _context;
    private String _udid;

    /**
     * These are the reply keys: ret supplies the result code and message the text, and a reply
     * missing either one makes the call return null.
     */
    public static final String META_CODE = "ret";
    public static final String META_MESSAGE = "message";
    SettingInfo detail = null;
    public AddDataService(Context context) {
        _context = context;
        TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        _udid = tm.getDeviceId();
    }

    /**
     * Sends userInfo.dangqiantizhong under the name weight and userInfo.date as createTime to
     * mother/setinfo, together with the identity fields; no other UserInfo field is read.
     */
    public ActionResultInfo addData(UserInfo userInfo, FormFile[] files) {
        ActionResultInfo detail = null;
        try {

            String url = SppaConstant.getIPmobile() + "mother/setinfo";
            Map<String, String> params = new HashMap<String, String>();
            params.put("signature", userInfo.signature);
            params.put("version", userInfo.version);
            params.put("userID", userInfo.userID);
            params.put("weight", userInfo.dangqiantizhong);
            params.put("createTime", userInfo.date);
            params.put("platformID", userInfo.platformID);
            params.put("udid", userInfo.udid);
            Log.i("params",""+params);
            String jsStr;
            // Only files[0] is uploaded, under form name avatar and file name temp.png. Later
            // entries are ignored, and a null first entry throws, which ends in null.
            if (files != null && files.length > 0) {
                Log.d("updateUserInfo","##files != null");
                jsStr = FileUtil.postWithImage(url, params, "avatar","temp.png", files[0].getData());
            } else {
                Log.d("updateUserInfo","##files == null");
                // Uses _doRequest, as _addData does, while saveSettingInfo calls doRequest.
                jsStr =BaseAuthenicationHttpClient._doRequest(_context,url, params);
            }
            Log.i("addData_jsStr",jsStr);
            // Text that is not a JSON object throws here, and the catch turns that into a null
            // result.
            JSONObject json = new JSONObject(jsStr);

            // If a getString below throws, the catch resets detail, so the caller gets null
            // rather than an object whose msg or ref is still null.
            detail = new ActionResultInfo();
            detail.msg = json.getString(META_MESSAGE);
            detail.ref = json.getString(META_CODE);

            Log.d("updateUserInfo","catch之前:e");
        } catch (Exception e) {
            Log.d("updateUserInfo",e+"##catch之后:e");
            detail = null;
        }
        return detail;
    }

    /**
     * Same flow as addData, against baby/setinfo. bpd, zej, hc, ac and fl go into the map under
     * their own names as they are, null values included.
     */
    public ActionResultInfo _addData(BabyWeightInfo babyWeightInfo, FormFile[] files) {
        ActionResultInfo detail = null;
        try {

            String url = SppaConstant.getIPmobile() + "baby/setinfo";
            Map<String, String> params = new HashMap<String, String>();
            params.put("signature", babyWeightInfo.signature);
            params.put("version", babyWeightInfo.version);
            params.put("userID", babyWeightInfo.userID);
            params.put("bpd", babyWeightInfo.bpd);
            params.put("zej", babyWeightInfo.zej);
            params.put("hc", babyWeightInfo.hc);
            params.put("ac", babyWeightInfo.ac);
            params.put("fl", babyWeightInfo.fl);
            params.put("createTime", babyWeightInfo.createTime);
            params.put("platformID", babyWeightInfo.platformID);
            params.put("udid", babyWeightInfo.udid);
            Log.i("params",""+params);
            String jsStr;
            if (files != null && files.length > 0) {
                Log.d("updateUserInfo","##files != null");
                jsStr = FileUtil.postWithImage(url, params, "avatar","temp.png", files[0].getData());
            } else {
                Log.d("updateUserInfo","##files == null");
                jsStr =BaseAuthenicationHttpClient._doRequest(_context,url, params);
            }
            Log.i("BabyWeightInfo",jsStr);
            JSONObject json = new JSONObject(jsStr);

            // As in addData, a reply lacking message or ret throws on one of the next two lines,
            // and null is returned.
            detail = new ActionResultInfo();
            detail.msg = json.getString(META_MESSAGE);
            detail.ref = json.getString(META_CODE);

            Log.d("updateUserInfo","catch之前:e");
        } catch (Exception e) {
            Log.d("updateUserInfo",e+"##catch之后:e");
            detail = null;
        }
        return detail;
    }

    /**
     * Posts notification settings to update_UserNotifation.php. Unlike the other two methods it
     * sends no platformID or udid, and the input's own msg and ref are not sent.
     */
    public SettingInfo saveSettingInfo(SettingInfo settingInfo, FormFile[] files) {
        SettingInfo detail = null;
        try {

            String url = SppaConstant.getIPmobile() + "update_UserNotifation.php";
            Map<String, String> params = new HashMap<String, String>();
            params.put("signature", settingInfo.signature);
            params.put("version", settingInfo.version);
            params.put("userID", settingInfo.userID);
            params.put("appMessage", settingInfo.appMessage);
            params.put("isEmail", settingInfo.isEmail);
            params.put("email", settingInfo.email);
            params.put("isSMS", settingInfo.isSMS);
            params.put("mobilePhone", settingInfo.mobilePhone);

            Log.i("params",""+params);
            String jsStr;
            if (files != null && files.length > 0) {
                Log.d("updateUserInfo","##files != null");
                jsStr = FileUtil.postWithImage(url, params, "avatar","temp.png", files[0].getData());
            } else {
                Log.d("updateUserInfo","##files == null");
                // Uses doRequest here, not the _doRequest called by the other two methods.
                jsStr = BaseAuthenicationHttpClient.doRequest(_context, url, params);
            }
            Log.i("update_setting_jsStr",jsStr);
            JSONObject json = new JSONObject(jsStr);

            // A new object, not the input, so the caller keeps its own copy for every setting
            // except msg and ref.
            detail = new SettingInfo();
            detail.msg = json.getString(META_MESSAGE);
            detail.ref = json.getString(META_CODE);

            Log.d("updateUserInfo","catch之前:e");
        } catch (Exception e) {
            Log.d("updateUserInfo",e+"##catch之后:e");
            detail = null;
        }
        return detail;
    }
}

/*
 * Wraps the app's HTTP calls for account, profile, baby content, startup banners, fetal-movement
 * and nutrition data, and turns each JSON reply into a model object. Each method builds a map of
 * form parameters from the caller's model, posts it through BaseAuthenicationHttpClient or, when
 * files are given, as a multipart upload through FileUtil, then parses the reply with org.json.
 * Nearly every reply is read as top-level "message" and "ret" plus a payload under "return_data"
 * or "list". Any exception is caught and logged, so callers get null or a partly filled object
 * instead of an error. The updateUserInfo result is also kept in a field that getDetail reads
 * back.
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
import com.model.AccessInfo;
import com.model.ActionResultInfo;
import com.model.BabySayInfo;
import com.model.BabySayInfoArray;
import com.model.BannerArray;
import com.model.BannerInfo;
import com.model.FetalInfo;
import com.model.NutriInfo;
import com.model.NutriList;
import com.model.UserInfo;
import com.model.WeiXinUserInfo;
import com.fendavo.SppaConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserInfoService {

	/**
	 * JSON key for the status code in server replies. Methods copy it into the result's ref or ret
	 * field.
	 */
	public static final String META_CODE = "ret";
	/**
	 * JSON key for the server's message text. Methods copy it into the result's msg field.
	 */
	public static final String META_MESSAGE = "message";
	static final String SUB_URL_UPDATE = "/user/update";
	private Context _context;
	private String _udid;

	/**
	 * Holds the result of the last updateUserInfo call on this instance, and every such call
	 * overwrites it. The other methods declare a local of the same name, which shadows this field,
	 * so they never change what getDetail returns.
	 */
	ActionResultInfo detail = null;

	public UserInfoService(Context context) {
		this._context = context;
		// Reading the device ID needs the phone-state permission. Without it, getDeviceId throws
		// SecurityException and the service is never constructed.
		TelephonyManager tm = (TelephonyManager) _context
				.getSystemService(Context.TELEPHONY_SERVICE);
		_udid = tm.getDeviceId();
	}

	/**
	 * Returns the result of the last updateUserInfo call, null if that call failed before it
	 * built one.
	 */
	public ActionResultInfo getDetail() {
		return detail;
	}

	/**
	 * 获取注册接口
	 */
	public ActionResultInfo updateUserInfo(UserInfo info, FormFile[] files) {
		// Cleared first, so a failed call makes getDetail return null instead of the previous
		// call's result.
		detail = null;
		try {

			// The path is appended to the base with no separator added, so the value from
			// getIPmobile must already end with one. Every request in this class depends on that.
			String url = SppaConstant.getIPmobile() + "account/wechat";
			Map<String, String> params = new HashMap<String, String>();
			// 拼接参数

			params.put("signature", info.signature);
			params.put("version", info.version);
			params.put("expectedDate", info.yuchanqi);
			params.put("pregnancyWeight", info.yunqiantizhong);
			params.put("motherWeight", info.dangqiantizhong);
			params.put("motherHeight", info.mamashengao);
			params.put("motherBirthday", info.mamashengri);
			params.put("deviceToken", info.deviceToken);
			params.put("userType", info.userType);
			// The server's unionID parameter takes the caller's openID field. checkVipWithWechat
			// and account_login use the same mapping.
			params.put("unionID", info.openID);
			params.put("platformID", info.platformID);
			params.put("udid", info.udid);
			Log.i("params", "" + params);			
			
			String jsStr = "";
			// A non-empty array switches the request to a multipart upload. Only files[0] is sent,
			// under field "userIco" with the fixed name "temp.png", and any further entries are
			// ignored.
			if (files != null && files.length > 0) {
				Log.d("RegisterAdd", "##files != null");
				jsStr = FileUtil.postWithImage(url, // url
						params, // file params
						"userIco", // form field key, usually "file"
						"temp.png", // upload file's name
						files[0].getData()); // upload file's data bytes
			} else {
				Log.d("RegisterAdd", "##files == null");
				// With no files, the parameters are sent through the three-argument _doRequest,
				// which is given the context as well.
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			}			
			Log.i("RegisterAdd", "jsStr "+jsStr);// 返回的数据报文

			// A reply that is not a JSON object throws here. The catch below then returns null.
			JSONObject json = new JSONObject(jsStr);

			// Created only after the reply parses, so a non-JSON reply leaves detail null. A
			// missing return_data key or inner field keeps msg and ref and leaves the rest unset.
			detail = new ActionResultInfo();

			detail.msg = json.getString(META_MESSAGE);
			detail.ref = json.getString(META_CODE);
			// getJSONObject and getString throw on a missing key, so parsing stops at the first
			// absent field. Fields read before that point keep their values.
			JSONObject json_return_data = json.getJSONObject("return_data");
			detail.userID = json_return_data.getString("userID");
			detail.mobilePhone = json_return_data.getString("mobilePhone");
			detail.userIcon = json_return_data.getString("userIco");
			Log.d("updateUserInfo", "catch之前:e");
		} catch (Exception e) {
			Log.d("updateUserInfo", e + "##catch之后:e");
		}

		return detail;

	}
	
	/**
	 * Requests the profile for info.userID. The files argument turns the request into an upload
	 * exactly as in updateUserInfo. Reply keys are mapped to this model's field names:
	 * gravideHeight to mamashengao, expectedDate to yuchanqi and gravideWeight to yunqiantizhong.
	 */
	public UserInfo getUserInfo(UserInfo info, FormFile[] files){
		UserInfo detail=null;
		try {

			String url = SppaConstant.getIPmobile() + "user/getinfo";
			Map<String, String> params = new HashMap<String, String>();
			// 拼接参数
			params.put("signature", info.signature);
			params.put("version", info.version);
			params.put("userID", info.userID);
			params.put("platformID", info.platformID);
			params.put("udid", info.udid);
			Log.i("params", "" + params);			
			
			String jsStr = "";
			if (files != null && files.length > 0) {
				Log.d("updateUserInfo", "##files != null");
				jsStr = FileUtil.postWithImage(url, // url
						params, // file params
						"userIco", // form field key, usually "file"
						"temp.png", // upload file's name
						files[0].getData()); // upload file's data bytes
			} else {
				Log.d("updateUserInfo", "##files == null");
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			}			
			Log.i("notofication_setting_jsStr", jsStr);// 返回的数据报文
			
			JSONObject json = new JSONObject(jsStr);

			// Created after the reply parses but before return_data is read. If return_data is
			// missing, the caller gets an object with only msg and ref set.
			detail = new UserInfo();

			detail.msg = json.getString(META_MESSAGE);
			detail.ref = json.getString(META_CODE);
			JSONObject json_return_data = json.getJSONObject("return_data");
			detail.userID = json_return_data.getString("userID");
			detail.userName = json_return_data.getString("userName");
			detail.userIco = json_return_data.getString("userIco");
			detail.userSex = json_return_data.getString("userSex");
			detail.mamashengao = json_return_data.getString("gravideHeight");
			detail.userPhone = json_return_data.getString("userPhone");
			detail.yuchanqi = json_return_data.getString("expectedDate");
			detail.userBirthday = json_return_data.getString("userBirthday");
			detail.yunqiantizhong = json_return_data.getString("gravideWeight");
			Log.d("updateUserInfo", "catch之前:e");
		} catch (Exception e) {
			Log.d("updateUserInfo", e + "##catch之后:e");
		}
		
		return detail;
		
	}
	
	/**
	 * Same request and parsing as getUserInfo. It also copies userBirthday into mamashengri, so
	 * after a full parse mamashengri and userBirthday hold the same value.
	 */
	public UserInfo _getUserInfo(UserInfo info, FormFile[] files){
		UserInfo detail=null;
		try {

			String url = SppaConstant.getIPmobile() + "user/getinfo";
			Map<String, String> params = new HashMap<String, String>();
			// 拼接参数
			params.put("signature", info.signature);
			params.put("version", info.version);
			params.put("userID", info.userID);
			params.put("platformID", info.platformID);
			params.put("udid", info.udid);
			Log.i("params", "" + params);			
			
			String jsStr = "";
			if (files != null && files.length > 0) {
				Log.d("updateUserInfo", "##files != null");
				jsStr = FileUtil.postWithImage(url, // url
						params, // file params
						"userIco", // form field key, usually "file"
						"temp.png", // upload file's name
						files[0].getData()); // upload file's data bytes
			} else {
				Log.d("updateUserInfo", "##files == null");
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			}			
			Log.i("notofication_setting_jsStr", jsStr);// 返回的数据报文
			
			JSONObject json = new JSONObject(jsStr);

			detail = new UserInfo();

			detail.msg = json.getString(META_MESSAGE);
			detail.ref = json.getString(META_CODE);
			JSONObject json_return_data = json.getJSONObject("return_data");
			detail.userID = json_return_data.getString("userID");
			detail.userName = json_return_data.getString("userName");
			detail.userIco = json_return_data.getString("userIco");
			detail.userSex = json_return_data.getString("userSex");
			detail.mamashengri = json_return_data.getString("userBirthday");
			detail.mamashengao = json_return_data.getString("gravideHeight");
			detail.userPhone = json_return_data.getString("userPhone");
			detail.yuchanqi = json_return_data.getString("expectedDate");
			detail.userBirthday = json_return_data.getString("userBirthday");
			detail.yunqiantizhong = json_return_data.getString("gravideWeight");
			Log.d("updateUserInfo", "catch之前:e");
		} catch (Exception e) {
			Log.d("updateUserInfo", e + "##catch之后:e");
		}
		
		return detail;
		
	}
	
	/**
	 * Sends the edited profile to user/setinfo. Only message and ret are read back, so the
	 * returned object carries status and nothing from the profile.
	 */
	public UserInfo saveUserInfo(UserInfo info, FormFile[] files){
		UserInfo detail=null;
		try {

			String url = SppaConstant.getIPmobile() + "user/setinfo";
			Map<String, String> params = new HashMap<String, String>();
			// 拼接参数
			params.put("signature", info.signature);
			params.put("version", info.version);			
			params.put("userID", info.userID);
			params.put("userName", info.userName);
			params.put("userSex", info.userSex);
			params.put("userPhone", info.userPhone);
			params.put("userBirthday", info.userBirthday);
			// The caller's mamashengri goes out as gravideBirthday. _getUserInfo reads it back
			// from userBirthday instead.
			params.put("gravideBirthday", info.mamashengri);
			params.put("expectedDate", info.yuchanqi);
			params.put("gravideHeight", info.mamashengao);
			params.put("gravideWeight", info.yunqiantizhong);			
			params.put("platformID", info.platformID);
			params.put("udid", info.udid);
			Log.i("saveUserInfo params", "" + params);			
			
			String jsStr = "";
			if (files != null && files.length > 0) {
				Log.d("updateUserInfo", "##files != null");
				jsStr = FileUtil.postWithImage(url, // url
						params, // file params
						"userIco", // form field key, usually "file"
						"temp.png", // upload file's name
						files[0].getData()); // upload file's data bytes
			} else {
				Log.d("updateUserInfo", "##files == null");
				jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
			}			
			Log.i("saveUserInfo_jsStr", jsStr);// 返回的数据报文
			
			JSONObject json = new JSONObject(jsStr);

			// A null return means the request or JSON parse failed. A non-null object whose ref is
			// set still needs its ref value checked to tell success from failure.
			detail = new UserInfo();

			detail.msg = json.getString(META_MESSAGE);
			detail.ref = json.getString(META_CODE);
			Log.d("saveUserInfo", "catch之前:e");
		} catch (Exception e) {
			Log.d("saveUserInfo", e + "##catch之后:e");
		}		
		return detail;		
	}

	/**
	 * Sends the same profile fields as saveUserInfo to a different path. It omits platformID and
	 * udid, and posts through doRequest rather than _doRequest when there are no files.
	 */
	public UserInfo _saveUserInfo(UserInfo info, FormFile[] files){
		UserInfo detail=null;
		try {

			String url = SppaConstant.getIPmobile() + "update_UserInfo.php";
			Map<String, String> params = new HashMap<String, String>();
			// 拼接参数
			params.put("signature", info.signature);
			params.put("version", info.version);			
			params.put("userID", info.userID);
			params.put("userName", info.userName);
			params.put("userSex", info.userSex);
			params.put("userPhone", info.userPhone);
			params.put("userBirthday", info.userBirthday);
			params.put("gravideBirthday", info.mamashengri);
			params.put("expectedDate", info.yuchanqi);
			params.put("gravideHeight", info.mamashengao);
			params.put("gravideWeight", info.yunqiantizhong);			
			Log.i("save_params", "" + params);			
			
			String jsStr = "";
			if (files != null && files.length > 0) {
				Log.d("updateUserInfo", "##files != null");
				jsStr = FileUtil.postWithImage(url, // url
						params, // file params
						"userIco", // form field key, usually "file"
						"temp.png", // upload file's name
						files[0].getData()); // upload file's data bytes
			} else {
				Log.d("updateUserInfo", "##files == null");
				jsStr = BaseAuthenicationHttpClient.doRequest(_context, url, params);
			}			
			Log.i("saveUserInfo_jsStr", jsStr);// 返回的数据报文
			
			JSONObject json = new JSONObject(jsStr);

			detail = new UserInfo();

			detail.msg = json.getString(META_MESSAGE);
			detail.ref = json.getString(META_CODE);
			Log.d("updateUserInfo", "catch之前:e");
		} catch (Exception e) {
			Log.d("updateUserInfo", e + "##catch之后:e");
		}		
		return detail;		
	}
	
	
    //微信---获取openid
			public AccessInfo getAccInfo(String url){
				// The caller passes the full token URL, so no base address is added. The reply is
				// read from top-level access_token, expires_in, refresh_token, openid and scope.
				AccessInfo info = null;
				try {
					Log.i("微信2  url", url);
					// The five-argument request form is given null for its last three arguments,
					// and only the URL carries the query.
					String jurl = BaseAuthenicationHttpClient._doRequest(_context, url, null, null, null);

					JSONObject jsonObj = new JSONObject(jurl);
					// Built after the reply parses, so a reply missing one of the five keys
					// returns an object holding only the fields read before it.
					info = new AccessInfo();
					info.access_token = jsonObj.getString("access_token");
					info.expires_in = jsonObj.getString("expires_in");
					info.refresh_token = jsonObj.getString("refresh_token");
					info.openid = jsonObj.getString("openid");
					info.scope = jsonObj.getString("scope");
					Log.d("getAccInfo", "##catch之前:e");
				} catch (Exception e) {
					Log.d("getAccInfo", e + "##catch之后:e");
				}
				return info;				
			}
			
			//微信---验证Access_token
			public ActionResultInfo getCheckAccInfo(String url){
				// Takes a full validation URL. The reply's errcode is stored in ref and errmsg in
				// msg, so callers compare ref, not ret, for this call.
				ActionResultInfo info= null;				

				try {
					String jurl = BaseAuthenicationHttpClient._doRequest(_context, url, null, null, null);
					Log.i("getCheckAccInfo", jurl);

					JSONObject jsonObj = new JSONObject(jurl);
					info = new ActionResultInfo();
					info.ref = jsonObj.getString("errcode");
					info.msg = jsonObj.getString("errmsg");
				} catch (Exception e) {
					// Failures here are printed as a stack trace instead of logged. The method
					// returns null, or an object with ref set but msg unset.
					e.printStackTrace();
				}
				return info;
			}

			//微信---获取用户信息
			public WeiXinUserInfo getUserInfoAccInfo(String url){
				// Fetches the profile from a full URL and copies openid, nickname, sex, headimgurl
				// and unionid. A missing key leaves the later fields null in the returned object.
				WeiXinUserInfo info=null;

				try {
					String jurl = BaseAuthenicationHttpClient._doRequest(_context, url, null, null, null);
					Log.i("getUserInfoAccInfo", "jurl== "+" "+jurl);

					JSONObject jsonObj = new JSONObject(jurl);
					info = new WeiXinUserInfo();
					info.openid=jsonObj.getString("openid");
					info.nickname=jsonObj.getString("nickname");
					info.sex=jsonObj.getString("sex");
					info.nickname=jsonObj.getString("nickname");
					info.headimgurl=jsonObj.getString("headimgurl");
					info.unionid=jsonObj.getString("unionid");

				} catch (Exception e) {
					e.printStackTrace();
				}
				return info;				
			}	

			//宝宝说获取数据
			public BabySayInfoArray getBabySay(UserInfo info, FormFile[] files) {

				// Posts the user's identity to baby/say and builds one BabySayInfo per element of
				// the return_data array.
				BabySayInfoArray detail = null;
				try {
					String url = SppaConstant.getIPmobile() + "baby/say";
					Map<String, String> params = new HashMap<String, String>();

					params.put("signature", info.signature);
					params.put("version", info.version);
					params.put("userID", info.userID);
					params.put("platformID",  info.platformID);
					params.put("udid", info.udid);
					Log.i("getBabySay params", "" + params);

					String jsStr = "";
					if (files != null && files.length > 0) {
						Log.d("getBabySay", "##files != null");
						jsStr = FileUtil.postWithImage(url, // url
								params, // file params
								"userIco", // form field key, usually "file"
								"temp.png", // upload file's name
								files[0].getData()); // upload file's data bytes
					} else {
						Log.d("getBabySay", "##files == null");

						jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
					}
					Log.i("getBabySay", jsStr);// 返回的数据报文

					
					JSONObject json = new JSONObject(jsStr);

					// Created, with an empty list, before return_data is read. A reply without the
					// array still returns msg and ref with no items.
					detail = new BabySayInfoArray();

					detail.msg=json.getString("message");
					detail.ref=json.getString("ret");				
					detail.items = new ArrayList<BabySayInfo>();

						JSONArray json_return_data = json.getJSONArray("return_data");
						// An item missing id, type, content or audio_url throws and ends the loop.
						// Items already added stay in the list. For example, if the third of five
						// items lacks content, the caller receives two items.
						for (int i = 0; i < json_return_data.length(); i++) {
							JSONObject item = json_return_data.getJSONObject(i);
							BabySayInfo info2 = new BabySayInfo();
							info2.id = item.getString("id");
							info2.type = item.getString("type");
							info2.content = item.getString("content");
							info2.audio_url = item.getString("audio_url");						
							detail.items.add(info2);
						}					
					Log.d("getBabySay", "catch之前:e");
				} catch (Exception e) {
					Log.d("getBabySay", e + "##catch之后:e");
				}
				
				return detail;
			}
			
			//账号验证
			public UserInfo checkVipWithWechat(UserInfo info){
				// Asks account/check whether the openID, sent as unionID, belongs to an account,
				// and returns the server's status string.
				UserInfo detail=null;
				try {
					String url = SppaConstant.getIPmobile() + "account/check";
					Map<String, String> params = new HashMap<String, String>();			
					params.put("signature", info.signature);
					params.put("version", info.version);
					params.put("unionID", info.openID);
					params.put("platformID",  info.platformID);
					params.put("udid", info.udid);
					Log.i("checkVipWithWechat params", "" + params);

					
					String jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);

					Log.i("checkVipWithWechat", "jsStr ===>" + jsStr);// 返回的数据报文
					
					JSONObject json = new JSONObject(jsStr);
					// return_data is read before the result object exists, so a reply without it
					// returns null rather than msg and ref alone.
					JSONObject return_data=json.getJSONObject("return_data");
					
					detail=new UserInfo();
					detail.msg=json.getString("message");
					detail.ref=json.getString("ret");
					detail.status=return_data.getString("status");
								

					Log.d("checkVipWithWechat", "catch之前:e");
				} catch (Exception e) {
					Log.d("checkVipWithWechat", e + "##catch之后:e");
				}
				
				return detail;
				
			}
			
			
			//WeChat登录
			public UserInfo account_login(UserInfo info){
				// Logs in by openID, sent as unionID, and copies userID, userType, mobilePhone,
				// userIco and userSex from return_data.
				UserInfo detail=null;
				try {
					String url = SppaConstant.getIPmobile() + "account/login";
					Map<String, String> params = new HashMap<String, String>();			
					// 拼接参数请求参数
					params.put("signature", info.signature);
					params.put("version", info.version);
					params.put("unionID", info.openID);
					params.put("platformID", info.platformID);
					params.put("udid", info.udid);
					Log.i("account_login params", "" + params);			
										
					String jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
					Log.i("account_login", jsStr);// 返回的数据报文
					
					JSONObject json = new JSONObject(jsStr);
					// A missing return_data makes the method return null, because detail is only
					// created after this line succeeds.
					JSONObject return_data=json.getJSONObject("return_data");
					
					detail=new UserInfo();
					
					detail.msg=json.getString("message");
					detail.ref=json.getString("ret");
					detail.userID=return_data.getString("userID");
					detail.userType=return_data.getString("userType");
					detail.mobilePhone=return_data.getString("mobilePhone");
					detail.userIco=return_data.getString("userIco");
					detail.userSex=return_data.getString("userSex");
					Log.d("account_login", "catch之前:e");
				} catch (Exception e) {
					Log.d("account_login", e + "##catch之后:e");
				}
				
				return detail;								
			}
			
			//BannerArray
			public BannerArray startup(UserInfo info){
				// Requests the startup banners. It sends both userID and user_id, plus channel_id,
				// from the caller's model.
				BannerArray detail=null;
				try {
					String url = SppaConstant.getIPmobile() + "app/startup";
					Map<String, String> params = new HashMap<String, String>();			
					// 拼接参数请求参数
					params.put("signature", info.signature);
					params.put("version", info.version);
					params.put("userID", info.userID);
					params.put("platformID", info.platformID);
					params.put("udid", info.udid);
					params.put("user_id", info.user_id);
					params.put("channel_id",  info.channel_id);
					Log.i("BannerArray params", "" + params);
					
					String jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
					Log.i("BannerArray", jsStr);// 返回的数据报文

					// 开始解析					
					JSONObject json = new JSONObject(jsStr);
					JSONObject return_data=json.getJSONObject("return_data");
					// return_data and its banner array must both exist before any result is
					// created. If either is missing, the method returns null.
					JSONArray banner=return_data.getJSONArray("banner");
					
					detail=new BannerArray();
					// Only ret is kept from the top level. The message is not copied into
					// BannerArray.
					detail.ret=json.getString("ret");
					detail.item=new ArrayList<BannerInfo>();
					
					// Each banner contributes img and dur as strings. Converting dur to a number
					// is left to the caller.
					for (int i = 0; i < banner.length(); i++) {
						BannerInfo info2=new BannerInfo();
						JSONObject json_item=banner.getJSONObject(i);
						info2.img=json_item.getString("img");
						info2.dur=json_item.getString("dur");
						detail.item.add(info2);
					}					
					Log.d("BannerArray", "catch之前:e");
				} catch (Exception e) {
					Log.d("BannerArray", e + "##catch之后:e");
				}
				
				return detail;								
			}
			
          //胎动计数
			public FetalInfo uploadFetal(FetalInfo info){
				// Uploads a movement count. The result holds only the server's message and ret,
				// stored in msg and ret.
				FetalInfo detail=null;
				try {
					String url = SppaConstant.getIPmobile() + "fetalmove/upload";
					Map<String, String> params = new HashMap<String, String>();			
					// 拼接参数请求参数
					params.put("num", info.num+"");
					params.put("signature", info.signature);
					params.put("version", info.version);
					params.put("userID", info.userID);
					params.put("platformID", info.platformID);
					params.put("udid", info.udid);
					Log.i("FetalInfo params", "" + params);												
						
					String jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);	

					Log.i("FetalInfo", "jsStr ===>" + jsStr);// 返回的数据报文
					
					JSONObject json = new JSONObject(jsStr);
					
					detail=new FetalInfo();					
					detail.msg=json.getString("message");
					detail.ret=json.getString("ret");
					Log.d("FetalInfo", "catch之前:e");
				} catch (Exception e) {
					Log.d("FetalInfo", e + "##catch之后:e");
				}
				
				return detail;								
			}
			
			//营养食物
			public NutriList getNutriList(UserInfo info){
               // Fetches the nutrition list for the user. Unlike the other methods, its payload is
               // a top-level "list" array, next to a "keywords" string.
               NutriList detail=null;
                try {
                	String url = SppaConstant.getIPmobile() + "nutrition/list";
                	Map<String, String> params = new HashMap<String, String>();			
                	// 拼接参数请求参数
                	params.put("signature", info.signature);
        			params.put("version", info.version);
        			params.put("userID", info.userID);
        			params.put("platformID", info.platformID);
        			params.put("udid", info.udid);
        			Log.i("NutriList params", "" + params);
					
					String jsStr = BaseAuthenicationHttpClient._doRequest(_context, url, params);
					Log.i("NutriList", "jsStr ===>" + jsStr);// 返回的数据报文
					
					JSONObject json = new JSONObject(jsStr);
					// The list is read before the result is created, so a reply without "list"
					// returns null. A missing keywords key, by contrast, leaves msg and ref set.
					JSONArray list=json.getJSONArray("list");
					
					detail=new NutriList();
					detail.msg=json.getString("message");
					detail.ref=json.getString("ret");
					detail.keywords=json.getString("keywords");
					detail.item=new ArrayList<NutriInfo>();
					
					// Each entry needs id, img, name, value and unit. The first incomplete entry
					// stops the loop and keeps the entries already added.
					for (int i = 0; i < list.length(); i++) {
						JSONObject jitem=list.getJSONObject(i);
						NutriInfo info2=new NutriInfo();
						info2.id=jitem.getString("id");
						info2.img=jitem.getString("img");
						info2.name=jitem.getString("name");
						info2.value=jitem.getString("value");
						info2.unit=jitem.getString("unit");
						detail.item.add(info2);
					}
					Log.d("getNutriList", "catch之前:e");
				} catch (Exception e) {
					Log.d("getNutriList", e + "##catch之后:e");
				}
			 return detail;				
			}			
}

/*
 * Drives sign-in by phone number plus SMS code, or by a WEIXIN OAuth hand-off through the Umeng
 * share SDK, and routes the user to the next screen from the server's reply. Requesting a code
 * starts a 60-second countdown on the request button, while an observer on the SMS provider copies
 * the last standalone 4-digit number from a matching unread message into the code field. Phone
 * login and WeChat login post different parameters to different endpoints, then both save the
 * returned profile and the stage-specific data to shared preferences. A "sugarmama" extra makes
 * either flow finish and flag the home page for refresh instead of opening MainActivity.
 */
package com.pelvevia.baby.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.record.YunzhongCompleteInfoActivity;
import com.pelvevia.baby.application.MailvApplication;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.UserInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.LoginCallback;
import com.pelvevia.baby.util.UmengLoginUtils;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录模块
 */
public class LoginActivity extends BaseActivity implements InitActivityInterFace, View.OnClickListener{
	private EditText phoneNumET;//手机号
	private String pwd;//验证码
	private String phone;//手机
	private EditText pwdEt;//验证码
	private TextView registerTextView;
	private Button login;//登录
	private Button hqYzm;//获取验证码
	private UMShareAPI mShareAPI;
	/**
	 * Copied from the "exit" extra; any non-null, non-empty value turns on the
	 * double-press-to-quit handling in onKeyDown.
	 */
	private String isexit;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press always shows the toast.
	 */
	private long lasttime;
	/**
	 * Countdown started only after a successful code request; it stays null until then, which is
	 * why onDestroy checks it.
	 */
	private TimeCount time;
	/**
	 * Profile returned by the WEIXIN authorization; wechatLogin reads its union ID, nickname, icon
	 * and sex, so it must be set before that request's reply arrives.
	 */
	private UserInfo mUserInfo;
	private TextView mianze;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private SmsContent content;
	private RelativeLayout weichatlogin_layout;
	
	/**
	 * Sets the layout and title, registers the SMS observer, and only then binds the views and
	 * reads the intent extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_login);
		titleText.setText(R.string.denglu);
		// The Handler is created on the main thread, so SmsContent.onChange runs there and may
		// safely write into pwdEt.
		content = new SmsContent(new Handler());
		//初始化UmengShareAPI
		mShareAPI=UMShareAPI.get(this);
		// Passing true for descendants means changes under any sms sub-URI, such as the inbox,
		// also trigger the observer.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,content);
		initView();
		initData();
	}

	@Override
	public void initView() {
		phoneNumET = (EditText) findViewById(R.id.phonenum);//手机号
		pwdEt = (EditText) findViewById(R.id.yanzhengma);
		registerTextView = (TextView) findViewById(R.id.registerText);
		registerTextView.setOnClickListener(this);
		login = (Button) findViewById(R.id.login);//登录
		weichatlogin_layout = (RelativeLayout) findViewById(R.id.weichatlogin_layout);
		login.setOnClickListener(this);
		weichatlogin_layout.setOnClickListener(this);
		hqYzm = (Button) findViewById(R.id.acquireyzm);//获取验证码
		hqYzm.setOnClickListener(this);
		mianze = (TextView) findViewById(R.id.mianzeshengming);
		mianze.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The extra is only read here; "Y" hides the back arrow, but any other non-null value
		// still enables the double-press exit in onKeyDown.
		if(getIntent().getExtras() != null && getIntent().getStringExtra("exit") != null){
			isexit = getIntent().getStringExtra("exit");
			if(isexit.equals("Y")){
				backLeft.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The code button and the login button check the phone number the same way, and each
		// returns early after showing a toast.
		switch (v.getId()) {
		case R.id.acquireyzm:// 获取验证码
			phone = phoneNumET.getText().toString().trim();
			// Accepts an optional prefix of 0, 86 or 17951, then 13/14/15/17/18 and nine more
			// digits. For example, "15912345678" and "8615912345678" pass, while "16912345678" and
			// a 10-digit number fail.
			String telRegex1 = "^(0|86|17951)?(13|14|15|17|18)[0-9]{9}$";
			if (phone.length() <= 0) {
				AbToastUtil.showToast(this, "请输入手机号");
				return;
			}
			if (!phone.matches(telRegex1)) {
				AbToastUtil.showToast(this, "手机格式不正确");
				return;
			}
			acquireYzm();
			break;
		case R.id.login:// 登录
			phone = phoneNumET.getText().toString().trim();
			pwd = pwdEt.getText().toString().trim();
			String telRegex = "^(0|86|17951)?(13|14|15|17|18)[0-9]{9}$";
			if (phone.length() <= 0) {
				AbToastUtil.showToast(this, "请输入手机号");
				return;
			}
			if (!phone.matches(telRegex)) {
				AbToastUtil.showToast(this, "手机格式不正确");
				return;
			}
			if (pwd.length()<=0) {
				AbToastUtil.showToast(this, "验证码不能为空");
				return;
			}
			// Type "2" with empty unionID, nickName, userIco and gender marks a phone-code login;
			// only phone and vCode carry values.
			AbRequestParams params = RequestUtil.getRequestParams(this);
			params.put("type", "2");
			params.put("unionID", "");
			params.put("nickName", "");
			params.put("userIco", "");
			params.put("gender", "");
			//下面两项为手机号登录时填写
			params.put("phone", phone);
			params.put("vCode", pwd);
			// false means this request is not part of the WEIXIN flow, so login() shows its
			// loading dialog.
			login(params, "https://api.service.example/account/quicklogin", false);
			break;
		case R.id.weichatlogin_layout:
			weixinLogin();
			break;
		case R.id.mianzeshengming:
			// Opens the terms page in the in-app web view; the title extra is used as the page
			// heading.
			Intent in_what = new Intent(this, WebViewUtilActivity.class);
			in_what.putExtra("strurl", "http://web.service.example/v1/announcement.html");
			in_what.putExtra("title", "使用条款");
			startActivity(in_what);
			break;
		default:
			break;
		}
	}
	/**
	 * 获取验证码
	 */
	public void acquireYzm(){
		// Sends only the phone number stored by onClick, so phone must already hold the validated
		// input.
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("phone", phone);
		YzLog.e("yzm", params.getParamsList().toString());
		AbHttpUtil.getInstance(this).post("https://api.service.example/account/sendvcode", params, new PelveviaRequestListener(this) {
			
			// The dialog is built with the listener itself, so it exists before onStart shows it
			// and is dismissed in onFinish on both success and failure.
			LoadingDialog dialog = new LoadingDialog(LoginActivity.this, "正在获取...");
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}
			@Override
			protected void onMailvSuccess(JSONObject obj) {
				// The countdown starts only on success, so a failed request leaves the button
				// clickable and shows the server's reason instead.
				time = new TimeCount(60000, 1000);
				time.start();
			}
			
			@Override
			protected void onMailvFailure(String reason) {
				AbToastUtil.showToast(LoginActivity.this, reason);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 登录分两种情况：1：本地登录  2：微信登录
	 */
	private void login(AbRequestParams params, String url,boolean isweixin){
		// Hides the keyboard first so the loading dialog and the toasts are not covered.
		hintKbOne();
		Log.e("login", params.getParamsList().toString());
		AbHttpUtil.getInstance(this).post(url, params, new PelveviaRequestListener(this) {
			LoadingDialog dialog = new LoadingDialog(LoginActivity.this, "正在登录...");
			
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is shown only for non-WEIXIN logins, but onFinish dismisses it either
				// way.
				if(dialog != null & !isweixin){
					dialog.show();
				}
			}
			
			@Override
			protected void onMailvSuccess(JSONObject obj) {
				Log.e("登录成功", obj.toString());
				// isLogin is saved before the response is parsed. If a required key is missing,
				// getString throws and the catch sets isLogin back to false and says so.
				PelveviaSharedUtil.saveLoginState(LoginActivity.this, "isLogin", true);
				// Starts from the stored profile, so any field the reply does not overwrite, such
				// as the baby icon, keeps its earlier value.
				UserInfo userInfo = PelveviaSharedUtil.getUserInfo(LoginActivity.this, "userInfo");
				try {
					JSONObject tempobj = obj.getJSONObject("return_data");
					userInfo.setUserID(tempobj.getString("userID"));
					userInfo.setUserIco(tempobj.getString("userIco"));
					userInfo.setStatus(tempobj.getString("status"));
					// mobilePhone is required and is set first; userPhone replaces it only when
					// that key is present.
					userInfo.setUserPhone(tempobj.getString("mobilePhone"));
					if (ResponseParserUtil.isKeyHave(tempobj, "userPhone")) {
						userInfo.setUserPhone(tempobj.getString("userPhone"));
					}
					userInfo.setUserName(tempobj.getString("userName"));
					// Codes "0" and "1" become male and female text; any other value leaves the
					// stored sex unchanged.
					if(tempobj.getString("userSex") != null){
						if(tempobj.getString("userSex").equals("0")){
							userInfo.setUserSex("男");
						}
						else if(tempobj.getString("userSex").equals("1")){
							userInfo.setUserSex("女");
						}
					}
					userInfo.setHeight(tempobj.getString("height"));
					userInfo.setWeight(tempobj.getString("weight"));
					PelveviaSharedUtil.saveHeight(LoginActivity.this, "height", tempobj.getString("height"));
					PelveviaSharedUtil.saveWeight(LoginActivity.this, "weight", tempobj.getString("weight"));
					PelveviaSharedUtil.saveUserID(LoginActivity.this, "userId", tempobj.getString("userID"));
					PelveviaSharedUtil.saveUserInfo(userInfo, LoginActivity.this, "userInfo");
					registerbdpush();
					//登陆成功后跳转
					Intent in;
					// Status "0" means no stage has been chosen yet, so the user goes to stage
					// selection and statusvalue is not read.
					if (userInfo.getStatus().equals("0")) {//未选择身份
						in = new Intent(LoginActivity.this, SelectStateActivity.class);
						finish();

					}else{
						// statusvalue.status is parsed as an int to choose which stage fields to
						// save: 1001 period, 1002 pregnancy, 1003 nursing, 1004 status only. Other
						// numbers save nothing.
						JSONObject object = tempobj.getJSONObject("statusvalue");
						//根据不同的状态跳转到不同页面
						switch (Integer.parseInt(object.getString("status"))) {
						case 1001://月经期
							PelveviaSharedUtil.saveStatus(LoginActivity.this, "status", "1001");
							//经期信息保存
							if(object.getString("yjCycle") != null && !"".equals(object.getString("yjCycle"))){
								// The period and cycle lengths are joined into one display string.
								// For example, yjMcycle 5 and yjCycle 28 give "经期5天,周期28天". Only
								// yjCycle is checked for emptiness.
								PelveviaSharedUtil.saveJingqiZhouqi(LoginActivity.this, "jingqizhouqi", "经期" + object.getString("yjMcycle") + "天,周期" + object.getString("yjCycle") + "天");
							}
							if(object.getString("yjLastTime") != null && !"".equals(object.getString("yjLastTime"))){
								PelveviaSharedUtil.saveMocijingqi(LoginActivity.this, "mocijingqi", object.getString("yjLastTime"));
							}
							break;
						case 1002://孕期
							PelveviaSharedUtil.saveStatus(LoginActivity.this, "status", "1002");
							if(object.getString("ycqTime") != null && !"".equals(object.getString("ycqTime"))){
								PelveviaSharedUtil.saveYuChanQi(LoginActivity.this, "yuchanqi", object.getString("ycqTime"));
							}
							break;
						case 1003://哺乳期
							PelveviaSharedUtil.saveStatus(LoginActivity.this, "status", "1003");
							if(object.getString("birthday") != null && !"".equals(object.getString("birthday"))){
								PelveviaSharedUtil.saveBabybirthday(LoginActivity.this, "babayBirthday", object.getString("birthday"));
							}
							if(object.getString("gender") != null && !"".equals(object.getString("gender"))){
								if(object.getString("gender").equals("0")){
									PelveviaSharedUtil.saveBabySex(LoginActivity.this, "babysex", "男");
								}else if(object.getString("gender").equals("1")){
									PelveviaSharedUtil.saveBabySex(LoginActivity.this, "babysex", "女");
								}
							}
							if(object.getString("babyIco") != null && !"".equals(object.getString("babyIco"))){
								userInfo.setBabyIcon(object.getString("babyIco"));
								PelveviaSharedUtil.saveBabyIcon(getApplicationContext(), "babyIcon", userInfo.getBabyIcon());
							}
							if(object.getString("babyNickName") != null && !"".equals(object.getString("babyNickName"))){
								userInfo.setBabyNickname(object.getString("babyNickName"));
								PelveviaSharedUtil.saveBabyNickname(getApplicationContext(), "babyNickname", userInfo.getBabyNickname());
							}
							break;
						case 1004:
							PelveviaSharedUtil.saveStatus(LoginActivity.this, "status", "1004");
							break;

						default:
							break;
						}
						//妈妈们从主页登陆的判断还是跳转回主页
						if(getIntent().getExtras() != null){
							if(getIntent().getExtras().getString("sugarmama") != null){
								finish();
								PelveviaSharedUtil.saveHomeIsRefresh(LoginActivity.this, "homeIsRefresh", true);
								return;
							}
						}
						in = new Intent(LoginActivity.this, MainActivity.class);
					}
					// Reached for both the stage-selection and MainActivity targets; this activity
					// finishes so Back does not return to the login form.
					startActivity(in);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
					PelveviaSharedUtil.saveLoginState(LoginActivity.this, "isLogin", false);
					AbToastUtil.showToast(LoginActivity.this, "登录失败，请重试");
				}
			}
			/**
			 * 登录失败时的返回
			 */
			@Override
			protected void onMailvFailure(String reason) {
				AbToastUtil.showToast(LoginActivity.this, reason);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 微信登录
	 */
	private void weixinLogin() {
		// Runs the SDK authorization. On success the callback posts the union ID to the server;
		// error, cancel and a missing client each show only a toast.
		UmengLoginUtils.getInstance(this, mShareAPI, SHARE_MEDIA.WEIXIN, new LoginCallback() {
			@Override
			public void getUserInfo(UserInfo userInfo) {
				// Saved before the request so wechatLogin can forward the profile to
				// LoginPhoneActivity.
				mUserInfo = userInfo;
				//登录
				AbRequestParams params1 = RequestUtil.getRequestParams(LoginActivity.this);
				params1.put("unionID", userInfo.getUnionid());
				YzLog.e("参数", params1.getParamsList().toString());
				wechatLogin(params1, "https://api.service.example/account/logwithwehcat");
			}

			@Override
			public void error(Throwable e) {
				YzLog.e("wl", e.getMessage());
				Toast.makeText(LoginActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void cancel() {
				Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void unInstall() {
				AbToastUtil.showToast(LoginActivity.this, "抱歉，您尚未安装微信，不能使用微信登陆！");
			}
		}).doOauthLogin();
	}
	/**
	 * 微信登录请求后台
	 * @param params
	 * @param url
	 */
	public void wechatLogin(AbRequestParams params, String url){
		YzLog.e("登录", params.getParamsList().toString());
		// Unlike login(), this request shows no loading dialog, and isLogin is saved before any
		// field is parsed.
		AbHttpUtil.getInstance(this).post(url, params, new PelveviaRequestListener(this) {

			@Override
			protected void onMailvSuccess(JSONObject obj) {
				PelveviaSharedUtil.saveLoginState(LoginActivity.this, "isLogin", true);

				UserInfo userInfo = PelveviaSharedUtil.getUserInfo(LoginActivity.this, "userInfo");

				try {
					// A null return_data means the server has no profile for this union ID; the
					// stored profile is then replaced by an empty UserInfo, and routing still uses
					// wechat_bind.
					if (!ResponseParserUtil.isValueNull(obj, "return_data")) { //return_data的值非空
						JSONObject tempobj = obj.getJSONObject("return_data");
						userInfo.setUserID(tempobj.getString("userID"));
						userInfo.setUserIco(tempobj.getString("userIco"));
						userInfo.setStatus(tempobj.getString("status"));
						userInfo.setUserPhone(tempobj.getString("mobilePhone"));
						if (ResponseParserUtil.isKeyHave(tempobj, "userPhone")){
							userInfo.setUserPhone(tempobj.getString("userPhone"));
						}
						userInfo.setUserName(tempobj.getString("userName"));
						if(tempobj.getString("userSex") != null){
							if(tempobj.getString("userSex").equals("0")){
								userInfo.setUserSex("男");
							}
							else if(tempobj.getString("userSex").equals("1")){
								userInfo.setUserSex("女");
							}
						}
						userInfo.setHeight(tempobj.getString("height"));
						userInfo.setWeight(tempobj.getString("weight"));
						//存身高体重
						PelveviaSharedUtil.saveHeight(LoginActivity.this, "height", tempobj.getString("height"));
						PelveviaSharedUtil.saveWeight(LoginActivity.this, "weight", tempobj.getString("weight"));
						//存生日 
						if(tempobj.getString("birthday") != null && !"".equals(tempobj.getString("birthday"))){
							PelveviaSharedUtil.saveBirthday(LoginActivity.this, "birthday", tempobj.getString("birthday"));
						}
						PelveviaSharedUtil.saveUserID(LoginActivity.this, "userId", tempobj.getString("userID"));
						PelveviaSharedUtil.saveUserInfo(userInfo, LoginActivity.this, "userInfo");
						// Stage data is read only when status is exactly "1", unlike login(),
						// which reads it for any status other than "0".
						if (userInfo.getStatus().equals("1")) {
							JSONObject object = tempobj.getJSONObject("statusvalue");
							//根据不同的状态保存对应信息
							switch (Integer.parseInt(object.getString("status"))) {
							case 1001:
								PelveviaSharedUtil.saveStatus(LoginActivity.this, "status", "1001");
								//经期信息保存
								if(object.getString("yjCycle") != null && !"".equals(object.getString("yjCycle"))){
									PelveviaSharedUtil.saveJingqiZhouqi(LoginActivity.this, "jingqizhouqi", "经期" + object.getString("yjMcycle") + "天,周期" + object.getString("yjCycle") + "天");
								}
								if(object.getString("yjLastTime") != null && !"".equals(object.getString("yjLastTime"))){
									PelveviaSharedUtil.saveMocijingqi(LoginActivity.this, "mocijingqi", object.getString("yjLastTime"));
								}
								break;
							case 1002:
								PelveviaSharedUtil.saveStatus(LoginActivity.this, "status", "1002");
								if(object.getString("ycqTime") != null && !"".equals(object.getString("ycqTime"))){
									PelveviaSharedUtil.saveYuChanQi(LoginActivity.this, "yuchanqi", object.getString("ycqTime"));
								}
								break;
							case 1003:
								PelveviaSharedUtil.saveStatus(LoginActivity.this, "status", "1003");
								if(object.getString("birthday") != null && !"".equals(object.getString("birthday"))){
									PelveviaSharedUtil.saveBabybirthday(LoginActivity.this, "babayBirthday", object.getString("birthday"));
								}
								if(object.getString("gender") != null && !"".equals(object.getString("gender"))){
									if(object.getString("gender").equals("0")){
										PelveviaSharedUtil.saveBabySex(LoginActivity.this, "babysex", "男");
									}else if(object.getString("gender").equals("1")){
										PelveviaSharedUtil.saveBabySex(LoginActivity.this, "babysex", "女");
									}
								}
								if(object.getString("babyIco") != null && !"".equals(object.getString("babyIco"))){
									userInfo.setBabyIcon(object.getString("babyIco"));
									PelveviaSharedUtil.saveBabyIcon(getApplicationContext(), "babyIcon", userInfo.getBabyIcon());
								}
								if(object.getString("babyNickName") != null && !"".equals(object.getString("babyNickName"))){
									userInfo.setBabyNickname(object.getString("babyNickName"));
									PelveviaSharedUtil.saveBabyNickname(getApplicationContext(), "babyNickname", userInfo.getBabyNickname());
								}
								break;
							case 1004:
								PelveviaSharedUtil.saveStatus(LoginActivity.this, "status", "1004");
								break;

							default:
								break;
							}
						}
					}else {
						PelveviaSharedUtil.saveUserInfo(new UserInfo(), LoginActivity.this, "userInfo");
					}

					// wechat_bind is required even when return_data was null. bindDoc is optional,
					// and when present it is both saved and forwarded to the next screen.
					JSONObject wechat_bind = obj.getJSONObject("wechat_bind");
					JSONObject bindDoc = null;
					if (ResponseParserUtil.isKeyHave(wechat_bind, "bindDoc")){
						bindDoc = wechat_bind.getJSONObject("bindDoc");
						AbSharedUtil.putString(getApplicationContext(),"bindDoc",bindDoc.toString());
					}
					// ret_flg decides the next screen. "user_exist_need_phone" and
					// "user_not_exist" open the phone binding screen with the WEIXIN profile, and
					// "user_exist_need_other" with a saved status of "1002" opens the pregnancy
					// info screen. Every other value, including "user_exist", goes home.
					String ret_flg = wechat_bind.getString("ret_flg");

					if (ret_flg.equals("user_exist_need_phone")) {
						Intent in = new Intent(LoginActivity.this, LoginPhoneActivity.class);
						if (bindDoc != null)
							in.putExtra("bindDoc", bindDoc.toString());
						// mUserInfo comes from the OAuth callback that started this request.
						in.putExtra("unionID", mUserInfo.getUnionid());
						in.putExtra("nickName", mUserInfo.getUserNickname());
						in.putExtra("userIco", mUserInfo.getUserIco());
						in.putExtra("gender", mUserInfo.getUserSex());
						//妈妈们微淘精灵从主页跳转登陆的流程
						if(getIntent().getExtras() != null){
							if(getIntent().getExtras().getString("sugarmama") != null){
								//妈妈们微淘精灵从主页登陆的流程
								in.putExtra("sugarmama", "sugarmama");
							}
						}
						finish();
						startActivity(in);
					}else if (ret_flg.equals("user_exist_need_other")&&"1002".equals(PelveviaSharedUtil.getStatus(LoginActivity.this, "status"))) {//孕期
						Intent in = new Intent(LoginActivity.this, YunzhongCompleteInfoActivity.class);
						if (bindDoc != null)
							in.putExtra("bindDoc", bindDoc.toString());
						//妈妈们微淘精灵从主页跳转登陆的流程
						if(getIntent().getExtras() != null){
							if(getIntent().getExtras().getString("sugarmama") != null){
								//妈妈们微淘精灵从主页登陆的流程
								in.putExtra("sugarmama", "sugarmama");
							}
						}
						startActivity(in);
						finish();
					}
					else if (ret_flg.equals("user_exist")) {
						//妈妈们微淘精灵从主页跳转登陆的流程
						if(getIntent().getExtras() != null && getIntent().getExtras().getString("sugarmama") != null){
							//妈妈们微淘精灵从主页登陆的流程
							YzLog.e("finsh", "aaaa");
							// A "sugarmama" launch just closes and asks home to refresh; otherwise
							// MainActivity is opened.
							finish();
							PelveviaSharedUtil.saveHomeIsRefresh(LoginActivity.this, "homeIsRefresh", true);
						}else {
							Intent in = new Intent(LoginActivity.this, MainActivity.class);
							finish();
							startActivity(in);
						}
					}
					//ret_flg为user_not_exist时跳转到LoginPhoneActivity完成绑定
					else if (ret_flg.equals("user_not_exist")) {
						Intent in = new Intent(LoginActivity.this, LoginPhoneActivity.class);
						if (bindDoc != null)
							in.putExtra("bindDoc", bindDoc.toString());
						in.putExtra("unionID", mUserInfo.getUnionid());
						in.putExtra("nickName", mUserInfo.getUserNickname());
						in.putExtra("userIco", mUserInfo.getUserIco());
						in.putExtra("gender", mUserInfo.getUserSex());
						//妈妈们微淘精灵从主页跳转登陆的流程
						if(getIntent().getExtras() != null){
							if(getIntent().getExtras().getString("sugarmama") != null){
								//妈妈们微淘精灵从主页登陆的流程
								in.putExtra("sugarmama", "sugarmama");
							}
						}
						finish();
						startActivity(in);
					}else {
						//妈妈们微淘精灵从主页跳转登陆的流程
						if(getIntent().getExtras() != null && getIntent().getExtras().getString("sugarmama") != null){
							//妈妈们微淘精灵从主页登陆的流程
							YzLog.e("finsh", "aaaa");
							// The fallback for any unrecognised ret_flg behaves exactly like
							// "user_exist".
							finish();
							PelveviaSharedUtil.saveHomeIsRefresh(LoginActivity.this, "homeIsRefresh", true);
						}else {
							Intent in = new Intent(LoginActivity.this, MainActivity.class);
							finish();
							startActivity(in);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					PelveviaSharedUtil.saveLoginState(LoginActivity.this, "isLogin", false);
					AbToastUtil.showToast(LoginActivity.this, "登录失败，请重试");
				}
				
			}

			@Override
			protected void onMailvFailure(String reason) {
				AbToastUtil.showToast(LoginActivity.this, reason);
			}
			
		});
	}

	/**
	 * Passes the OAuth result to UMShareAPI; without this the authorization callback in
	 * weixinLogin would not receive its result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	private void postUserInfo(UserInfo userInfo) {
	}

	/**
	 * Page and session tracking calls are paired with those in onPause under the same page name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登录页"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登录页"); // 统计页面
		MobclickAgent.onPause(this); // 统计时长
	}
	
	/**
	 * 上传百度云推送的userid和channelid
	 */
	public void registerbdpush(){
		// Sends the stored push channel ID and push user ID after a phone login. Every callback is
		// empty, so the result never affects navigation and shows no dialog or toast.
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("bdcid", PelveviaSharedUtil.getChannelId(this, "channelId"));
		params.put("bduid", PelveviaSharedUtil.getBaiduUserId(this, "baidu_userId"));
		Log.e("百度云推VV", params.getParamString());
		AbHttpUtil.getInstance(this).post("https://api.service.example/user/registerbdpush", params, new PelveviaRequestListener(this) {
			@Override
			public void onStart() {
			}

			@Override
			protected void onMailvSuccess(JSONObject obj) {
			}

			@Override
			protected void onMailvFailure(String reason) {
			}

			@Override
			public void onFinish() {
			}
		});
	}
	

	/**
	 * 隐藏键盘
	 */
	public void hintKbOne() {
		// Acts only when the input method is active and a focused view with a window token exists;
		// otherwise there is nothing to hide.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	/**
	 * 双击返回键退出应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With isexit set, two back presses under 2000 ms apart quit every activity. Integer
		// division makes 1999 ms give 1, which exits, while 2000 ms gives 2, which only shows the
		// toast again and restarts the timing. Without isexit the activity just finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(isexit != null && !"".equals(isexit)){
				long current = Calendar.getInstance().getTimeInMillis(); 
				if ((current - lasttime) / 1000 >= 2) { 
					AbToastUtil.showToast(this, getResources().getString(R.string.exit_massage));
					lasttime = current; 
					return true;
				} else {
					MobclickAgent.onKillProcess(this);
					MailvApplication.getInstance().exitAll();
					finish();
				}
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 获取验证码  倒计时的布局
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Called with 60000 ms total and 1000 ms ticks from acquireYzm.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长和计时的时间间隔,毫秒为单位
		}
		/**
		 * Restores the button's text, style and clickability once the countdown ends.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			hqYzm.setText("获取验证码");
			hqYzm.setBackgroundResource(R.drawable.login_btm_getpassword);
			hqYzm.setTextColor(getResources().getColor(R.color.pink));
			hqYzm.setTextSize(16);
			hqYzm.setClickable(true);
		}
		/**
		 * Keeps the button disabled while counting. The seconds shown are truncated, so 59400 ms
		 * left displays 59.
		 */
		@Override  
		public void onTick(long millisUntilFinished) {// 计时过程显示
			hqYzm.setClickable(false);
			hqYzm.setText(millisUntilFinished /1000 + "秒后重新获取");
			hqYzm.setTextSize(14);
			hqYzm.setTextColor(getResources().getColor(R.color.white));
			hqYzm.setBackgroundResource(R.drawable.shape_btn_gray);
		}
	}  	
	
	/**
	 * 匹配短信中最后出现的4位数字（验证码）
	 * @param str
	 * @return
	 */
	public static String getDynamicPassword(String str) {
		// Lookarounds reject any 4-digit run that is part of a longer number. In "code 1234, ref
		// 98765" only "1234" matches.
		Pattern continuousNumberPattern = Pattern.compile("(?<![0-9])([0-9]{4})(?![0-9])");
		Matcher m = continuousNumberPattern.matcher(str);
		String dynamicPassword = "";
		// Each find overwrites the result, so the last match wins. "1234 then 5678" yields "5678",
		// and a body with no match yields "".
		while (m.find()) {
			dynamicPassword = m.group();
		}
		return dynamicPassword;
	}
	
	/**
	 * Fills the code field from the newest unread inbox message sent by one fixed address.
	 */
	class SmsContent extends ContentObserver{
		/**定义一个内容观察类用于观察短信数据库的变化*/
		private Cursor cursor = null;
		/**
		 * Id of the message already copied into the code field; -1 means none yet. It stops
		 * repeated change notifications for the same message from rewriting the field.
		 */
		private long lastSmsId = -1;
		public SmsContent(Handler handler) {
			super(handler);
		}
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			/**读取收件箱中指定号码的未读短信*/
			cursor = getContentResolver().query( 
					Uri.parse("content://sms/inbox"),  
					new String[] { "_id", "address", "read", "body" }, 
					" address=? and read=?", 
					new String[] { "10690000000000", "0" }, 
					"_id desc"); 
			// The provider may return null, for example when it cannot be queried, and then
			// nothing is filled.
			if (cursor == null) {
				return ;
			}
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues values = new ContentValues(); 
				values.put("read", "1");
				// Rows are sorted by _id descending, so the first row is the newest unread
				// matching message.
				cursor.moveToNext();
				long smsId = cursor.getLong(cursor.getColumnIndex("_id"));
				if (smsId != lastSmsId) {
					lastSmsId = smsId;
					int smsbodyColumn = cursor.getColumnIndex("body");
					String smsBody = cursor.getString(smsbodyColumn);
					pwdEt.setText(getDynamicPassword(smsBody));
				}
			}

			cursor.close();
		}
	}
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops onTick and onFinish from touching the button after the
		// activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
		// Unregistering stops SMS changes from reaching an observer that belongs to a destroyed
		// activity.
		getContentResolver().unregisterContentObserver(content);
	}
}

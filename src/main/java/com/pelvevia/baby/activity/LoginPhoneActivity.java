/*
 * Signs a user in by phone number and SMS verification code, with a WeChat authorization path that
 * goes through the same response handler. Requesting a code starts a 60-second lock on the request
 * button, and a content observer on the SMS store copies a four-digit code from a fixed sender
 * into the code field. Submitting posts the number, the code and any third-party identity fields
 * from the launching intent. On success the user record and the status-specific details are
 * written to shared preferences, a push-registration request is sent, and the activity finishes
 * and routes on by the stored status. The observer is registered in onCreate, and in onDestroy it
 * is unregistered and the countdown is cancelled.
 */
package com.pelvevia.baby.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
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
import com.pelvevia.baby.widget.RoundCornerImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginPhoneActivity extends BaseActivity implements
		InitActivityInterFace, View.OnClickListener {

	private EditText phoneNumET;
	private EditText pwdEt;
	private Button login;
	private RelativeLayout weichatlogin_layout;
	/**
	 * Overwritten from the number field by both the login and the get-code buttons, so acquireYzm
	 * and the merge retry send the number most recently typed.
	 */
	private String phone;
	/**
	 * Code typed at the last login tap; the merge-confirm retry sends it again without rereading
	 * the field.
	 */
	private String pwd;
	private TextView registerTextView;
	private Button hqYzm;// 获取验证码
	private TextView mianze;// 免责声明
	private UMShareAPI mShareAPI;// 友盟的分享API类对象
	/**
	 * 两次返回退出的计时
	 */
	private long lasttime;
	/**
	 * Null until a code request succeeds, which is why onDestroy checks it before cancelling.
	 */
	private TimeCount time;
	/**
	 * Any non-empty value switches the back key to double-press exit, but only "Y" hides the back
	 * arrow.
	 */
	private String isexit;
	/**
	 * JSON text describing a doctor card; null or empty hides the card and its title, otherwise it
	 * is forwarded to the completion screen after login.
	 */
	String bindDoc = "";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	LinearLayout doclayout;
	RoundCornerImageView ivIcon;
	TextView tvName, tvDe, tvJob, tvHos, tvTitle;
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	private SmsContent content;// 短信观察者对象

	/**
	 * The identity fields below come from the launching intent and are echoed unchanged in every
	 * merge-login request.
	 */
	String unionID = "";
	String nickName = "";
	String userIco = "";
	String gender = "";
	/**
	 * Sent as "0" on the first attempt and set to 1 once the user confirms the merge dialog, so
	 * every later request from this screen also sends 1.
	 */
	int needMarge = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_login_phone);
		titleText.setText("验证手机号");
		// The Handler is created on the thread running onCreate, so onChange runs there and may
		// write into pwdEt.
		content = new SmsContent(new Handler());
		mShareAPI = UMShareAPI.get(this);
		// Passing true for descendants means changes under any path below the SMS root, such as
		// the inbox, also reach the observer.
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);

		// Extras must be read before initView, because initView decides from bindDoc whether to
		// show the doctor card.
		if (getIntent().getExtras() != null) {
			bindDoc = getIntent().getStringExtra("bindDoc");
			unionID = getIntent().getStringExtra("unionID");
			nickName = getIntent().getStringExtra("nickName");
			userIco = getIntent().getStringExtra("userIco");
			gender = getIntent().getStringExtra("gender");
		}
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// Loading, empty and failed images all fall back to the default head, and the displayer
		// rounds corners with radius 100.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100)).build();

		initView();// 初始化页面控件
		initData();// 初始化页面数据 如若只是重新登陆，则消除返回键不能让其返回

	}

	@Override
	public void initView() {
		phoneNumET = (EditText) findViewById(R.id.phonenum);
		pwdEt = (EditText) findViewById(R.id.yanzhengma);
		registerTextView = (TextView) findViewById(R.id.registerText);
		registerTextView.setOnClickListener(this);
		login = (Button) findViewById(R.id.login);
		weichatlogin_layout = (RelativeLayout) findViewById(R.id.weichatlogin_layout);
		login.setOnClickListener(this);
		weichatlogin_layout.setOnClickListener(this);
		hqYzm = (Button) findViewById(R.id.acquireyzm);
		hqYzm.setOnClickListener(this);
		mianze = (TextView) findViewById(R.id.mianzeshengming);
		mianze.setOnClickListener(this);
		doclayout = (LinearLayout) findViewById(R.id.doc_layout);
		ivIcon = (RoundCornerImageView) findViewById(R.id.iv_icon);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvDe = (TextView) findViewById(R.id.tv_de);
		tvJob = (TextView) findViewById(R.id.tv_job);
		tvHos = (TextView) findViewById(R.id.tv_hos);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		// Each getString throws JSONException when its key is missing; the catch only logs, so
		// fields after the failing key keep their layout text.
		if (bindDoc != null && bindDoc.length() > 0) {
			try {
				JSONObject obj = new JSONObject(bindDoc);
				tvTitle.setText(obj.getString("title"));

				// A doctor record without an icon key hides the card, while the title set just
				// above stays visible.
				if (!ResponseParserUtil.isKeyHave(obj, "docIco")) {
					doclayout.setVisibility(View.GONE);
				}
				imageLoader.displayImage(obj.getString("docIco"), ivIcon,
						options);
				tvName.setText(obj.getString("docName"));
				tvDe.setText(obj.getString("department"));
				tvJob.setText(obj.getString("docTitle"));
				tvHos.setText(obj.getString("hospital"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// With no doctor binding, both the card and its title are removed from the layout.
			doclayout.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		if (getIntent().getExtras() != null) {
			if (getIntent().getStringExtra("exit") != null) {
				isexit = getIntent().getStringExtra("exit");
				// In exit mode the back arrow is hidden, so the back key handled in onKeyDown is
				// the only way out.
				if (isexit.equals("Y")) {
					backLeft.setVisibility(View.GONE);
				}
			}
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			phone = phoneNumET.getText().toString().trim();
			pwd = pwdEt.getText().toString().trim();
			// Optional prefix 0, 86 or 17951, then 13, 14, 15, 17 or 18 and exactly nine more
			// digits; for example "8613812345678" passes (86 + 13 + 812345678), while
			// "12345678901" fails because it starts with 12.
			String telRegex = "^(0|86|17951)?(13|14|15|17|18)[0-9]{9}$";

			// Checks run in order (empty number, number format, empty code), so only the first
			// problem is shown.
			if (phone.length() <= 0) {
				AbToastUtil.showToast(LoginPhoneActivity.this, "请输入手机号");
			} else if (!phone.matches(telRegex)) {
				AbToastUtil.showToast(LoginPhoneActivity.this, "手机格式不正确");
			} else if (pwd.length() <= 0) {
				AbToastUtil.showToast(LoginPhoneActivity.this, "验证码不能为空");
			} else {
				// 登陆
				AbRequestParams params = RequestUtil
						.getRequestParams(LoginPhoneActivity.this);
				UserInfo userInfo = PelveviaSharedUtil.getUserInfo(
						LoginPhoneActivity.this, "userInfo");
				params.put("needMarge", needMarge + "");
				// The stored user's id is sent as the WeChat user id, and a null id becomes an
				// empty string; this assumes getUserInfo returns a non-null object.
				params.put("wechatUserID", userInfo.getUserID() == null ? "" : userInfo.getUserID());
				params.put("openID", unionID);
				params.put("unionID", unionID);
				params.put("nickName", nickName);
				params.put("userIco", userIco);
				params.put("gender", gender);

				params.put("phone", phone);
				params.put("vCode", pwd);
				// The same request is rebuilt with needMarge set to 1 if the server asks for a
				// merge.
				login(params, "https://app.motherapp.example/account/margeLogin", false);

			}

			break;
		case R.id.weichatlogin_layout:
			// 微信登录
			weixinLogin();

			break;
		// 免责声明
		case R.id.mianzeshengming:
			Intent in = new Intent(LoginPhoneActivity.this,
					WebViewUtilActivity.class);
			in.putExtra("strurl",
					"http://www.makersite.example/v1/announcement.html");
			in.putExtra("title", "使用条款");
			startActivity(in);

			break;
		case R.id.acquireyzm:
			// 获取验证码
			phone = phoneNumET.getText().toString().trim();
			// The same pattern as the login branch, so a code is only requested for a number that
			// login would also accept.
			String telRegex1 = "^(0|86|17951)?(13|14|15|17|18)[0-9]{9}$";

			if (phone.length() <= 0) {
				AbToastUtil.showToast(LoginPhoneActivity.this, "请输入手机号");
			} else if (!phone.matches(telRegex1)) {
				AbToastUtil.showToast(LoginPhoneActivity.this, "手机格式不正确");
			} else {
				acquireYzm();
			}
			break;
		default:
			break;
		}
	}

	public void acquireYzm() {
		AbRequestParams params = RequestUtil
				.getRequestParams(LoginPhoneActivity.this);
		params.put("phone", phone);
		// The loading dialog is shown in onStart and dismissed in onFinish, and the countdown
		// starts only on success, so a failed request leaves the button clickable.
		AbHttpUtil.getInstance(this).post(
				"https://app.motherapp.example/account/sendvcode",
				params,
				new PelveviaRequestListener(LoginPhoneActivity.this) {
					LoadingDialog dialog = new LoadingDialog(
							LoginPhoneActivity.this, "正在获取...");

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						time = new TimeCount(60000, 1000);
						time.start();
					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(LoginPhoneActivity.this, reason);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}

	/**
	 * 登陆
	 */
	private void login(AbRequestParams params, String url, final boolean isweixin) {
		// The keyboard is hidden first so it does not cover the loading dialog or the result
		// dialogs.
		hintKbOne();
		AbHttpUtil.getInstance(this).post(url, params,
				new PelveviaRequestListener(LoginPhoneActivity.this) {
					LoadingDialog dialog = new LoadingDialog(
							LoginPhoneActivity.this, "正在验证...");

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						// Records whether isLogin was already set to true, so a parse failure
						// later in this method can set it back to false.
						boolean loginSaved = false;
						try {
							String code = obj.getString("ret");
							String message1 = obj.getString("message");
							// Return code 502 only shows the server message; nothing is stored and
							// the screen stays open.
							if (Integer.parseInt(code) == 502) {
								new AlertDialog.Builder(LoginPhoneActivity.this)
										.setTitle("温馨提示")
										.setMessage(message1)
										.setNegativeButton("知道了", null).create()
										.show();
							} else {

								// A margeInfo block asks the user to confirm a merge; returning
								// here means nothing is stored until the retried request succeeds.
								if (ResponseParserUtil.isKeyHave(obj,
												"margeInfo")) {
									JSONObject margeInfo = obj
											.getJSONObject("margeInfo");
									if (margeInfo != null) {
										String title = margeInfo
												.getString("title");
										String message = margeInfo
												.getString("message");

										new AlertDialog.Builder(
												LoginPhoneActivity.this)
												.setTitle(title)
												.setMessage(message)
												.setPositiveButton(
														"确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																needMarge = 1;
																AbRequestParams params = RequestUtil
																		.getRequestParams(LoginPhoneActivity.this);
																UserInfo userInfo = PelveviaSharedUtil
																		.getUserInfo(
																				LoginPhoneActivity.this,
																				"userInfo");
																params.put(
																		"needMarge",
																		needMarge
																				+ "");
																params.put(
																		"wechatUserID",
																		userInfo.getUserID() == null ? "" : userInfo.getUserID());
																params.put(
																		"openID",
																		unionID);
																params.put(
																		"unionID",
																		unionID);
																params.put(
																		"nickName",
																		nickName);
																params.put(
																		"userIco",
																		userIco);
																params.put(
																		"gender",
																		gender);
																params.put(
																		"phone",
																		phone);
																params.put(
																		"vCode",
																		pwd);
																// Confirming re-enters login with the same endpoint,
																// so the retry's response goes through this handler
																// again.
																login(params,
																		"https://app.motherapp.example/account/margeLogin",
																		false);
															}
														})
												.setNegativeButton("取消", null)
												.create().show();
										return;
									}
								}
								// The login flag is written before the record is parsed;
								// loginSaved lets the catch undo it.
								PelveviaSharedUtil.saveLoginState(
										LoginPhoneActivity.this, "isLogin",
										true);
								loginSaved = true;
								// 存储用户数据
								UserInfo userInfo = PelveviaSharedUtil
										.getUserInfo(LoginPhoneActivity.this,
												"userInfo");
								JSONObject tempobj = obj
										.getJSONObject("return_data");
								userInfo.setUserID(tempobj
										.getString("userID"));
								userInfo.setUserIco(tempobj
										.getString("userIco"));
								userInfo.setStatus(tempobj.getString("status"));
								userInfo.setUserPhone(tempobj
										.getString("mobilePhone"));
								// The mobilePhone value is replaced by userPhone whenever that key
								// is present.
								if (ResponseParserUtil.isKeyHave(tempobj,
										"userPhone")) {
									userInfo.setUserPhone(tempobj
											.getString("userPhone"));
								}
								userInfo.setUserName(tempobj
										.getString("userName"));
								// getString throws for a missing key rather than returning null,
								// so absence ends in the catch; "0" maps to 男, "1" to 女, and any
								// other value leaves the sex unchanged.
								if (tempobj.getString("userSex") != null) {
									if (tempobj.getString("userSex").equals("0")) {
										userInfo.setUserSex("男");
									} else if (tempobj.getString("userSex")
											.equals("1")) {
										userInfo.setUserSex("女");
									}
								}

								userInfo.setHeight(tempobj
										.getString("height"));
								userInfo.setWeight(tempobj
										.getString("weight"));
								PelveviaSharedUtil.saveHeight(
										LoginPhoneActivity.this, "height",
										tempobj.getString("height"));
								PelveviaSharedUtil.saveWeight(
										LoginPhoneActivity.this, "weight",
										tempobj.getString("weight"));

								if (tempobj.getString("birthday") != null
										&& !"".equals(tempobj
												.getString("birthday"))) {
									PelveviaSharedUtil.saveBirthday(
											LoginPhoneActivity.this,
											"birthday",
											tempobj.getString("birthday"));
								}

								PelveviaSharedUtil.saveUserID(
										LoginPhoneActivity.this, "userId",
										tempobj.getString("userID"));

								// 发送百度推送用户id
								PelveviaSharedUtil.saveUserInfo(userInfo,
										LoginPhoneActivity.this, "userInfo");
								// The push ids are sent after the user record is stored.
								registerbdpush();

								Intent in;
								// Status "0" sends the user to SelectStateActivity; any other
								// status is refined by statusvalue below.
								if (userInfo.getStatus().equals("0")) {
									in = new Intent(LoginPhoneActivity.this,
											SelectStateActivity.class);
									finish();
									startActivity(in);

								} else {
									JSONObject object = tempobj
											.getJSONObject("statusvalue");
									// 判断身份 存储相关数据
									switch (Integer.parseInt(object
											.getString("status"))) {

									// Each listed code is saved as the status string and then
									// stores its own extra fields; empty values are skipped.
									case 1001:
										PelveviaSharedUtil
												.saveStatus(
														LoginPhoneActivity.this,
														"status", "1001");
										// 存储经期周期
										if (object.getString("yjCycle") != null
												&& !""
														.equals(object
																.getString("yjCycle"))) {
											// Stored text is built from both fields, for example
											// yjMcycle "5" and yjCycle "28" give "经期5天,周期28天";
											// only yjCycle is tested for emptiness.
											PelveviaSharedUtil
													.saveJingqiZhouqi(
															LoginPhoneActivity.this,
															"jingqizhouqi",
															"经期"
																	+ object.getString("yjMcycle")
																	+ "天,周期"
																	+ object.getString("yjCycle")
																	+ "天");
										}
										// 存储末次经期时间
										if (object.getString("yjLastTime") != null
												&& !""
														.equals(object
																.getString("yjLastTime"))) {
											PelveviaSharedUtil
													.saveMocijingqi(
															LoginPhoneActivity.this,
															"mocijingqi",
															object.getString("yjLastTime"));
										}
										break;
									case 1002:
										PelveviaSharedUtil
												.saveStatus(
														LoginPhoneActivity.this,
														"status", "1002");
										// 存储预产期
										if (object.getString("ycqTime") != null
												&& !""
														.equals(object
																.getString("ycqTime"))) {
											PelveviaSharedUtil
													.saveYuChanQi(
															LoginPhoneActivity.this,
															"yuchanqi",
															object.getString("ycqTime"));
										}
										break;
									case 1003:
										PelveviaSharedUtil
												.saveStatus(
														LoginPhoneActivity.this,
														"status", "1003");
										// 存储宝宝生日
										if (object.getString("birthday") != null
												&& !""
														.equals(object
																.getString("birthday"))) {
											PelveviaSharedUtil
													.saveBabybirthday(
															LoginPhoneActivity.this,
															"babayBirthday",
															object.getString("birthday"));
										}
										// 存储宝宝性别
										if (object.getString("gender") != null
												&& !""
														.equals(object
																.getString("gender"))) {
											// The baby's gender uses the same mapping as the
											// user's: "0" to 男, "1" to 女, anything else stores
											// nothing.
											if (object.getString("gender")
													.equals("0")) {
												PelveviaSharedUtil
														.saveBabySex(
																LoginPhoneActivity.this,
																"babysex", "男");
											} else if (object.getString(
													"gender").equals("1")) {
												PelveviaSharedUtil
														.saveBabySex(
																LoginPhoneActivity.this,
																"babysex", "女");
											}
										}
										// 存储宝宝头像
										if (object.getString("babyIco") != null
												&& !""
														.equals(object
																.getString("babyIco"))) {
											userInfo.setBabyIcon(object
													.getString("babyIco"));
											PelveviaSharedUtil
													.saveBabyIcon(
															getApplicationContext(),
															"babyIcon",
															userInfo.getBabyIcon());
										}
										// 存储宝宝昵称
										if (object.getString("babyNickName") != null
												&& !""
														.equals(object
																.getString("babyNickName"))) {
											userInfo.setBabyNickname(object
													.getString("babyNickName"));
											PelveviaSharedUtil
													.saveBabyNickname(
															getApplicationContext(),
															"babyNickname",
															userInfo.getBabyNickname());
										}
										break;
									case 1004:
										PelveviaSharedUtil
												.saveStatus(
														LoginPhoneActivity.this,
														"status", "1004");
										break;
									// An unlisted code leaves the stored status as it was, so the
									// routing below reads whatever value was stored before.
									default:
										break;
									}
									// Routing reads the status back from preferences: 1002 opens
									// the info-completion screen and forwards bindDoc and the
									// sugarmama marker, while other statuses go to MainActivity.
									if ("1002".equals(PelveviaSharedUtil.getStatus(
											LoginPhoneActivity.this, "status"))) {
										in = new Intent(
												LoginPhoneActivity.this,
												YunzhongCompleteInfoActivity.class);
										if (bindDoc != null) {
											in.putExtra("bindDoc",
													bindDoc.toString());
										}
										if ((getIntent().getExtras() != null && getIntent()
												.getExtras().getString(
														"sugarmama") != null)) {
											in.putExtra("sugarmama",
													"sugarmama");
										}
									} else {
										// When the screen was opened with the sugarmama extra and
										// the status is not 1002, it only closes and flags the
										// home screen for refresh.
										if ((getIntent().getExtras() != null && getIntent()
												.getExtras().getString(
														"sugarmama") != null)) {
											finish();
											PelveviaSharedUtil
													.saveHomeIsRefresh(
															LoginPhoneActivity.this,
															"homeIsRefresh",
															true);
											return;
										}
										in = new Intent(
												LoginPhoneActivity.this,
												MainActivity.class);
									}
									// Finishing before starting the next screen keeps the login
									// page off the back stack.
									finish();
									startActivity(in);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (loginSaved) {
								PelveviaSharedUtil.saveLoginState(
										LoginPhoneActivity.this, "isLogin",
										false);
							}
							AbToastUtil.showToast(LoginPhoneActivity.this, "登录失败，请重试");
						}

					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(LoginPhoneActivity.this, reason);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}

	// 微信登录
	private void weixinLogin() {
		UmengLoginUtils.getInstance(this, mShareAPI, SHARE_MEDIA.WEIXIN,
				new LoginCallback() {
					@Override
					public void getUserInfo(UserInfo userInfo) {
						AbRequestParams params = RequestUtil
								.getRequestParams(LoginPhoneActivity.this);
						// Type "1" with an empty phone and code marks this as an
						// authorization-only login against the quick-login endpoint.
						params.put("type", "1");
						params.put("unionID", userInfo.getUnionid());
						params.put("nickName", userInfo.getUserNickname());
						params.put("userIco", userInfo.getUserIco());
						params.put("gender", userInfo.getUserSex());
						params.put("phone", "");
						params.put("vCode", "");
						login(params, "https://app.motherapp.example/account/quicklogin", true);

					}

					@Override
					public void error(Throwable e) {
						Toast.makeText(LoginPhoneActivity.this, "授权错误",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void cancel() {
						Toast.makeText(LoginPhoneActivity.this, "授权取消",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void unInstall() {
						AbToastUtil.showToast(LoginPhoneActivity.this,
								"抱歉，您尚未安装微信，不能使用微信登陆！");
					}
				}).doOauthLogin();

	}

	/**
	 * 获取并且填写短信验证码，获取到短信验证码内容后直接填到文本框
	 * 
	 */
	class SmsContent extends ContentObserver {
		/**
		 * Reassigned and closed on every change notification.
		 */
		private Cursor cursor = null;
		/**
		 * Starts at -1 so the first matching message is always used; repeated notifications for
		 * the same newest message, for example when it is marked read, do not refill the field.
		 */
		private long lastSmsId = -1;

		public SmsContent(Handler handler) {
			super(handler);
		}

		// 短信库变化时读取最新的未读验证码短信
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// 读取收件箱中指定号码的短信
			cursor = LoginPhoneActivity.this.getContentResolver().query(
					Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address", "read", "body" },
					" address=? and read=?", new String[] { "10690000000000", "0" },
					"_id desc");
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				values.put("read", "1");
				// Moves from before the first row onto the first row, which is the newest matching
				// message.
				cursor.moveToNext();
				// 动态获取验证码
				long smsId = cursor.getLong(cursor.getColumnIndex("_id"));
				if (smsId != lastSmsId) {
					lastSmsId = smsId;
					int smsbodyColumn = cursor.getColumnIndex("body");
					String smsBody = cursor.getString(smsbodyColumn);
					// The code field is replaced by the message's last standalone four-digit run,
					// or cleared if there is none.
					pwdEt.setText(getDynamicPassword(smsBody));
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 从字符串中截取连续4位数字 用于从短信中获取动态密码
	 * 
	 * @param str
	 *            短信内容
	 * @return 动态密码
	 */
	public static String getDynamicPassword(String str) {
		// The lookbehind and lookahead reject four digits that are part of a longer number, and
		// the loop keeps the last match; "验证码1234，订单12345678" gives "1234", "1234 5678" gives
		// "5678", and text with no match gives "".
		Pattern continuousNumberPattern = Pattern
				.compile("(?<![0-9])([0-9]{4})(?![0-9])");
		Matcher m = continuousNumberPattern.matcher(str);
		String dynamicPassword = "";
		while (m.find()) {
			dynamicPassword = m.group();
		}
		return dynamicPassword;
	}

	@Override
	protected void onDestroy() {
		// The countdown is cancelled so its callbacks stop updating the button after the screen is
		// gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
		// Unregistering stops further SMS notifications from reaching this destroyed activity.
		getContentResolver().unregisterContentObserver(content);
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {

		/**
		 * acquireYzm builds this with 60000 ms total and 1000 ms ticks.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the request button's text, colors and size and makes it clickable again.
			hqYzm.setText("获取验证码");
			hqYzm.setBackgroundResource(R.drawable.login_btm_getpassword);
			hqYzm.setTextColor(getResources().getColor(R.color.pink));
			hqYzm.setTextSize(16);
			hqYzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			hqYzm.setClickable(false);
			// Integer division truncates, so 45999 ms left shows "45秒后重新获取".
			hqYzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
			hqYzm.setTextSize(14);
			hqYzm.setTextColor(getResources().getColor(R.color.white));
			hqYzm.setBackgroundResource(R.drawable.shape_btn_gray);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share API needs the authorization result forwarded here to finish the WeChat login
		// started by doOauthLogin.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	private void postUserInfo(UserInfo userInfo) {
	}

	// 友盟页面统计
	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause use the same page name so the analytics start and end calls pair
		// up.
		MobclickAgent.onPageStart("登录页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登录页");
		MobclickAgent.onPause(this);
	}

	/**
	 * 发送百度推送用户id（每次登录成功都要发送）
	 */
	public void registerbdpush() {
		AbRequestParams params = RequestUtil
				.getRequestParams(LoginPhoneActivity.this);
		// Both ids are read from preferences under fixed keys and posted as-is.
		params.put("bdcid",
				PelveviaSharedUtil.getChannelId(LoginPhoneActivity.this, "channelId"));
		params.put("bduid", PelveviaSharedUtil.getBaiduUserId(
				LoginPhoneActivity.this, "baidu_userId"));
		android.util.Log.e("百度云推VV", params.getParamString());
		// Every callback is empty, so the result is ignored and no dialog is shown; onStart and
		// onFinish also skip the base listener's versions.
		AbHttpUtil.getInstance(this).post(
				"https://app.motherapp.example/user/registerbdpush", params,
				new PelveviaRequestListener(LoginPhoneActivity.this) {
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
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Both the focused view and its window token are checked so hideSoftInputFromWindow is
		// never given a null token.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 两次返回退出整个应用程序
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {

		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			// With lasttime initially 0 the first press always shows the toast; a second press
			// 1999 ms later gives c = 1 and exits, while 2000 ms gives c = 2 and shows the toast
			// again.
			if (isexit != null && !"".equals(isexit)) {
				long current = Calendar.getInstance().getTimeInMillis();
				long c = (current - lasttime) / 1000;
				if (c >= 2) {
					AbToastUtil.showToast(this, getResources().getString(
							R.string.exit_massage));
					lasttime = current;
					return true;
				} else {
					// The analytics session is closed before every activity is ended through the
					// application; the event then still passes to the base handler.
					MobclickAgent.onKillProcess(this);
					MailvApplication.getInstance().exitAll();
					finish();
				}
			} else {
				// Outside exit mode the back key simply closes this screen.
				this.finish();
			}
		}
		return super.onKeyDown(keyCoder, event);

	}

}

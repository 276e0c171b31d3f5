/*
 * Collects a phone number and a verification code, asks the server to send a code, then checks the
 * pair and, when the server allows it, merges accounts and returns the number to the caller. The
 * get-code button checks the number, calls acquireYzm and starts a 60-second TimeCount that locks
 * the button. The title-bar submit checks both fields and calls updateUserPhone; its showmsg of 0
 * leads on to margeaccounts. The field `phone` is shared state: each click handler re-reads it
 * from the input, and every request sends that stored value. onDestroy cancels any running timer.
 */
package com.pelvevia.baby.activity.person;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.UserInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改输入个人手机号界面
 */
public class UserPhoneActivity extends BaseActivity implements
		InitActivityInterFace, OnClickListener {

	/**
	 * Holds this activity; used for toasts, dialogs and building request params.
	 */
	private Context context;
	private EditText phoneNumET;// 手机号码
	private EditText yanzhengmaET;// 验证码
	private Button hqYzm;
	/**
	 * The number last read from the input by either click handler; all requests and the result
	 * intent use it.
	 */
	private String phone = "";
	private String yanzhengma = "";
	/**
	 * Comes from the "type" extra: "1" sets the title to verify, "2" to change; other values leave
	 * the title unchanged here.
	 */
	private String type;
	/**
	 * A new timer is made for each accepted get-code click; it stays null until the first one.
	 */
	private TimeCount time;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setAbContentView(R.layout.activity_userphone);
		inflater = LayoutInflater.from(this);
		// The starting intent must carry extras with a "type" string, since equals is called on it
		// directly.
		type = this.getIntent().getExtras().getString("type");
		if (type.equals("1")) {
			titleText.setText("验证手机");
		} else if (type.equals("2")) {
			titleText.setText("修改手机");
		}
		
		// The title-bar right view becomes the submit button; onClick tells it apart by the id
		// tv_titlebar_right.
		titleRight.setText("提交");
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);
		titleRight.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));
		initView();
		initData();
	}

	@Override
	public void initView() {
		phoneNumET = (EditText) findViewById(R.id.phonenum);
		yanzhengmaET = (EditText) findViewById(R.id.yanzhengma);
		hqYzm = (Button) findViewById(R.id.acquireyzm);
		hqYzm.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		// Optional prefix 0, 86 or 17951, then 13, 14, 15, 17 or 18 and nine more digits:
		// "13812345678" and "8613812345678" match, "12812345678" does not.
		String telRegex1 = "^(0|86|17951)?(13|14|15|17|18)[0-9]{9}$";
		switch (v.getId()) {
		case R.id.tv_titlebar_right:
			// The keyboard is closed before the checks run.
			hintKbOne();
			phone = phoneNumET.getText().toString().trim();
			yanzhengma = yanzhengmaET.getText().toString().trim();
			String telRegex = "^(0|86|17951)?(13|14|15|17|18)[0-9]{9}$";
			// The checks run in order (empty number, bad format, empty code), and the first
			// failure shows its toast; the code is only checked for being non-empty, and the
			// server judges its value.
			if (phone.length() <= 0) {
				AbToastUtil.showToast(context, "请输入手机号");
			} else if (!phone.matches(telRegex)) {
				AbToastUtil.showToast(context, "手机格式不正确");
			} else if (yanzhengma.length() <= 0) {
				AbToastUtil.showToast(context, "验证码不能为空");
			} else {
			 updateUserPhone();
			}
			break;
		case R.id.acquireyzm:
			phone = phoneNumET.getText().toString().trim();
			if (phone.length() <= 0) {
				AbToastUtil.showToast(this, "请输入手机号");
			} else if (!phone.matches(telRegex1)) {
				AbToastUtil.showToast(this, "手机格式不正确");
			} else {
				acquireYzm();
				// Total 60000 ms with 1000 ms ticks; the countdown starts as soon as the request
				// is posted, so the button locks even if sending the code then fails.
				time = new TimeCount(60000, 1000);
				time.start();
			}
			break;
		}
	}

	// 获取验证码
	public void acquireYzm() {
		// The loading dialog opens in onStart and closes in onFinish; on success nothing more is
		// done, because the countdown is already running.
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("phone", phone);
		YzLog.e("yzm", params.getParamsList().toString());
		AbHttpUtil.getInstance(this).post("https://api.service.example/account/sendvcode",
				params, new PelveviaRequestListener(UserPhoneActivity.this) {
					LoadingDialog dialog = new LoadingDialog(
							UserPhoneActivity.this, "正在获取...");

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {

					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(UserPhoneActivity.this, reason);
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}

	// 修改手机号
	public void updateUserPhone() {
		// Sends the phone together with the typed code; the server's returndata.showmsg picks the
		// next step.
		AbRequestParams params = RequestUtil.getRequestParams(context);
		params.put("phone", phone);
		params.put("vCode", yanzhengma);
		AbHttpUtil.getInstance(context).post("https://api.service.example/user/checkphone", params,
				new PelveviaRequestListener(UserPhoneActivity.this) {
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						try {
							String showmsg = obj.getJSONObject("returndata")
									.getString("showmsg");
							// showmsg is parsed as an integer: 0 goes on to margeaccounts, 1 shows
							// a dialog saying another user has bound the number, and any other
							// number does nothing.
							if (showmsg.length() > 0) {
								switch (Integer.parseInt(showmsg)) {
								case 0:
									margeaccounts();
									break;
								case 1:
									AlertDialog alertDialog = new AlertDialog.Builder(
											context)
											.setTitle("温馨提示")
											.setMessage("抱歉,该手机号已被其他用户绑定！")
											.create();
									alertDialog.show();
									break;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(context, reason, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 绑定现有账号
	 */
	public void margeaccounts() {
		// Posts only the phone; on success it writes the number into the cached UserInfo under
		// "userInfo" and returns it to the caller.
		AbRequestParams params = RequestUtil.getRequestParams(context);
		params.put("phone", phone);
		AbHttpUtil.getInstance(context).post("https://api.service.example/user/margeaccounts",
				params, new PelveviaRequestListener(UserPhoneActivity.this) {
					LoadingDialog dialog = new LoadingDialog(context,
							"正在提交...");

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						UserInfo userInfo = PelveviaSharedUtil.getUserInfo(
								UserPhoneActivity.this, "userInfo");
						userInfo.setUserPhone(phone);
						PelveviaSharedUtil.saveUserInfo(userInfo,
								UserPhoneActivity.this, "userInfo");
						// The caller gets the new number as the "value" extra with RESULT_OK,
						// reusing this activity's own intent.
						getIntent().putExtra("value", phone);
						YzLog.e("value", phone);
						setResult(RESULT_OK, getIntent());
						finish();
					}

					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(context, reason, Toast.LENGTH_SHORT)
								.show();
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}

	/**
	 * 登记百度云推
	 */
	public void registerbdpush() {
		// Sends the push channel id and user id stored under "channelId" and "baidu_userId"; every
		// callback is empty, so the outcome is not acted on.
		AbRequestParams params = RequestUtil.getRequestParams(context);
		params.put("bdcid", PelveviaSharedUtil.getChannelId(context, "channelId"));
		params.put("bduid", PelveviaSharedUtil.getBaiduUserId(context, "baidu_userId"));
		Log.e("百度云推VV", params.getParamString());
		AbHttpUtil.getInstance(context).post("https://api.service.example/user/registerbdpush",
				params, new PelveviaRequestListener(UserPhoneActivity.this) {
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

	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks no longer touch hqYzm; the timer is null if
		// get-code was never accepted.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	public void hintKbOne() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The keyboard is hidden only when the input method is active and a focused view with a
		// window token exists.
		if (imm.isActive()) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				// 如果开启
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// 关闭软键盘
			}
		}
	}

	/**
	 * Countdown that drives the get-code button's label and clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label and makes the button clickable again when the countdown ends.
			hqYzm.setText("获取验证码");
			hqYzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			hqYzm.setClickable(false);
			// Integer division: with 45300 ms left the label reads "45秒后重新获取".
			hqYzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
			hqYzm.setTextSize(14);
		}
	}
}

/*
 * Registers an account from a phone number, a verification code and a password. The title-bar
 * right button and the code button share onClick, which reads the fields into phone, vCode and pwd
 * before calling acquireYzm or register. acquireYzm posts the phone number to the send-code
 * endpoint, and register posts all three values with type 2 and blank social-account fields. On
 * success the user is sent to LoginActivity; server errors arrive through
 * PelveviaRequestListener's failure hook and are shown as toasts.
 */
package com.pelvevia.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseActivity implements
		InitActivityInterFace, View.OnClickListener {
	/**
	 * Input fields for phone number, verification code and password.
	 */
	private EditText phoneNumEt,yanzhengmaEt,passwordEt;
	/**
	 * Set by onClick just before each request, which reads them instead of the views.
	 */
	private String phone,vCode,pwd;
	private Button acquireyzmBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and title views come from BaseActivity.
		setAbContentView(R.layout.activity_register);
		titleText.setText(R.string.app_name);
		initView();
	}

	@Override
	public void initView() {
		// The title bar's right text serves as the submit button.
		titleRight.setText("注册");
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);

		phoneNumEt = (EditText) findViewById(R.id.phonenum);
		yanzhengmaEt = (EditText) findViewById(R.id.yanzhengma);
		acquireyzmBtn = (Button) findViewById(R.id.acquireyzm);
		acquireyzmBtn.setOnClickListener(this);
		passwordEt = (EditText) findViewById(R.id.password);
	}

	@Override
	public void initData() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acquireyzm:
			phone = phoneNumEt.getText().toString().trim();
			// Optional prefix 0, 86 or 17951, then 13, 14, 15, 17 or 18, then nine digits; "13"
			// followed by nine digits matches, while a number starting "16" is rejected.
			String telRegex = "^(0|86|17951)?(13|14|15|17|18)[0-9]{9}$";
			if (phone.length() <= 0) {
				AbToastUtil.showToast(RegisterActivity.this, "请输入手机号");
				return;
			} else if (!phone.matches(telRegex)) {
				AbToastUtil.showToast(RegisterActivity.this, "手机格式不正确");
				return;
			}
			acquireYzm();
			break;
		// Only the code and password must be non-empty here; the phone number is sent as typed.
		case R.id.tv_titlebar_right://注册
			phone = phoneNumEt.getText().toString().trim();
			vCode = yanzhengmaEt.getText().toString().trim();
			pwd = passwordEt.getText().toString().trim();
			if (vCode.length()<=0) {
				AbToastUtil.showToast(RegisterActivity.this, "请输入验证码");
				return;
			}else if (pwd.length() <= 0) {
				AbToastUtil.showToast(RegisterActivity.this, "请输入密码");
				return;
			}
			register();
			break;
		}

	}

	/**
	 * 获取验证码
	 */
	public void acquireYzm() {
		AbRequestParams params = RequestUtil.getRequestParams(this);

		params.put("phone", phone);

		// The success handler is empty, so only failures give the user feedback.
		AbHttpUtil.getInstance(this).post(
				"https://app.host.example/account/sendvcode", params,
				new PelveviaRequestListener(this) {
					@Override
					protected void onMailvFailure(String msg) {
						AbToastUtil.showToast(RegisterActivity.this, msg);
					}

					@Override
					protected void onMailvSuccess(JSONObject rootJsonObject) {
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * 注册
	 * */
	public void register() {
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("type", "2");
		// The fields for other sign-up routes are sent blank alongside type "2".
		params.put("unionID", "");
		params.put("nickName", "");
		params.put("userIco", "");
		params.put("gender", "");
		params.put("phone", phone);
		params.put("pwd", pwd);
		params.put("vCode", vCode);
		
		AbHttpUtil.getInstance(this).post(
				"https://app.host.example/account/register", params,
				new PelveviaRequestListener(this) {
					@Override
					protected void onMailvFailure(String msg) {
						AbToastUtil.showToast(RegisterActivity.this, msg);
					}

					// After registering, the user must sign in on LoginActivity; this screen
					// closes.
					@Override
					protected void onMailvSuccess(JSONObject rootJsonObject) {
						//返回登录页面
						Intent in = new Intent(RegisterActivity.this, LoginActivity.class);
						startActivity(in);
						finish();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing reported by hand, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("RegisterActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterActivity");
		MobclickAgent.onPause(this);
	}
}

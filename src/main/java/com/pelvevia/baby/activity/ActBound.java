/*
 * Screen for binding with a partner: on creation it fetches the binding state for userID through
 * BoundService and then shows either the invitation area or the already-bound panel.
 * BoundingStateTask stores the server's boundingState in a static field and the invite code in
 * inviteCode, then posts message 0 so the Handler reads both to choose the layout. setView starts
 * the fetch before initView finds the views and before _handler exists; this still works because
 * the task's onPostExecute runs on the main thread only after onCreate returns. Two tab buttons
 * swap FragmentSendYaoqing and FragmentJieshouYaoqing in id_content, and btn_jiebang runs
 * UnBoundingStateTask, which closes the screen on success.
 */
package com.pelvevia.baby.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.global.ParamSign;
import com.fragment.FragmentJieshouYaoqing;
import com.fragment.FragmentSendYaoqing;
import com.pelvevia.baby.activity.discover.device.BoundInfo;
import com.model.UserInfo;
import com.service.BoundService;
import com.fendavo.SppaConstant;

import java.net.URLEncoder;
import java.util.TreeMap;

/**
 * 跟随，邀请
 */
@SuppressLint("HandlerLeak")
public class ActBound extends BaseActivity implements OnClickListener {

	/**
	 * btn_fayaoqing and btn_jieshou switch which fragment fills id_content; btn_jiebang starts
	 * unbinding.
	 */
	private Button btn_fayaoqing, btn_back, btn_jieshou, btn_jiebang;

	/**
	 * Both fragments are created in setView; message 0 gives them their arguments when the state
	 * is "0".
	 */
	private FragmentSendYaoqing mSend;
	private FragmentJieshouYaoqing mJieshou;
	private FrameLayout id_content;

	private String userID;

	private BoundService _boundService;

	private LoadingDialog dialog;

	private Handler _handler;

	/**
	 * Static, so the value outlives this activity instance; it is overwritten only when a fetch
	 * returns ref "0", and message 0 compares it with "0".
	 */
	public static String boundingState = "-1";

	private TextView tv_title;

	/**
	 * Passed to mSend under the key "txt".
	 */
	public String inviteCode;

	private LinearLayout ll_yaoqing, ll_yibangding;

	// 旧基类在 onCreate 里依次调用 setView、initView、setListener（窗口不带标题由主题给出）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		setListener();
	}

	public void setView() {

		setContentView(R.layout.act_bonud);

		mSend = new FragmentSendYaoqing();
		mJieshou = new FragmentJieshouYaoqing();

		_boundService = new BoundService(this);
		userID = this.getIntent().getStringExtra("userID");
		

		// An exception while building the request is only printed, and the screen stays in its
		// initial layout.
		try {
			getBoundInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Assigned after getBoundInfo has started the task; the first message can only arrive
		// after onCreate ends, by which time this field is set.
		_handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					Toast.makeText(ActBound.this, "", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					if (boundingState.equalsIgnoreCase("0")) {

						ll_yaoqing.setVisibility(View.VISIBLE);
						ll_yibangding.setVisibility(View.GONE);
						btn_jiebang.setVisibility(View.GONE);
						id_content.setVisibility(View.VISIBLE);
						tv_title.setVisibility(View.VISIBLE);
						// commitAllowingStateLoss only schedules the replace, so mSend has not
						// been added yet when its arguments are set just below.
						setDefaultFragment();
						Bundle data = new Bundle();
						data.putString("userID", userID);
						data.putString("txt", inviteCode);
						mSend.setArguments(data);
						Bundle jieshouData = new Bundle();
						jieshouData.putString("userID", userID);
						mJieshou.setArguments(jieshouData);
					} else {// 已邦定
						ll_yaoqing.setVisibility(View.GONE);
						ll_yibangding.setVisibility(View.VISIBLE);
						btn_jiebang.setVisibility(View.VISIBLE);
						id_content.setVisibility(View.GONE);
						tv_title.setVisibility(View.VISIBLE);
						tv_title.setText("已绑定");
					}
					break;
				}
				// Runs after either case, closing the dialog that onPreExecute opened.
				dialog.dismiss();
			};
		};

	}

	private void setDefaultFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		transaction.replace(R.id.id_content, mSend);
		// Allowing state loss keeps the commit from throwing if the async result arrives after the
		// activity state has been saved.
		transaction.commitAllowingStateLoss();
	}

	public void initView() {

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_fayaoqing = (Button) findViewById(R.id.btn_fayaoqing);
		btn_jiebang = (Button) findViewById(R.id.btn_jiebang);
		btn_jieshou = (Button) findViewById(R.id.btn_jieshou);
		ll_yibangding = (LinearLayout) findViewById(R.id.ll_yibangding);
		ll_yaoqing = (LinearLayout) findViewById(R.id.ll_yaoqing);
		id_content = (FrameLayout) findViewById(R.id.id_content);
		tv_title = (TextView) findViewById(R.id.tv_title);

	}

	public void setListener() {

		btn_fayaoqing.setOnClickListener(this);
		btn_jieshou.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_jiebang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One transaction is opened per click and committed at the end, even for back and unbind,
		// which add no operations.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		switch (v.getId()) {

		case R.id.btn_back:
			// finish does not destroy the window at once, so hideInput can still use tv_title's
			// window token.
			finish();
			hideInput();
			break;
		case R.id.btn_fayaoqing:
			if (mSend == null) {
				mSend = new FragmentSendYaoqing();
			}
			transaction.replace(R.id.id_content, mSend);
			// The selected tab gets a filled background with white text; the other tab gets its
			// outline background and the pink text colour rgb(255, 155, 155).
			btn_fayaoqing.setBackgroundResource(R.drawable.button_11_2x);
			btn_fayaoqing.setTextColor(Color.WHITE);
			btn_jieshou.setBackgroundResource(R.drawable.button_12_2x);
			btn_jieshou.setTextColor(Color.rgb(255, 155, 155));

			break;
		case R.id.btn_jieshou:
			if (mJieshou == null) {

				mJieshou = new FragmentJieshouYaoqing();
			}
			transaction.replace(R.id.id_content, mJieshou);
			btn_jieshou.setBackgroundResource(R.drawable.button_13_2x);
			btn_jieshou.setTextColor(Color.WHITE);
			btn_fayaoqing.setBackgroundResource(R.drawable.button_10_2x);
			btn_fayaoqing.setTextColor(Color.rgb(255, 155, 155));

			break;
		case R.id.btn_jiebang:
			try {
				jiebang();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
		// For back and unbind this commits an empty transaction.
		transaction.commit();

	}

	/**
	 * Builds the signed request from userID and the device info and starts BoundingStateTask; the
	 * server's reply drives the layout through _handler.
	 */
	void getBoundInfo() throws Exception {
		String appSecret = "YOUR_APP_SECRET";
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);

		String signature = URLEncoder.encode(ParamSign.value(paramsMap,
				appSecret));
		UserInfo userInfo = new UserInfo();

		userInfo.signature = signature;
		userInfo.version = "1";
		userInfo.userID = userID;
		userInfo.platformID = "2";
		userInfo.udid = SppaConstant.getDeviceInfo(this);

		new BoundingStateTask().execute(userInfo);
	}

	/**
	 * 异步加载数据
	 */
	class BoundingStateTask extends AsyncTask<UserInfo, Void, BoundInfo> {

		@Override
		protected void onPreExecute() {

			dialog = new LoadingDialog(ActBound.this, "正在加载...");
			dialog.show();
		}

		@Override
		protected BoundInfo doInBackground(UserInfo... params) {
			return _boundService.getBoundInfo(params[0], null);

		}

		@Override
		protected void onPostExecute(BoundInfo result) {
			if (result == null) {
				_handler.sendEmptyMessage(-1);
			} else if (result.ref.equalsIgnoreCase("0")) {
				// Stored before message 0 is sent, since the Handler reads boundingState and
				// inviteCode when it handles that message.
				boundingState = result.boundingState;
				inviteCode = result.inviteCode;
				_handler.sendEmptyMessage(0);

			} else {
				// No Handler message on this path, so the dialog is closed here and the server's
				// msg is shown.
				dialog.dismiss();
				Toast.makeText(ActBound.this, result.msg, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	protected void onPause() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// 清空标志位
		ActUserApdateBaBa.flag = 0;
		ActUserApdateMaMa.flag = 0;
		super.onPause();
	}

	/**
	 * Sends the same signed userID request as getBoundInfo, but through UnBoundingStateTask, which
	 * has no onPreExecute and so shows no loading dialog.
	 */
	void jiebang() {
		String appSecret = "YOUR_APP_SECRET";
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);



		String signature = URLEncoder.encode(ParamSign.value(paramsMap,
				appSecret));
		UserInfo userInfo = new UserInfo();

		userInfo.signature = signature;
		userInfo.version = "1";
		userInfo.userID = userID;
		userInfo.platformID = "2";
		userInfo.udid = SppaConstant.getDeviceInfo(this);
		new UnBoundingStateTask().execute(userInfo);
	}

	/**
	 * 异步加载解除绑定数据
	 */
	class UnBoundingStateTask extends AsyncTask<UserInfo, Void, BoundInfo> {

		@Override
		protected BoundInfo doInBackground(UserInfo... params) {
			return _boundService.unBound(params[0], null);
		}

		@Override
		protected void onPostExecute(BoundInfo result) {
			if (result == null) {
				// The -1 message reaches the same Handler, which also dismisses the dialog left
				// from the earlier fetch; dismissing a dialog that is not showing has no effect.
				_handler.sendEmptyMessage(-1);
			} else if (result.ref.equalsIgnoreCase("0")) {
				Toast.makeText(ActBound.this, "解除绑定成功！", Toast.LENGTH_LONG)
						.show();
				// On success the screen closes, so the bound panel is not shown again after
				// unbinding.
				ActBound.this.finish();
			} else {
				Toast.makeText(ActBound.this, result.msg, Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	void hideInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(tv_title.getWindowToken(), 0);
	}
}

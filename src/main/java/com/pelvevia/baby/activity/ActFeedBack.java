/*
 * Feedback screen: the user types a message and, on send, it goes to FeedBackService on a
 * background task while a loading dialog is shown. The task reports back through a Handler on the
 * main thread; message 0 hides the keyboard, shows a toast and closes the screen, and a server
 * rejection shows the server's msg instead. onCreate calls setView, initView and setListener in
 * that order, so the views exist before listeners are attached.
 */
package com.pelvevia.baby.activity;

import android.os.Bundle;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.global.ParamSign;
import com.model.ActionResultInfo;
import com.model.UserInfo;
import com.service.FeedBackService;
import com.fendavo.SppaConstant;

import java.net.URLEncoder;
import java.util.TreeMap;

/**
 * 意见反馈
 */
@SuppressLint("HandlerLeak")
public class ActFeedBack extends BaseActivity implements OnClickListener {
	private EditText txtContent;
	private Button btnSEND, btn_back;
	/**
	 * Captured when send is tapped and read by feedBack when it builds the request.
	 */
	private String mContent = null;// 反馈内容
	private FeedBackService _service;
	private Handler _handler;
	private LoadingDialog dialog;
	private String userID;

	// 旧基类在 onCreate 里依次调用 setView、initView、setListener（窗口不带标题由主题给出）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		setListener();
	}

	public void setView() {
		this.setContentView(R.layout.activity_yijian_fankui);
		userID = this.getIntent().getStringExtra("userID");
		_service = new FeedBackService(this);
		// Any message handled here ends by dismissing the dialog opened in onPreExecute; only what
		// 0 and 1 have their own handling.
		_handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					hideInput();
					Toast.makeText(ActFeedBack.this, "反馈成功", Toast.LENGTH_SHORT)
							.show();
					finish();
					break;
				case 1:
					Toast.makeText(ActFeedBack.this, "反馈失败", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				dialog.dismiss();
			};
		};
	}

	public void initView() {
		txtContent = (EditText) findViewById(R.id.txtContent);
		btnSEND = (Button) findViewById(R.id.btnSEND);
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	public void setListener() {
		btnSEND.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			hideInput();
			finish();
			break;
		case R.id.btnSEND:
			// 获取编辑框中内容
			mContent = txtContent.getText().toString();
			// Only empty text is rejected; whitespace-only text is still sent.
			if (mContent != null && mContent.length() != 0) {
				feedBack();

			} else {
				Toast.makeText(this, "您还没输入反馈内容哦！", Toast.LENGTH_LONG).show();
			}
			break;
		}

	}

	private void feedBack() {
		String appSecret = "YOUR_APP_SECRET";
		// Only userID goes into the signed parameters; the feedback text is sent but not signed.
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);

		String signature = URLEncoder.encode(ParamSign.value(paramsMap,
				appSecret));
		UserInfo userInfo = new UserInfo();

		userInfo.signature = signature;
		userInfo.version = "1";
		userInfo.userID = userID;
		userInfo.content = mContent;
		userInfo.udid = SppaConstant.getDeviceInfo(this);
		new FeedBackTask().execute(userInfo);
	}

	/**
	 * 异步加载反馈数据
	 */
	class FeedBackTask extends AsyncTask<UserInfo, Void, ActionResultInfo> {

		@Override
		protected void onPreExecute() {

			dialog = new LoadingDialog(ActFeedBack.this, "正在提交...");
			dialog.show();
		}

		@Override
		protected ActionResultInfo doInBackground(UserInfo... params) {
			return _service.submitFeedBack(params[0], null);
		}

		@Override
		protected void onPostExecute(ActionResultInfo result) {
			if (result == null) {
				// The Handler has no case for -1, so a null result only dismisses the loading
				// dialog without a toast.
				_handler.sendEmptyMessage(-1);
			} else if (result.ref.equalsIgnoreCase("0")) {
				_handler.sendEmptyMessage(0);
			} else {
				Toast.makeText(ActFeedBack.this, result.msg, Toast.LENGTH_LONG)
						.show();
				// No Handler message on this path, so the dialog is dismissed directly after
				// showing the server's msg.
				dialog.dismiss();
			}
		}
	}

	void hideInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(txtContent.getWindowToken(),
				0);
	}

	@Override
	protected void onPause() {
		// Logs whether a dialog has been created yet; it stays null until the first send.
		Log.i("dialog == null", (dialog == null) + "");
		// A dialog still showing when the screen leaves the foreground is dismissed.
		if (dialog != null) {
			boolean sBoolean = dialog == null ? false : true;
			if (dialog.isShowing() & sBoolean) {
				dialog.dismiss();
			}
		}
		super.onPause();
	}
}

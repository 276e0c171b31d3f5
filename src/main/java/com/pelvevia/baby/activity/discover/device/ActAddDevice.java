/*
 * Binds a device serial number to the current user. The screen is set up from the intent's
 * deviceType, and the SN is either typed in or filled from ErcodeScanActivity's result. For type
 * "1" the user also picks a left or right slot. Submit builds a signed DeviceInfo with flag "1",
 * and MyTask sends it through BoundService.requestBound off the main thread. On ref "0" the
 * handler hides the keyboard, returns RESULT_OK and closes the screen; other replies show the
 * server's message.
 */
package com.pelvevia.baby.activity.discover.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.global.ParamSign;
import com.model.ActionResultInfo;
import com.model.DeviceInfo;
import com.service.BoundService;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import java.net.URLEncoder;
import java.util.TreeMap;

public class ActAddDevice extends BaseActivity implements View.OnClickListener {
	private ImageButton btn_back;
	private Button btn_scan;
	private Button btn_Submit;
	private EditText et_sn;
	TextView tv_toinstall;
	Handler _handler;
	/**
	 * setView overwrites this default with the intent's "deviceType" extra, so callers must supply
	 * that extra; if it is missing the field is null and the equals checks throw.
	 */
	private String deviceType = "2";// 1血压仪，2体重计，其他血糖仪
	private BoundService _service;
	private String userID;
	private TextView tvUserLeft;
	private TextView tvUserRight;
	/**
	 * Sent to the server only when deviceType is "1"; the two tabs in onClick switch it.
	 */
	private String userNo = "1";// 1左侧用户,2右侧用户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		setListener();
	}

	@SuppressLint("HandlerLeak")
	private void setView() {
		setContentView(R.layout.act_adddevice);
		// Passed on to the scanner, but getSoftwareList replaces it with the stored user ID before
		// any request is sent.
		userID = getIntent().getStringExtra("userID");
		deviceType = getIntent().getStringExtra("deviceType");
		if(!deviceType.equals("5")){
		}
		_service = new BoundService(this);
		// Runs on the main thread. Only message 0, which MyTask sends on a ref of "0", does
		// anything, so the -1 sent for a null reply changes nothing.
		_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					hideInput();
					Toast.makeText(ActAddDevice.this, "绑定成功", Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					// A caller that used startActivityForResult receives RESULT_OK.
					setResult(RESULT_OK, intent);
					finish();
					break;

				default:
					break;
				}

			}
		};
	}

	@SuppressLint("NewApi")
	private void initView() {
		btn_scan = (Button) findViewById(R.id.btn_scan);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		LinearLayout linearTizhongcheng = (LinearLayout) findViewById(R.id.linear_adddevice_tizhongcheng);
		LinearLayout linearXuetangyi = (LinearLayout) findViewById(R.id.linear_adddevice_xuetangyi);
		LinearLayout linearXueya = (LinearLayout) findViewById(R.id.linear_adddevice_xueya);
		et_sn = (EditText) findViewById(R.id.et_sn);
		btn_Submit = (Button) findViewById(R.id.btn_Submit);
		tv_toinstall = (TextView) findViewById(R.id.tv_toinstall);
		tv_toinstall.setText(Html.fromHtml("<u>如何安装？</u>"));
		tvUserLeft = (TextView) findViewById(R.id.tv_user_left);
		tvUserRight = (TextView) findViewById(R.id.tv_user_right);
		tvUserLeft.setOnClickListener(this);
		tvUserRight.setOnClickListener(this);
		// Starts with the left tab highlighted, matching userNo's default of "1".
		tvUserLeft.setTextColor(getResources().getColor(R.color.white));
		tvUserLeft.setBackground(getResources().getDrawable(R.drawable.shape_answer_pink_left));
		tvUserRight.setTextColor(getResources().getColor(R.color.pink));
		tvUserRight.setBackground(getResources().getDrawable(R.drawable.shape_answer_white_right));

		/*
		 * 1：血压计 2：体重称 其他：血糖仪
		 */
		if (deviceType.equals("2")) {
			// The scale ("2") is the only type that shows the install link; the other types hide
			// it with INVISIBLE, which keeps its space in the layout.
			linearTizhongcheng.setVisibility(View.VISIBLE);
			linearXuetangyi.setVisibility(View.GONE);
			linearXueya.setVisibility(View.GONE);
			tv_toinstall.setVisibility(View.VISIBLE);
		} else if (deviceType.equals("1")) {
			linearTizhongcheng.setVisibility(View.GONE);
			linearXuetangyi.setVisibility(View.GONE);
			linearXueya.setVisibility(View.VISIBLE);
			tv_toinstall.setVisibility(View.INVISIBLE);
		} else {
			linearTizhongcheng.setVisibility(View.GONE);
			linearXuetangyi.setVisibility(View.VISIBLE);
			linearXueya.setVisibility(View.GONE);
			tv_toinstall.setVisibility(View.INVISIBLE);
		}

	}

	private void setListener() {
		btn_scan.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_Submit.setOnClickListener(this);
		tv_toinstall.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideInput();
			finish();
			break;
		case R.id.btn_Submit:
			// 提交设备绑定
			if (et_sn.getText().toString() == null || et_sn.getText().toString().length() == 0) {
				// getSoftwareList is reached only with a non-empty SN; input made only of spaces
				// still passes this check.
				Toast.makeText(ActAddDevice.this, "请输入设备的SN码！", Toast.LENGTH_SHORT).show();
			} else {
				getSoftwareList();
			}
			break;
		case R.id.btn_scan:
			// Uses request code 0; the scanned text comes back through onActivityResult into
			// et_sn.
			Intent intent = new Intent(ActAddDevice.this, ErcodeScanActivity.class);
			intent.putExtra("type", "device");
			intent.putExtra("userID", userID);
			intent.putExtra("deviceType", deviceType);
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_user_left:
			userNo = "1";
			tvUserLeft.setTextColor(getResources().getColor(R.color.white));
			tvUserLeft.setBackground(getResources().getDrawable(R.drawable.shape_answer_pink_left));
			tvUserRight.setTextColor(getResources().getColor(R.color.pink));
			tvUserRight.setBackground(getResources().getDrawable(R.drawable.shape_answer_white_right));
			break;
		case R.id.tv_user_right:
			// Each tab sets userNo and swaps the pink and white styles, so exactly one tab looks
			// selected.
			userNo = "2";
			tvUserLeft.setTextColor(getResources().getColor(R.color.pink));
			tvUserLeft.setBackground(getResources().getDrawable(R.drawable.shape_answer_white_left));
			tvUserRight.setTextColor(getResources().getColor(R.color.white));
			tvUserRight.setBackground(getResources().getDrawable(R.drawable.shape_answer_pink_right));
			break;
		case R.id.tv_toinstall:
			startActivity(new Intent(ActAddDevice.this, ActInstall.class));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 扫码返回值
		switch (resultCode) {
		// Only resultCode is checked, so any child that returns RESULT_OK must put the SN under
		// "mMessage"; other codes leave et_sn unchanged.
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			String SN = bundle.getString("mMessage");

			et_sn.setText(SN);
			break;
		}
	}

	// 添加设备的网络请求
	void getSoftwareList() {
		String appSecret = "YOUR_APP_SECRET";
		// The stored ID wins over the intent extra, and null becomes an empty string, so the
		// request carries "" rather than null.
		userID = PelveviaSharedUtil.getUserID(this, "userId");
		userID = userID == null ? "" : userID;
		String udid = AbAppUtil.getImsi(this);
		// TreeMap keeps its keys in String order, so ParamSign.value receives platformID, udid,
		// userID, version; the SN and deviceType are not part of the signed set.
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);
		paramsMap.put("platformID", "2");
		paramsMap.put("version", AbAppUtil.getAppVersionName(this));
		paramsMap.put("udid", udid);
		String signature = ParamSign.value(paramsMap, appSecret);
		// 进行utf8编码
		signature = URLEncoder.encode(signature);
		// 设置请求参数
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.signature = signature;
		deviceInfo.version = AbAppUtil.getAppVersionName(this);
		deviceInfo.userID = userID;
		// Concatenating with "" turns the Editable into a String.
		deviceInfo.deviceSN = et_sn.getText() + "";
		deviceInfo.deviceType = deviceType;
		// Only type "1" carries a user slot; for other types userNO is left unset.
		if (deviceType.equals("1")) {
			deviceInfo.userNO = userNo;
		}
		// Flag "1" asks requestBound to bind; AdapterMyDevice sends "2" through the same call to
		// unbind.
		deviceInfo.flag = "1";
		deviceInfo.platformID = "2";
		deviceInfo.udid = udid;
		new MyTask().execute(deviceInfo);
	}

	/**
	 * doInBackground runs the blocking request off the main thread. onPostExecute runs on the main
	 * thread, so it can show toasts and start activities directly.
	 */
	class MyTask extends AsyncTask<DeviceInfo, Void, ActionResultInfo> {
		@Override
		protected ActionResultInfo doInBackground(DeviceInfo... params) {
			return _service.requestBound(params[0]);
		}

		@Override
		protected void onPostExecute(ActionResultInfo result) {

			if (result == null) {
				_handler.sendEmptyMessage(-1);

			} else if (result.ref.equalsIgnoreCase("0")) {
				_handler.sendEmptyMessage(0);
			} else if (result.ref.equals("4")) {
				Toast.makeText(ActAddDevice.this, result.msg, Toast.LENGTH_LONG).show();
				// Ref "4" shows the server's message and opens LoginActivity with exit "Y"; this
				// screen is not finished.
				Intent in = new Intent(ActAddDevice.this, LoginActivity.class);
				in.putExtra("exit", "Y");
				startActivity(in);
			} else {
				Toast.makeText(ActAddDevice.this, result.msg, Toast.LENGTH_LONG).show();

			}
		}
	}

	// 隐藏键盘
	void hideInput() {
		// Called on back and on success just before finish, so the keyboard opened for et_sn
		// closes as this screen leaves.
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et_sn.getWindowToken(), 0);
	}
}

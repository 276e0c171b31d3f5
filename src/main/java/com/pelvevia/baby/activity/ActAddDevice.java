/*
 * Binds a device to the user by its SN code, which is typed into a field or filled in from a QR
 * scan activity. The overridden setView, initView and setListener hooks build the screen;
 * initView's lookups depend on the layout set in setView. Submitting with a non-empty SN builds a
 * DeviceInfo signed over the user ID and sends it through BoundService on an AsyncTask. The result
 * goes either to a Handler, which toasts and finishes on success, or straight to a toast carrying
 * the server's message.
 */
package com.pelvevia.baby.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.global.ParamSign;
import com.model.ActionResultInfo;
import com.model.DeviceInfo;
import com.service.BoundService;
import com.fendavo.SppaConstant;

import java.net.URLEncoder;
import java.util.TreeMap;

public class ActAddDevice extends BaseActivity implements View.OnClickListener {
	private Button btn_scan;// 扫描二维码
	private Button btn_back;// 返回
	private Button btn_Submit;// 提交
	TextView tv_toinstall;// 如何安装
	private EditText et_sn;// 设备SN码
	
	BoundService _service;
	
	/**
	 * Code -1 means no result came back, and code 0 means the binding succeeded, which closes the
	 * screen.
	 */
	Handler _handler;
	
	private String userID;
	
	
	@SuppressLint("HandlerLeak")
	@Override
	public void setView() {
		// Android requires window features to be requested before setContentView, so this call has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_adddevice);
		Intent in = getIntent();
		userID = in.getStringExtra("userID");
		
		_service = new BoundService(ActAddDevice.this);
		
		_handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					Toast.makeText(ActAddDevice.this, "网络不给力，麻烦重试~o(>_<)o",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					hideInput();
					Toast.makeText(ActAddDevice.this, "绑定成功", Toast.LENGTH_LONG)
							.show();
					finish();
					break;
				}
			}
		};
	}

	@Override
	public void initView() {
		btn_scan = (Button) findViewById(R.id.btn_scan);
		btn_back = (Button) findViewById(R.id.btn_back);
		et_sn = (EditText) findViewById(R.id.et_sn);
		btn_Submit = (Button) findViewById(R.id.btn_Submit);
		tv_toinstall = (TextView) findViewById(R.id.tv_toinstall);
		/*
		 * 给文本添加下划线
		 */
		tv_toinstall.setText(Html.fromHtml("<u>如何安装？</u>"));

	}

	@Override
	public void setListener() {
		btn_scan.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_Submit.setOnClickListener(this);
		tv_toinstall.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideInput();
			this.finish();
			break;
		case R.id.btn_Submit:
			// Only a non-empty SN starts a request; the value is sent as typed, without trimming.
			if ((et_sn.getText().toString() != null)
					&& (et_sn.getText().toString().length() != 0)) {
				getSoftwareList();
			} else {
				Toast.makeText(this, "请输入设备的SN码！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_scan:
			Intent intent = new Intent(this, ErcodeScanActivity.class);
			intent.putExtra("userID", userID);
			// Request code 0 is not checked in onActivityResult, which reacts only to the result
			// code.
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_toinstall:
			startActivity(new Intent(this, ActInstall.class));
			break;
		}
	}

	/*
	 * 二维码回传的信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode)// 判断resultCode的值是操作哪一个
		{
		// On RESULT_OK the scanner's "mMessage" extra replaces the SN text. Any other result,
		// including a cancel, leaves the field unchanged.
		case RESULT_OK:
			// 拿到数据
			String SN = data.getExtras().getString("mMessage");
			et_sn.setText(SN);
			break;
		default:
			break;
		}

	}
	
	/*
	 * 请求绑定设备
	 */
	void getSoftwareList() {
		// 计算签名
		String appSecret = "YOUR_APP_SECRET";
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);
		

		// As on the other data screens, only userID is signed, and the SN is sent outside the
		// signature.
		String signature = ParamSign.value(paramsMap, appSecret);
		signature = URLEncoder.encode(signature);

		DeviceInfo deviceInfo = new DeviceInfo();
		
		deviceInfo.signature = signature;
		deviceInfo.version = "1";
		deviceInfo.userID = userID;
		deviceInfo.deviceSN = ""+et_sn.getText();
		deviceInfo.deviceType = "2";
		deviceInfo.flag = "1";
		deviceInfo.platformID = "2";
		deviceInfo.udid = SppaConstant.getDeviceInfo(this);
		
		new MyTask().execute(deviceInfo);
		
	}

	/*
	 * 在异步任务中提交绑定设备请求
	 */
	class MyTask extends AsyncTask<DeviceInfo, Void, ActionResultInfo> {

		@Override
		protected ActionResultInfo doInBackground(DeviceInfo... params) {
			// Runs the binding call on a worker thread; onPostExecute then handles the result on
			// the UI thread.
			return _service.requestBound(params[0]);
		}

		@Override
		protected void onPostExecute(ActionResultInfo result) {
			if (result == null) {
				_handler.sendEmptyMessage(-1);
			}else{
				// A non-"0" ref leaves the screen open and shows the server's msg, so the user can
				// fix the SN and try again.
				if(result.ref.equalsIgnoreCase("0"))
				{
					_handler.sendEmptyMessage(0);
				}else{
					Toast.makeText(ActAddDevice.this, result.msg, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/*
	 * 隐藏软键盘
	 */
	void hideInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏软键盘
		// Uses the SN field's window token to close the keyboard before the activity finishes.
		inputMethodManager.hideSoftInputFromWindow(et_sn.getWindowToken(), 0);

	}

}

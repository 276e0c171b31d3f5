/*
 * Lists the user's bound devices. setView creates the static handler and starts MyTask at once.
 * MyTask signs a UserInfo request, calls MyDeviceService.getDeviceList off the main thread and
 * posts status codes to the handler. onPostExecute then shows either the list, through
 * AdapterMyDevice, or the empty-state layout. The list is reloaded in onRestart and whenever
 * AdapterMyDevice posts message 12 after an unbind.
 */
package com.pelvevia.baby.activity.discover.device;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.model.DeviceInfo;
import com.service.MyDeviceService;
import com.model.DeviceList;
import com.model.UserInfo;
import com.pelvevia.baby.global.ParamSign;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * @描述 我的设备
 */
@SuppressLint("HandlerLeak")
public class ActMyDevice extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the last non-empty result; it is cleared on message 12 and replaced by the next
	 * result.
	 */
	private ArrayList<DeviceInfo> _data;
	private AdapterMyDevice madapter;
	private ListView actualListView;
	private ImageView btn_Submit;
	private ImageButton btn_back;
	private RelativeLayout rl_device;
	private RelativeLayout rl_no_list;
	private MyDeviceService _deviceService;
	private String userID;
	ViewGroup _vgLoading;
	/**
	 * Static so that AdapterMyDevice can reach it. It is reassigned on every onCreate, so it
	 * points at the handler of the most recently created instance. Codes: -1 null reply, 0 ref
	 * "0", 1 other refs, 12 reload.
	 */
	public static Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		setListener();
	}

	private void setView() {
		setContentView(R.layout.act_mydevice);
		userID = getIntent().getStringExtra("userID");
		_deviceService = new MyDeviceService(this);
		actualListView = (ListView) findViewById(R.id.pull_mydevice_list);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					_vgLoading.setVisibility(View.GONE);
					break;
				// Shows the device container; the loading view is hidden later by onPostExecute.
				case 0:
					rl_device.setVisibility(View.VISIBLE);
					rl_no_list.setVisibility(View.GONE);
					rl_device.setBackgroundResource(R.color.mygray);
					break;
				case 1:
					rl_device.setVisibility(View.GONE);
					rl_no_list.setVisibility(View.VISIBLE);
					_vgLoading.setVisibility(View.GONE);
					break;
				// Empties the shown list and starts a new request. Until its result arrives, the
				// new adapter wraps the cleared (or null) _data, so no rows show.
				case 12:
					if (_data != null) {
						_data.clear();
					}
					try {
						getDeviceList();
					} catch (Exception e) {

						e.printStackTrace();
					}

					madapter.notifyDataSetChanged();
					madapter = new AdapterMyDevice(ActMyDevice.this, _data, userID, actualListView);
					actualListView.setAdapter(madapter);
					break;

				default:
					break;
				}
			}
		};
		// The request's task posts to the handler, so it starts once the handler is there.
		try {
			getDeviceList();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void initView() {
		_vgLoading = (ViewGroup) findViewById(R.id.ll_Loading);
		btn_Submit = (ImageView) findViewById(R.id.btn_Submit);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		rl_device = (RelativeLayout) findViewById(R.id.rl_device);
		rl_no_list = (RelativeLayout) findViewById(R.id.relative_no_list);
	}

	private void setListener() {
		btn_Submit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	void getDeviceList() throws Exception {
		// 签名
		String appSecret = "YOUR_APP_SECRET";
		// setView calls this at once, so the intent's userID is replaced by the stored one before
		// any click passes it on.
		userID = PelveviaSharedUtil.getUserID(ActMyDevice.this, "userId");
		userID = userID == null ? "" : userID;
		String udid = AbAppUtil.getImsi(ActMyDevice.this);
		// Uses the same signed set as binding, in sorted key order: platformID, udid, userID,
		// version.
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);
		paramsMap.put("platformID", "2");
		paramsMap.put("version", AbAppUtil.getAppVersionName(this));
		paramsMap.put("udid", udid);
		String signature = ParamSign.value(paramsMap, appSecret);
		// 进行utf8编码
		signature = URLEncoder.encode(signature);
		// 设置请求参数
		UserInfo userInfo = new UserInfo();
		userInfo.signature = signature;
		userInfo.version = AbAppUtil.getAppVersionName(this);
		userInfo.userID = userID;
		userInfo.deviceType = "0";
		userInfo.platformID = "2";
		userInfo.udid = udid;
		new MyTask().execute(userInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_Submit:
			// Started without a result callback; coming back here triggers onRestart, which
			// reloads the list.
			Intent ins = new Intent(ActMyDevice.this, ChooseAddDeviceActivity.class);
			ins.putExtra("userID", userID);
			startActivity(ins);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		// Reloads on every return from the stopped state, so devices bound on the add screen
		// appear.
		try {
			getDeviceList();
		} catch (Exception e) {

			e.printStackTrace();
		}
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	class MyTask extends AsyncTask<UserInfo, Void, ArrayList<DeviceInfo>> {
		@Override
		protected ArrayList<DeviceInfo> doInBackground(UserInfo... params) {
			ArrayList<DeviceInfo> list = null;
			// Runs on the worker thread. The handler messages it sends are delivered on the main
			// thread, while the toast is moved there with runOnUiThread.
			DeviceList ret = _deviceService.getDeviceList(params[0], null);
			if (ret == null) {
				handler.sendEmptyMessage(-1);
			} else {
				if (ret.ref.equalsIgnoreCase("0")) {
					handler.sendEmptyMessage(0);
				} else if (ret.ref.equals("4")) {
					// Toast 须在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActMyDevice.this, "您已掉线，请重新登录", Toast.LENGTH_SHORT).show();
						}
					});
					Intent in = new Intent(ActMyDevice.this, LoginActivity.class);
					in.putExtra("exit", "Y");
					startActivity(in);
				} else {
					handler.sendEmptyMessage(1);
				}
				// Items are returned for every non-null reply, whatever its ref, so onPostExecute
				// decides what to show from them.
				list = ret.items;
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<DeviceInfo> result) {
			// A null list comes either from a null reply, for which -1 has already hidden the
			// loading view, or from a reply without items; -2 matches no handler case.
			if (result == null) {
				handler.sendEmptyMessage(-2);
			} else if (result.size() < 1) {
				rl_device.setVisibility(View.GONE);
				rl_no_list.setVisibility(View.VISIBLE);
				_vgLoading.setVisibility(View.GONE);
			} else {
				// The old list is cleared before the result is swapped in.
				if (_data != null) {
					_data.clear();
				}
				_data = result;
				madapter = new AdapterMyDevice(ActMyDevice.this, _data, userID, actualListView);
				actualListView.setAdapter(madapter);
				_vgLoading.setVisibility(View.GONE);
			}
		}
	}
}

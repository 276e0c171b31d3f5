/*
 * Loads a list of recommended apps from the server for the userID passed in the intent and shows
 * it in a ListView. setView builds a signed request and starts MyTask. The task calls
 * SoftwareService in the background and posts error toasts through handler. onPostExecute then
 * binds the list to an AdapterSoftware and hides the loading view. initView, which finds the
 * loading view and back button, runs after setView within the same onCreate call.
 */
package com.pelvevia.baby.activity;

import android.os.Bundle;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.AdapterSoftware;
import com.pelvevia.baby.R;
import com.pelvevia.baby.global.ParamSign;
import com.model.RetrieveSoftwareListInfo;
import com.model.SoftwareInfo;
import com.model.SoftwareItem;
import com.service.SoftwareService;
import com.fendavo.SppaConstant;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 软件推荐
 */
@SuppressLint("HandlerLeak")
public class ActSoftwareRecommended extends BaseActivity implements
		OnClickListener {

	private Button btn_back;
	// 显示精选推荐的listView
	private ListView actualListView;
	private AdapterSoftware madapter;

	private String userID;

	// Loading
	ViewGroup _vgLoading;
	// 列表数据
	private ArrayList<SoftwareItem> _data;
	// 页索引,从1开始
	static int _pageIndex = 1;
	int _pageCount = -1;

	Handler handler;
	// 声明一个软件服务类对象
	private SoftwareService _softwareService;

	byte[] data2_img = null;

	// 旧基类在 onCreate 里依次调用 setView、initView、setListener（窗口不带标题由主题给出）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		setListener();
	}

	public void setView() {
		setContentView(R.layout.act_software_recommended);

		userID = getIntent().getStringExtra("userID");
		_softwareService = new SoftwareService(this);
		actualListView = (ListView) findViewById(R.id.pull_sofeware_list);
		// Message 1 carries the server's message text in obj; message -1 reports that no usable
		// response arrived.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 精选推荐处
				case -1: {
					Toast.makeText(ActSoftwareRecommended.this,
							"网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
					break;
				}
				case 1: {
					String mes = (String) (msg.obj);
					Toast.makeText(ActSoftwareRecommended.this, mes,
							Toast.LENGTH_SHORT).show();
					break;
				}

				}
			}
		};
		// 获取软件列表,ListView绑定Adapter。
		getSoftwareList();
	}

	public void initView() {
		// Loading
		_vgLoading = (ViewGroup) findViewById(R.id.ll_Loading);
		btn_back = (Button) findViewById(R.id.btn_back);

	}

	public void setListener() {
		btn_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}

	}

	void getSoftwareList() {
		
		String appSecret = "YOUR_APP_SECRET";

		// A TreeMap keeps its keys sorted, so the order of the signed parameters is fixed; userID
		// is the only parameter.
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);

		String signature = ParamSign.value(paramsMap, appSecret);

		signature = URLEncoder.encode(signature);
		
		SoftwareInfo softwareInfo = new SoftwareInfo();
		softwareInfo.signature = signature;
		// Every request sends the fixed values version "1" and platformID "2".
		softwareInfo.version = "1";
		softwareInfo.userID = userID;
		softwareInfo.platformID = "2";
		softwareInfo.udid = SppaConstant.getDeviceInfo(this);

		new MyTask().execute(softwareInfo);
	}

	// 开一条异步线程，获取服务器数据
	class MyTask extends AsyncTask<SoftwareInfo, Void, ArrayList<SoftwareItem>> {

		/**
		 * Set when the service returned nothing, so that onPostExecute does not post a second
		 * network-failure toast.
		 */
		boolean _noResponse;

		@Override
		protected ArrayList<SoftwareItem> doInBackground(SoftwareInfo... params) {
			// 在这条线程中开始调用服务器接口，并等待响应数据

			RetrieveSoftwareListInfo ret = _softwareService.getSoftwareList(
					params[0], null);
			ArrayList<SoftwareItem> list = null;

			if (ret == null) {
				_noResponse = true;
				handler.sendEmptyMessage(-1);

			} else {
				// A ref other than "0" shows the server's message, but the items are still
				// returned and displayed if there are any.
				if (!ret.ref.equalsIgnoreCase("0")) {
					Message msg = new Message();
					msg.obj = ret.msg;
					msg.what = 1;
					handler.sendMessage(msg);
				}
				// 设置软件数据绑定到列表中
				list = ret.items;
			}

			return list;

		}

		@Override
		protected void onPostExecute(ArrayList<SoftwareItem> result) {
			// 完成服务器响应后的工作。

			if (result == null) {
				// Example: the server answers with ref "0" but no items. ret is non-null, so
				// _noResponse stays false, and the null list causes the network-failure toast
				// here.
				if (!_noResponse) {
					handler.sendEmptyMessage(-1);
				}

			} else {
				_data = result;
				madapter = new AdapterSoftware(ActSoftwareRecommended.this,
						_data);
				actualListView.setAdapter(madapter);
				// The loading view is hidden only on success; after any failure it stays visible.
				_vgLoading.setVisibility(View.GONE);

			}
		}

	}

	@Override
	protected void onPause() {
		 ActUserApdateBaBa.flag = 0;
		 ActUserApdateMaMa.flag = 0;
		super.onPause();
	}
}

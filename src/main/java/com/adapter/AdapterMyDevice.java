/*
 * Lists the user's bound devices and lets each one be unbound. Tapping a row opens a two-choice
 * dialog, and the first choice calls unbindService, which builds a signed DeviceInfo request and
 * runs MyTask. MyTask shows a loading dialog and sends the request through BoundService off the UI
 * thread. On a "0" result it posts code 0 to _handler, which shows a toast and sends code 12 to
 * ActMyDevice's static handler. The loading dialog, handler and alert are adapter fields shared by
 * every row.
 */
package com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.ActMyDevice;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.global.ParamSign;
import com.model.ActionResultInfo;
import com.model.DeviceInfo;
import com.service.BoundService;
import com.service.MyDeviceService;
import com.fendavo.SppaConstant;

import java.net.URLEncoder;
import java.util.List;
import java.util.TreeMap;

public class AdapterMyDevice extends BaseAdapter{
	
	private Context mContext;
	private List<DeviceInfo> mData;
	private String userID;
	private LoadingDialog dialog;
	AlertDialog dlg = null;
	AdapterMyDevice madapter;
	Handler _handler = null;
	BoundService _service;
	MyDeviceService _deviceService;
	ListView actualListView;
	
	public AdapterMyDevice(Context c, List<DeviceInfo> d, String uid, ListView listView){
		mContext = c;
		mData = d;
		userID = uid;
		_service = new BoundService(c);
		_deviceService = new MyDeviceService(c);
		actualListView = listView;
	}

	@Override
	public int getCount() {
		return mData!=null?mData.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String deviceType =mData.get(position).deviceType;
		final String deviceName =mData.get(position).deviceName;
		final String deviceSN =mData.get(position).deviceSN;
		final String deviceUserNo =mData.get(position).deviceUserNo;
		final String insertTime =mData.get(position).insertTime;
		
		if(convertView == null){
			convertView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.pull_mydevice_list, null);
		}
		TextView tv_devicename = (TextView) convertView.findViewById(R.id.tv_devicename);
		TextView tv_insertTime = (TextView) convertView.findViewById(R.id.tv_insertTime);
		tv_devicename.setText(deviceName);
		// The view named for insert time is filled with the serial number.
		tv_insertTime.setText(deviceSN);
		
		// Recreated on every bind, so MyTask posts to the most recent handler; every message then
		// dismisses the shared dialog field.
		_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					Toast.makeText(mContext, "网络不给力，麻烦重试~o(>_<)o ", Toast.LENGTH_LONG).show();
					break;
				case 0:
					Toast.makeText(mContext, "解绑成功！", Toast.LENGTH_LONG).show();
					ActMyDevice.handler.sendEmptyMessage(12);
					break;
				}
				// Runs for every code, so it needs MyTask's onPreExecute to have set dialog first.
				dialog.dismiss();
			};
		};
		
		LinearLayout listonOnClickListener = (LinearLayout) convertView.findViewById(R.id.RelativeLayout_List);
		// 动作监听		
		listonOnClickListener.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CharSequence[] items = { "解绑设备", "取消"};
				dlg = new AlertDialog.Builder(mContext)
						.setTitle("请选择")
						.setItems(items,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int item) {
										// Item 0 unbinds this row's device, using the serial
										// captured as a final when the row was bound.
										if (item == 0) {
											unbindService(deviceSN);
										}else{
											dlg.dismiss();
										}
									}
								}).create();
				dlg.show();
			}
		});
		
		return convertView;
	}
	
	/**
	 * 解绑服务
	 */
	void unbindService(String deviceSN){
        String appSecret = "APP_SECRET_PLACEHOLDER";
		// TreeMap keeps its keys sorted, so the signing input has a fixed order; only userID goes
		// into the signature.
		TreeMap<String,String> paramsMap = new TreeMap<String,String>();
		paramsMap.put("userID", userID);
		// The one-argument URLEncoder.encode uses the platform default charset.
		String signature = URLEncoder.encode(ParamSign.value(paramsMap,
				appSecret));	
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.signature = signature;
		deviceInfo.version = "1";
		deviceInfo.userID = userID;
		deviceInfo.deviceSN = deviceSN;
		// deviceType, version and platformID are sent as constants, not taken from the row's
		// DeviceInfo.
		deviceInfo.deviceType = "2";
		deviceInfo.flag = "2"; // 绑定类型  1、绑定  2、解绑
		deviceInfo.platformID = "2";
		deviceInfo.udid = SppaConstant.getDeviceInfo(mContext);
		
		new MyTask().execute(deviceInfo);
	}
	
	class MyTask extends AsyncTask<DeviceInfo, Void, ActionResultInfo> {
		@Override
		protected void onPreExecute() {
        	dialog = new LoadingDialog(mContext, "正在解除绑定...");
			dialog.show();
		}
		@Override
		protected ActionResultInfo doInBackground(DeviceInfo... params) {
			// Runs on a worker thread; its result reaches onPostExecute on the UI thread.
			return _service.requestBound(params[0]);
		}
		@Override
		protected void onPostExecute(ActionResultInfo result) {
        	// A ref of "0" hands off to _handler, which shows the toast, signals ActMyDevice and
        	// dismisses the dialog. Any other ref dismisses the dialog here and shows the returned
        	// msg.
        	if (result.ref.equalsIgnoreCase("0")){ // 解绑成功
        		_handler.sendEmptyMessage(0);
        	}else{
        		dialog.dismiss();
        		Toast.makeText(mContext, result.msg, Toast.LENGTH_LONG).show();
        	}
		}
	}
	
}

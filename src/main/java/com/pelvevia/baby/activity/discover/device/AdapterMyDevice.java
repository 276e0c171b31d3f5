/*
 * Renders each bound device as a row with an icon, a name and the SN, and offers unbinding on tap.
 * Tapping a row opens a two-item dialog. Choosing the first item builds a signed DeviceInfo with
 * flag "2", and MyTask sends it through BoundService.requestBound while a LoadingDialog shows. On
 * ref "0" the handler shows a toast and posts message 12 to ActMyDevice.handler, which reloads the
 * list and installs a new adapter.
 */
package com.pelvevia.baby.activity.discover.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.global.ParamSign;
import com.model.ActionResultInfo;
import com.model.DeviceInfo;
import com.service.BoundService;
import com.service.MyDeviceService;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import java.net.URLEncoder;
import java.util.List;
import java.util.TreeMap;

/**
 * @描述 设备adapter
 */
public class AdapterMyDevice extends BaseAdapter {
	private Context mContext;
	private List<DeviceInfo> mData;
	private String userID;
	/**
	 * Kept so that the dialog's cancel item can dismiss it.
	 */
	AlertDialog dlg = null;
	BoundService _service;
	/**
	 * Recreated on every getView call, so MyTask posts to whichever handler the latest row binding
	 * made; each one behaves the same.
	 */
	Handler _handler = null;
	/**
	 * Shared by MyTask and the handler: it is created in onPreExecute and dismissed by the handler
	 * or by onPostExecute.
	 */
	private LoadingDialog dialog;
	MyDeviceService _deviceService;
	ListView actualListView;
	AdapterMyDevice madapter;

	public AdapterMyDevice(Context c, List<DeviceInfo> d, String uid, ListView listView) {
		mContext = c;
		mData = d;
		userID = uid;
		_service = new BoundService(c);
		_deviceService = new MyDeviceService(c);
		actualListView = listView;

	}

	@Override
	public int getCount() {

		// A null list yields zero rows, so ActMyDevice can install an adapter before any data has
		// loaded.
		return mData != null ? mData.size() : 0;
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
		// The row values are final so that the click listeners below capture this row's SN, type
		// and user slot.
		final String deviceType = mData.get(position).deviceType;
		String deviceName = mData.get(position).deviceName;
		final String deviceSN = mData.get(position).deviceSN;
		final String deviceUserNo = mData.get(position).deviceUserNo;
		String insertTime = mData.get(position).insertTime;
		// Recycled rows are reused as they are; every sub-view and listener is set again below, so
		// nothing from the old row remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext.getApplicationContext())
					.inflate(R.layout.pull_mydevice_list, null);
		}
		ImageView ivDevicePic = (ImageView) convertView.findViewById(R.id.device_avatar);
		TextView tv_devicename = (TextView) convertView.findViewById(R.id.tv_devicename);
		TextView tv_insertTime = (TextView) convertView.findViewById(R.id.tv_insertTime);
		// Type "2" gets the scale icon; every other type, "1" included, gets the xuetangyi icon.
		if (deviceType.equals("2")) {
			ivDevicePic.setImageResource(R.drawable.iv_logo_tizhongcheng);
		} else {
			ivDevicePic.setImageResource(R.drawable.iv_logo_xuetangyi);
		}
		tv_devicename.setText(deviceName);
		tv_insertTime.setText(deviceSN);
		_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(mContext, "解绑成功！", Toast.LENGTH_LONG).show();
					// Needs ActMyDevice to have been created, since its static handler is what
					// triggers the reload.
					ActMyDevice.handler.sendEmptyMessage(12);
					break;

				default:
					break;
				}

				// The ref "4" and other-error paths never reach this handler; they dismiss the
				// dialog themselves in onPostExecute.
				dialog.dismiss();
			}
		};
		LinearLayout relativeLayoutList = (LinearLayout) convertView.findViewById(R.id.RelativeLayout_List);
		relativeLayoutList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CharSequence[] items = { "解绑设备", "取消" };
				dlg = new AlertDialog.Builder(mContext).setTitle("请选择").setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// Item 0 is the unbind choice; item 1 only closes the dialog.
						if (item == 0) {
							unbindService(deviceSN, deviceType, deviceUserNo);
						} else {
							dlg.dismiss();
						}
					}
				}).create();
				dlg.show();
			}
		});
		return convertView;
	}

	void unbindService(String deviceSN, String deviceType, String deviceUserNo) {
		// 签名
		String appSecret = "YOUR_APP_SECRET";
		userID = PelveviaSharedUtil.getUserID(mContext, "userId");
		userID = userID == null ? "" : userID;
		String udid = AbAppUtil.getImsi(mContext);
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);
		paramsMap.put("platformID", "2");
		paramsMap.put("version", AbAppUtil.getAppVersionName(mContext));
		paramsMap.put("udid", udid);
		String signature = ParamSign.value(paramsMap, appSecret);
		// 进行utf8编码
		signature = URLEncoder.encode(signature);
		// 设置请求参数
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.signature = signature;
		deviceInfo.version = AbAppUtil.getAppVersionName(mContext);
		deviceInfo.userID = userID;
		deviceInfo.deviceSN = deviceSN;
		deviceInfo.deviceType = deviceType;
		// As with binding, only type "1" sends a user slot, taken from the row's deviceUserNo.
		if (deviceType.equals("1")) {
			deviceInfo.userNO = deviceUserNo;
		}
		// Flag "2" makes requestBound unbind; the signed parameters are the same four as for
		// binding.
		deviceInfo.flag = "2";
		deviceInfo.platformID = "2";
		deviceInfo.udid = udid;
		new MyTask().execute(deviceInfo);
	}

	class MyTask extends AsyncTask<DeviceInfo, Void, ActionResultInfo> {
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so the dialog exists before any reply
			// can dismiss it.
			dialog = new LoadingDialog(mContext, "正在解除绑定...");
			dialog.show();
		}

		@Override
		protected ActionResultInfo doInBackground(DeviceInfo... params) {
			return _service.requestBound(params[0]);
		}

		@Override
		protected void onPostExecute(ActionResultInfo result) {

			if (result == null) {
				// 请求失败时也关闭加载框
				_handler.sendEmptyMessage(-1);
			} else if (result.ref.equalsIgnoreCase("0")) {
				_handler.sendEmptyMessage(0);
			} else if (result.ref.equals("4")) {
				dialog.dismiss();
				Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
				Intent in = new Intent(mContext, LoginActivity.class);
				in.putExtra("exit", "Y");
				mContext.startActivity(in);
			} else {
				dialog.dismiss();
				Toast.makeText(mContext, result.msg, Toast.LENGTH_LONG).show();

			}
		}
	}
}

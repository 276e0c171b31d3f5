/*
 * Lists the user's devices. A request signed over the user ID is sent through MyDeviceService on
 * an AsyncTask, and the returned items are shown in a ListView through AdapterMyDevice. Status
 * codes from the task reach a static Handler, which switches the background between a plain colour
 * and an empty-list image, shows a network toast, or reloads on message 12. The list is fetched
 * again in onRestart, and the submit button opens ActAddDevice with the same user ID.
 */
package com.pelvevia.baby.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adapter.AdapterMyDevice;
import com.pelvevia.baby.R;
import com.pelvevia.baby.global.ParamSign;
import com.model.DeviceInfo;
import com.model.DeviceList;
import com.model.UserInfo;
import com.service.MyDeviceService;
import com.fendavo.SppaConstant;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Class function : 我的设备 :
 */
@SuppressLint("HandlerLeak")
public class ActMyDevice  extends BaseActivity implements View.OnClickListener{
	
	/**
	 * The handler is static, so code outside this class can post to it. Each setView call replaces
	 * it with a handler bound to the newest instance.
	 */
	public static Handler handler =null;
	private ListView actualListView;
	private ImageButton btn_Submit;	
	private RelativeLayout rl_device;
	private Button btn_back;
	private ArrayList<DeviceInfo> _data;
	private AdapterMyDevice madapter;
	private MyDeviceService _deviceService;
	private String userID;
	
	//加载动画
	ViewGroup _vgLoading;
	
	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_mydevice);
		
		userID = getIntent().getStringExtra("userID");
		_deviceService = new MyDeviceService(ActMyDevice.this);
		actualListView = (ListView) findViewById(R.id.pull_mydevice_list);
		try {
			getDeviceList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The codes come from MyTask. A response whose ref is "0" sends 0, any other ref sends 1
		// (no devices), and a null response sends -1. Message 12 asks for a reload, and -2 from
		// onPostExecute falls to default.
		handler  = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					rl_device.setBackgroundResource(R.color.mygray);
					break;
				case -1:
					Toast.makeText(ActMyDevice.this, "网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
					_vgLoading.setVisibility(View.GONE);
					break;
				case 1:// 设备为空
					rl_device.setBackgroundResource(R.drawable.mydevice_nodata);
					_vgLoading.setVisibility(View.GONE);
					break;
				case 12:
					// A fresh fetch is only started here. The adapter is rebound to the cleared
					// _data, and onPostExecute replaces it when the new list arrives.
					if (_data != null) {_data.clear();}
					try {
						getDeviceList();
					} catch (Exception e) {
						e.printStackTrace();
					}
					madapter.notifyDataSetChanged();
					madapter = new AdapterMyDevice(ActMyDevice.this,_data,userID,actualListView);
					actualListView.setAdapter(madapter);
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	public void initView() {
		_vgLoading  = (ViewGroup)findViewById(R.id.ll_Loading);
		
		btn_Submit = (ImageButton) findViewById(R.id.btn_Submit);
		btn_back = (Button) findViewById(R.id.btn_back);
		rl_device = (RelativeLayout) findViewById(R.id.rl_device);
		
	}

	@Override
	public void setListener() {
		btn_Submit.setOnClickListener(this);
		btn_back.setOnClickListener(this);		
	}
	
	/**
	 * Only userID goes into the signed map, so the signature covers that value alone. The other
	 * fields travel unsigned. The TreeMap keeps keys in sorted order for ParamSign.
	 */
	void getDeviceList() throws Exception {
		
		String key = "YOUR_APP_SECRET";
		//添加需要签名的参数到这里
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);
		String signature = URLEncoder.encode(ParamSign.value(paramsMap, key));
					
		UserInfo info = new UserInfo();
		
		info.signature =signature;
		info.version = "1";
		info.userID = userID;
		info.deviceType = "2";
		info.platformID = "2";
		info.udid=SppaConstant.getDeviceInfo(ActMyDevice.this);
		new MyTask().execute(info);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_Submit:
			Intent ins = new Intent(ActMyDevice.this,ActAddDevice.class);
			ins.putExtra("userID", userID);
			startActivity(ins);
			break;
		default:
			break;
		}
	}
	class MyTask extends AsyncTask<UserInfo, Void, ArrayList<DeviceInfo>> {

		@Override
		protected ArrayList<DeviceInfo> doInBackground(UserInfo... params) {

			ArrayList<DeviceInfo> list = null;
			DeviceList ret = _deviceService.getDeviceList(params[0], null);
			if(ret==null){
				handler.sendEmptyMessage(-1);
			}else{
				// The items are used whatever ref is, so a non-"0" ref can still deliver a list to
				// onPostExecute.
				if (ret.ref.equalsIgnoreCase("0")) {
					handler.sendEmptyMessage(0);
				}else {
					handler.sendEmptyMessage(1);
				}
				list = ret.items;
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<DeviceInfo> result) {
			
			if(result == null){
				handler.sendEmptyMessage(-2);
			}else{
				// Clearing the old list also empties the data held by the adapter currently
				// attached, before the new adapter replaces it.
				if (_data != null){ _data.clear(); }
				_data = result;
				madapter = new AdapterMyDevice(ActMyDevice.this,_data,userID,actualListView);
				actualListView.setAdapter(madapter);
				_vgLoading.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onRestart() {
		try {
			// Fetching again on return picks up devices changed while another screen, such as
			// ActAddDevice, was on top.
			getDeviceList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onRestart();
	}
	@Override
	protected void onPause() {
		// Resets static flags on two other activities every time this screen pauses.
		ActUserApdateBaBa.flag =0;
		ActUserApdateMaMa.flag = 0;
		super.onPause();
	}
}

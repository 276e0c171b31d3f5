/*
 * Shows the nutrition detail of one product, using the user and product IDs from the launching
 * Intent. onCreate runs setView, which creates the handler and starts the fetch, then initView to
 * bind views. An AsyncTask asks GetGameRankService for an ElementArray. A null result becomes a
 * network toast through the handler. A ret of "0" fills name, type, image, a grid of host elements
 * and a list of micro elements. Any other ret shows the server's message.
 */
package com.pelvevia.baby.activity;

import android.os.Bundle;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.AdapterHostElement;
import com.adapter.AdapterMicroElement;
import com.pelvevia.baby.R;
import com.pelvevia.baby.global.ParamSign;
import com.pelvevia.baby.widget.RoundImageView;
import com.model.ElementArray;
import com.model.NutriParam;
import com.service.GetGameRankService;
import com.fendavo.SppaConstant;
import com.view.BgView;

import java.net.URLEncoder;
import java.util.TreeMap;

/**
 * Class function : 营养详情 :
 */
@SuppressLint("HandlerLeak")
public class ActNutriDetail extends BaseActivity{
	
	private GridView gridView;
	private ListView listView;
	private TextView tv_name,tv_type;
	private RoundImageView riv_img;
	private String productID,userID;
	private Handler mhandler;
	private GetGameRankService _service;
	private AdapterHostElement adapter_host;
	private AdapterMicroElement adapter_micro;
	
	// 旧基类在 onCreate 里依次调用 setView、initView、setListener（窗口不带标题由主题给出）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setView starts the fetch before initView binds the views. This works because
		// onPostExecute runs on the main thread and so cannot run until onCreate has returned.
		setView();
		initView();
		setListener();
	}

	public void setView() {
		setContentView(R.layout.act_nutri_detail);
		Intent intent = getIntent();
		userID = intent.getStringExtra("userID");
		productID = intent.getStringExtra("productID");
		_service = new GetGameRankService(ActNutriDetail.this);
		
		// The handler must exist before getNutriDetail runs, since onPostExecute posts -1 to it.
		mhandler=new Handler(){
			 public void handleMessage(Message msg) {
					switch(msg.what){

					case -1:
						Toast.makeText(ActNutriDetail.this, "网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
		};
		try {
			getNutriDetail();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void initView() {
		gridView = (GridView) findViewById(R.id.gridView);
		listView =(ListView) findViewById(R.id.listView);
		riv_img =(RoundImageView) findViewById(R.id.riv_img);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_type = (TextView) findViewById(R.id.tv_type);
		
	}

	public void setListener() {
		
		
	}
	
	void getNutriDetail() {
		String key = "YOUR_APP_SECRET";
		//添加需要签名的参数到这里
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		// The signature covers userID only, and productID is sent unsigned.
		paramsMap.put("userID", userID);
		
		String signature = URLEncoder.encode(ParamSign.value(paramsMap, key));
	
		NutriParam info = new NutriParam();
		info.signature =signature;
		info.version = "1";
		info.productID = productID;
		info.userID = userID;
		info.platformID = "2";
		info.udid=SppaConstant.getDeviceInfo(ActNutriDetail.this);
		
		new NutriDetailTask().execute(info);
	}
	
	class NutriDetailTask extends AsyncTask<NutriParam, Void,	ElementArray> {
		@Override
		protected ElementArray doInBackground(NutriParam... params) {
			return _service.getElementArray(params[0], null);
		}

		@Override
		protected void onPostExecute(ElementArray result) {
			// A null ElementArray is treated as a network failure.
			if (null == result) {
			
				mhandler.sendEmptyMessage(-1);
			} else {
				if (result.ret.equals("0")) {
					tv_name.setText(result.name);
					tv_type.setText(result.type);
					 // BgView is built only for its effect with result.img and riv_img, and the
					 // instance is not kept.
					 new BgView(ActNutriDetail.this, result.img, riv_img, "");
					// Both adapters receive the same whole ElementArray.
					adapter_host = new AdapterHostElement(ActNutriDetail.this, result);
					adapter_micro = new AdapterMicroElement(ActNutriDetail.this, result);
					gridView.setAdapter(adapter_host);
					listView.setAdapter(adapter_micro);
				}else {
					Toast.makeText(ActNutriDetail.this, result.message, Toast.LENGTH_LONG).show();	
				}
				
			}
		}
	}
}

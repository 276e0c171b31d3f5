/*
 * Dialog-styled wheel picker for a meal type, filled from the server. onCreate reads the
 * "defaultValue", "position" and "index" extras, builds the wheel and buttons, then calls
 * getMealType. A successful response fills nlist (id and name) and strList (names only) in the
 * same order, binds the wheel and preselects the entry whose typeid equals defaultValue. OK
 * returns "id,name" with position and index echoed back under RESULT_OK. Cancel, or a tap on the
 * outer layout, finishes with no result.
 */
package com.pelvevia.baby.activity.datainput;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.adapter.person.SexChooseAdapter;
import com.pelvevia.baby.model.CanbieInfo;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐别选择
 * 
 * 
 */
public class TimeTypeChooseActivity extends Activity {
	private Context context;
	private WheelView mWheelView1;
	/**
	 * Typeid to preselect. It must be present, since onSuccess calls equals on it.
	 */
	private String defaultValue;
	private String typeTiaozhuan;
	private SexChooseAdapter adapter;
	private ArrayList<String> strList;
	/**
	 * Passed back unchanged so the caller knows which row the choice belongs to.
	 */
	private int position;
	private int index;
	private String type;
	/**
	 * Kept parallel to strList: entry i here carries the id for the name at wheel index i.
	 */
	ArrayList<CanbieInfo> nlist = new ArrayList<CanbieInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtil.setActivityDialogWidth(this);
		setContentView(R.layout.choose_one);
		context = this;
		defaultValue = getIntent().getStringExtra("defaultValue");
		position = getIntent().getExtras().getInt("position");
		index = getIntent().getExtras().getInt("index");
		YzLog.e("ee+ defaultValue", defaultValue);
		initView();

		getMealType();

	}

	private void initView() {
		Button okBtn = (Button) findViewById(R.id.okBtn);
		Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
		mWheelView1 = (WheelView) findViewById(R.id.wheelView1);
		mWheelView1.setVisibleItems(5);
		mWheelView1.setWheelBackground(R.drawable.wheel_bg_holo);
		mWheelView1.setWheelForeground(R.drawable.wheel_val_holo);
		// The outer layout acts as a backdrop; tapping it dismisses without a result.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_one);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				finish();
			}
		});

		strList = new ArrayList<String>();
		
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Until a successful response fills the list, or after a failure, OK does nothing.
				if (strList.isEmpty()) {
					return;
				}
				int currentItem = mWheelView1.getCurrentItem();
				String id = "";
				String name = strList.get(currentItem);

				// Finds the id by name. With duplicate names the last match wins; with no match id
				// stays "", giving ",name". For example, id "2" and name "X" give "2,X".
				for (int i = 0; i < nlist.size(); i++) {
					YzLog.e("aa---name", name+" "+id);
					if (name.equals(nlist.get(i).getName())) {
						
						id = nlist.get(i).getTypeid();
						YzLog.e("aa---name-----", name+" "+id);
					}
					
				}

				String val = id + "," + name;
				Intent intent = new Intent();
				intent.putExtra("value", val);
				intent.putExtra("position", position);
				intent.putExtra("index", index);
				YzLog.e("aa---value", " "+val);
				setResult(Activity.RESULT_OK, intent);
				finish();
			
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			
			}
		});
	}

	private void getMealType() {

		 // Uses the shared request parameters from RequestUtil; no meal-specific parameters are
		 // added.
		 AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		
		YzLog.e("aa-餐别参数", params.getParamString().toString());

		FinalHttp finalHttp = new FinalHttp();

		finalHttp.post("https://api.example/measuredata/getmealstype", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure the wheel stays empty, so OK remains inert.
				Toast.makeText(context, "连接超时请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Object t) {

				YzLog.e("aa-餐别信息", t.toString());
				
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");

					// "ret" equal to "0" means success. Any other value shows the server's
					// message.
					if ("0".equals(ret)) {

						JSONArray list = jsonObject.getJSONArray("list");
						// Each entry needs both "typeid" and "name". A missing key throws
						// JSONException, leaving the entries read so far in the lists but the
						// adapter unset.
						for (int i = 0; i < list.length(); i++) {

							CanbieInfo canbieInfo = new CanbieInfo();
							canbieInfo.setTypeid(list.getJSONObject(i).getString("typeid"));
							canbieInfo.setName(list.getJSONObject(i).getString("name"));
							nlist.add(canbieInfo);
							strList.add(list.getJSONObject(i).getString("name"));
						}
						adapter = new SexChooseAdapter(context, strList);
						mWheelView1.setViewAdapter(adapter);
						// With no match the wheel stays on its first item; if several match, the
						// last one is selected.
						for(int i=0;i<nlist.size();i++){
							if(defaultValue.equals(nlist.get(i).getTypeid())){
								mWheelView1.setCurrentItem(i);
							}
						  }

					} else {
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {

					e.printStackTrace();
					// A parse error shows the same text as a connection timeout.
					Toast.makeText(context, "连接超时请稍后重试", Toast.LENGTH_SHORT).show();
				}
				
			}
		});

	}

}

/*
 * Lists the detail rows for either trace elements or vitamins. onCreate reads fnid and type from
 * the launching Intent, sets the title from type, posts both values to the list endpoint behind a
 * loading dialog, and binds the returned list through ElementDetailAdapter. The same title text
 * labels the Umeng page events in onResume and onPause.
 */
package com.pelvevia.baby.activity.nutrition;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.nutrition.ElementDetailAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElementDetailActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	private String userID;
	private LoadingDialog dialog;
	private ListView lvElement;
	private JSONArray list = null;
	private String type;
	private String tjTitle = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_element_detail);
		context = this;
		userID = getIntent().getStringExtra("userID");
		Intent intent=getIntent();
		// fnid and type are read from the Intent extras, and type is read before initView because
		// initView branches on it.
		String fnid = intent.getExtras().getString("fnid");
		type = intent.getExtras().getString("type");
		initView();
		dialog = new LoadingDialog(context, "正在加载...");
		dialog.show();
		requestElementDetail(fnid, type);
	}
	private void requestElementDetail(String fnid, String type) {
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("fnid", fnid);
		params.put("type", type);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.nutri-demo.example/nutrition/ftvlist", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t){
				try{
					// Dismissed before parsing so that a malformed response still closes the
					// dialog.
					dialog.dismiss();
					YzLog.e("aa---element", " "+t.toString());
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");//接口返回码
					String message = jsonObject.getString("message");//接口返回信息

					// Code "0" binds the list even when it is empty, "4" sends the user to login
					// with exit=Y, and any other code only shows the message.
					if("0".equals(ret)){
						list = jsonObject.getJSONArray("list");
						
						ElementDetailAdapter adapter = new ElementDetailAdapter(context, list); 
						lvElement.setAdapter(adapter);
						
						
						
					}else if("4".equals(ret)){
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context,LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					}else {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
			}
		});
	}
	private void initView() {
		TextView tvTitle=(TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft=(ImageButton) findViewById(R.id.iBtn_titlebar_left);
		// Only "1" selects the trace-element title; any other value gets the vitamin title.
		if(type.equals("1")){
			tvTitle.setText("微量元素");
			// tjTitle is set here in onCreate, so it is ready when onResume builds the analytics
			// page name.
			tjTitle = "微量元素";
		}else {
			tvTitle.setText("维生素");
			tjTitle = "维生素";
		}
		iBtnTitleBarLeft.setOnClickListener(this);
		
		
		lvElement = (ListView) findViewById(R.id.lv_element_detail);
		lvElement.setSelector(new ColorDrawable(0));//把ListView的按压效果设置为透明
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			finish();
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The name must equal the one passed to onPageEnd in onPause for Umeng to pair them.
		MobclickAgent.onPageStart("元素详情:"+tjTitle);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("元素详情:"+tjTitle);
		MobclickAgent.onPause(this);
	}
}

package com.pelvevia.baby.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements
		InitActivityInterFace,View.OnClickListener {
	private RelativeLayout xt_layout,hd_layout,ys_layout;
	private TextView xt_num,hd_num,ys_num;
	private int xtNum = 0;
	private int hdNum = 0;
	private int ysNum = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_massage);
		titleText.setText("消息");
		initView();
		initData();
	}

	@Override
	public void initView() {
		xt_layout = (RelativeLayout)findViewById(R.id.xt_Layout);
		hd_layout = (RelativeLayout)findViewById(R.id.hd_layout);
		ys_layout = (RelativeLayout)findViewById(R.id.ys_layout);
		xt_layout.setOnClickListener(this);
		hd_layout.setOnClickListener(this);
		ys_layout.setOnClickListener(this);
		xt_num = (TextView)findViewById(R.id.xt_num);
		hd_num = (TextView)findViewById(R.id.hd_num);
		ys_num = (TextView)findViewById(R.id.ys_num);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xt_Layout:
			Intent xtIntent = new Intent(this,MyMessageActivity.class).putExtra("type", "1");
			startActivity(xtIntent);
			break;
		case R.id.hd_layout:
			Intent hdIntent = new Intent(this,MyMessageActivity.class).putExtra("type", "2");
			startActivity(hdIntent);
			break;
		case R.id.ys_layout:
			Intent in = new Intent(this,MyMessageActivity.class).putExtra("type", "3");
			startActivity(in);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getServicemsg();
		MobclickAgent.onPageStart("消息");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("消息");
		MobclickAgent.onPause(this);
	}
	public void getServicemsg(){
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("itemName", "");
		AbHttpUtil.getInstance(this).post("https://app.service.example/other/servicemsg", params,
				new PelveviaRequestListener(this) {
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						YzLog.e("消息数量", obj.toString());
						try {
							JSONArray list = obj.getJSONArray("countlist");
							for (int i = 0; i < list.length(); i++) {
								JSONObject jsonObject = list.getJSONObject(i);
								String index = jsonObject.getString("Index");
								if(index.equals("1")){
									xtNum = jsonObject.getInt("MsgNums");
									if(xtNum > 0){
										xt_num.setVisibility(View.VISIBLE);
										xt_num.setText(xtNum+"");
									}else{
										xt_num.setVisibility(View.GONE);
									}
								}else if(index.equals("2")){
									hdNum = jsonObject.getInt("MsgNums");
									if(hdNum > 0){
										hd_num.setVisibility(View.VISIBLE);
										hd_num.setText(hdNum+"");
									}else{
										hd_num.setVisibility(View.GONE);
									}
								}else if(index.equals("3")){
									ysNum = jsonObject.getInt("MsgNums");
									if(ysNum > 0){
										ys_num.setVisibility(View.VISIBLE);
										ys_num.setText(ysNum+"");
									}else{
										ys_num.setVisibility(View.GONE);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(MessageActivity.this, reason, Toast.LENGTH_SHORT).show();
					}					
				});
	}
}

/*
 * A dialog-style screen where the user picks one or more labels for a single health-record field,
 * then hands the choice back to the screen that opened it. onCreate reads the field's title, key,
 * position, click type and current value from the intent. initView splits the current value into
 * preselected names held in list. getProperty then loads the selectable labels into tagList and
 * builds one checkbox per label, checking those whose names match. The checkbox listeners write
 * each toggle into tagList. The OK button gathers the checked entries into ids and names and
 * returns them through setResult.
 */
package com.pelvevia.baby.activity.person;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.customview.FlowLayout;
import com.pelvevia.baby.model.ModelDrxLabel;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.FileUtil;
import com.pelvevia.baby.util.SystemBarTintManager;
import com.pelvevia.baby.util.YzLog;
import com.faradaj.blurbehind.BlurBehind;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthDialogActivity extends Activity implements View.OnClickListener{

	private Context context;
	private String title;
	/**
	 * Labels loaded from the server, one per checkbox; each checkbox's tag is its index here, so
	 * this list must keep its order once the views are built.
	 */
	private ArrayList<ModelDrxLabel> tagList;
	private FlowLayout flowLayout;
	/**
	 * Read from the intent and returned unchanged in the result, like key and clickType, so the
	 * caller knows which field to update.
	 */
	private int position;
	private String key;
	/**
	 * Names already chosen, joined by "、"; initView calls contains on it, so the intent must
	 * supply it.
	 */
	private String currentValue;
	private String clickType;
	/**
	 * Used twice: first it holds the preselected names parsed from currentValue, then the OK
	 * handler clears it and refills it with the checked labels.
	 */
	private ArrayList<ModelDrxLabel> list;
	/** 顶部状态栏管理器 */
	public SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_health);
		context = HealthDialogActivity.this;
		//背景设置为高斯模糊
		BlurBehind.getInstance()
		    .withAlpha(30)
		    .withFilterColor(Color.parseColor("#efefef"))
		    .setBackground(HealthDialogActivity.this);
		title=getIntent().getStringExtra("title");
		// getInt yields 0 when the extra is absent.
		position=getIntent().getExtras().getInt("position");
		key=getIntent().getStringExtra("key");
		currentValue=getIntent().getStringExtra("currentValue");
		clickType=getIntent().getStringExtra("clickType");
		// 判断安卓版本
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);

			// 创建状态栏的管理实例
			tintManager = new SystemBarTintManager(this);
			// 激活状态栏设置
			tintManager.setStatusBarTintEnabled(true);

			// 设置一个颜色给系统栏
			tintManager.setStatusBarTintResource(R.color.status_color);
			tintManager.setStatusBarDarkMode(true, this);
		}
		// initView must run first: the response callback reads list and appends to tagList, and
		// both are created there.
		initView();
		getProperty();
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initView() {
		ImageView ivClose=(ImageView)findViewById(R.id.iv_dialog_health_close);
		TextView tvTitle=(TextView)findViewById(R.id.tv_dialog_health_title);
		flowLayout=(FlowLayout)findViewById(R.id.flowLayout_dialog_health);
		Button btnOk=(Button)findViewById(R.id.btn_dialog_health_ok);
		ivClose.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		tvTitle.setText(title);
		// The clear calls have no effect on fresh lists.
		tagList=new ArrayList<ModelDrxLabel>();
		tagList.clear();	
		list = new ArrayList<ModelDrxLabel>();
		list.clear();	
		// Example: "A、B" gives two checked entries, A and B; a value with no "、" becomes a single
		// entry. String.split drops trailing empties, so "A、" gives only A.
		if(currentValue.contains("、")){
			String[] str = currentValue.split("、");  
	        for (int i=0;i<str.length;i++) {  
	        	ModelDrxLabel model=new ModelDrxLabel();
	        	model.setText(str[i]);
	        	model.setIsSelect("true");
	        	list.add(model);
	        }  
		}else{
			ModelDrxLabel model=new ModelDrxLabel();
        	model.setText(currentValue);
        	model.setIsSelect("true");
        	list.add(model);
        }
	}
	
	

	/**
	 * Loads the selectable tags for key. A failed request leaves the flow layout empty and shows
	 * a retry message.
	 */
	private void getProperty() {
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("key", key);
		YzLog.e("aa-健康档案多选信息参数", params.getParamString().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/record/getproperty", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						YzLog.e("aa-健康档案多选", t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							// ret "0" builds the labels; "4" shows the message and opens the login
							// screen with exit flag "Y"; any other code only shows the message.
							if ("0".equals(ret)) {
								JSONArray return_data = jsonObject
										.getJSONArray("return_data");
								for (int i = 0; i < return_data.length(); i++) {
									JSONObject jsonObject1 = return_data
											.getJSONObject(i);
									String id = jsonObject1.getString("id");
									String txtname = jsonObject1.getString("name");
									ModelDrxLabel model=new ModelDrxLabel();
									model.setId(id);
									model.setText(txtname);
									model.setIsSelect("false");
									// A label starts checked when its name equals any preselected
									// name; matching is by text, since the preselected entries
									// carry no id.
									for(int k=0;k<list.size();k++){
										if(txtname.equals(list.get(k).getText())){
											model.setIsSelect("true");
										}
									}									
									tagList.add(model);
								}

								// Runs after every label is parsed, so the views follow the
								// server's order and index i matches tagList.
								for (int i = 0; i < tagList.size(); i++) {

									View v = LayoutInflater.from(
											HealthDialogActivity.this.context).inflate(
											R.layout.view_health_dilog_item, null);
									final CheckBox tvLabel = (CheckBox) v.findViewById(R.id.tv_drxlabel);	

									FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
											FlowLayout.LayoutParams.WRAP_CONTENT,
											FlowLayout.LayoutParams.WRAP_CONTENT);
									// Margins are raw pixels, not dp, so spacing varies with
									// screen density.
									params.rightMargin = 40; // 单位为像素的右、上外边距
									params.topMargin = 40;
									v.setLayoutParams(params);
									ModelDrxLabel model = tagList.get(i);
									String name=model.getText();
									String isSelect=model.getIsSelect();
									tvLabel.setText(name);		
									// Only initially checked labels get pink text here; unchecked
									// ones keep the item layout's own colour until toggled.
									if(isSelect.equals("true")){
										tvLabel.setTextColor(context.getResources().getColor(R.color.pink));
										tvLabel.setChecked(true);										
									}else{
										tvLabel.setChecked(false);
									}
		                
									// The index lets the shared listener find the model behind
									// whichever checkbox changed.
									tvLabel.setTag(i);			
									// Attached after setChecked, so setting the initial state does
									// not fire the listener.
									tvLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

										@Override
										public void onCheckedChanged(CompoundButton buttonView,
												boolean isChecked) {
											if (isChecked) {
												tvLabel.setTextColor(context.getResources().getColor(R.color.pink));
												tagList.get((Integer)buttonView.getTag()).setIsSelect("true");													
											} else {
												tvLabel.setTextColor(context.getResources().getColor(R.color.shen_grey));
												tagList.get((Integer)buttonView.getTag()).setIsSelect("false");
											}
										}
									});
									flowLayout.addView(v);
								}
							} else if ("4".equals(ret)) {
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								Intent in = new Intent(context,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A malformed response gets the same timeout message as a network
							// failure.
							e.printStackTrace();
							Toast.makeText(HealthDialogActivity.this.context,
									"连接超时请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						Toast.makeText(HealthDialogActivity.this.context,
								"连接超时请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void postData() {		

		list.clear();	
		for (int i = 0; i < tagList.size(); i++) {
			if(tagList.get(i).getIsSelect()=="true"){
				ModelDrxLabel model=new ModelDrxLabel();
				model.setId(tagList.get(i).getId());
				model.setText(tagList.get(i).getText());
				model.setIsSelect("true");
				list.add(model);
			}		
		}	
		StringBuilder valName = new StringBuilder();
		if(list.size()==1){
			valName.append(list.get(0));
		}else{
			for(int i=0;i<list.size();i++){
				if(i!=(list.size()-1)){
					valName.append(list.get(i)+"、");
				}else{
					valName.append(list.get(i));
				}
				
			}
		}	
		YzLog.e("aa-健康档案提交参数valName", valName.toString());	
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put(key, valName.toString());
		YzLog.e("aa-健康档案提交参数", params.getParamString().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/record/save", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						YzLog.e("aa-健康档案提交", t.toString());
						try {
							String json = FileUtil.getFromAssets(context,
									"a.json");
							JSONObject jsonObject = new JSONObject(json.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							if ("0".equals(ret)) {
								Toast.makeText(HealthDialogActivity.this.context, message,
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finish();

							} else if ("4".equals(ret)) {
								Toast.makeText(HealthDialogActivity.this.context, message,
										Toast.LENGTH_SHORT).show();
								Intent in = new Intent(HealthDialogActivity.this.context,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								Toast.makeText(HealthDialogActivity.this.context, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(HealthDialogActivity.this.context,
									"连接超时请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
					}
				});

	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes with the slide-down animation, then still passes the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dialog_health_close:
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
			break;
		case R.id.btn_dialog_health_ok:
			// Rebuilds list from the labels currently marked selected, keeping tagList's order.
			list.clear();
			for (int i = 0; i < tagList.size(); i++) {
				if(tagList.get(i).getIsSelect()=="true"){
					ModelDrxLabel model=new ModelDrxLabel();
					model.setId(tagList.get(i).getId());
					model.setText(tagList.get(i).getText());
					model.setIsSelect("true");
					list.add(model);
				}				
			}				
			StringBuilder valID = new StringBuilder();	
			StringBuilder valName = new StringBuilder();	
			// Example: checked ids 3 and 7 named A and B give value "3,7" and textValue "A、B"; one
			// checked label gives "3" and "A"; none leaves both strings empty, because the loop
			// does not run.
			if(list.size()==1){
				valID.append(list.get(0).getId());
				valName.append(list.get(0).getText());
			}else{
				for(int i=0;i<list.size();i++){
					if(i!=(list.size()-1)){
						valID.append(list.get(i).getId()+",");
						valName.append(list.get(i).getText()+"、");
					}else{
						valID.append(list.get(i).getId());
						valName.append(list.get(i).getText());
					}
					
				}
			}	
			// The ids go out as "value" and the display names as "textValue", together with the
			// position, key and click type received.
			Intent intent=new Intent(context,HealthRecordsActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("key", key);
			intent.putExtra("clickType", clickType);
			intent.putExtra("textValue", valName.toString());
			intent.putExtra("value", valID.toString());
			// setResult is called before finish so the caller receives the data with RESULT_OK.
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
			break;
		default:
			break;
		}
	}

}

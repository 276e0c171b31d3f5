/*
 * Shows the text sections of one food's nutrition detail as a vertical list built at run time.
 * onCreate shows a loading dialog, reads name, fnid, secid and iselements from the launching
 * Intent, binds the title bar, and then posts the ids to the server. When the request succeeds,
 * each entry of the returned sectionlist becomes one inflated title/content row appended to
 * linearIntro. The dialog is dismissed in both the success and the failure callbacks.
 */
package com.pelvevia.baby.activity.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态生成视图
 * @function:食物营养素-动态生成的view，每个分段一个子项
 */
public class FoodDetailIntroActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The activity itself, kept so the anonymous HTTP callback can inflate rows, show toasts and
	 * start activities.
	 */
	private Context context;
	private String name;
	/**
	 * Sent to the server under the key foodid rather than fnid.
	 */
	private String fnid;
	private String secid;
	private String iselements;
	private LoadingDialog dialog;
	//食物分段介绍容器
	private LinearLayout linearIntro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before initView because the title text comes from name, and initView
		// runs before the request because the callback writes into linearIntro.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_intro);
		context=this;
		dialog=new LoadingDialog(context, "正在加载...");
		dialog.show();
		name=getIntent().getStringExtra("name");
		fnid=getIntent().getStringExtra("fnid");
		secid=getIntent().getStringExtra("secid");
		iselements=getIntent().getStringExtra("iselements");
		initView();
		requestSectionContent();
	}
	private void initView(){
		TextView tvTitle=(TextView)findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft=(ImageButton)findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText(name);
		iBtnTitleBarLeft.setOnClickListener(this);
		
		linearIntro=(LinearLayout)findViewById(R.id.linear_food_intro);
	}
	/**
	 * Starts from the shared base parameters built by RequestUtil and adds the three ids taken
	 * from the Intent.
	 */
	private void requestSectionContent(){
		AjaxParams params=RequestUtil.getRequestAjaxParams(context);
		params.put("foodid",fnid);
		params.put("secid",secid);
		params.put("iselements", iselements);
		YzLog.e("aa---获取食物分段详情参数", " "+params.getParamString().toString());
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.post("https://app.service.example/nutrition/foodsectiondetail", params, new AjaxCallBack<Object>(){
			@Override
			public void onSuccess(Object t) {
				dialog.dismiss();
				YzLog.e("aa---获取食物分段详情结果", " "+t.toString());
				try{
					// message is read before ret is checked, so a reply without a message key
					// throws and shows nothing, even when ret is "0".
					JSONObject jsonObject=new JSONObject(t.toString());
					String ret=jsonObject.getString("ret");
					String message=jsonObject.getString("message");
					if("0".equals(ret)){
						JSONArray sectionlist=jsonObject.getJSONArray("sectionlist");
						// Rows are appended in array order; for example, three entries give three
						// rows, and an empty array leaves the container blank.
						for (int i = 0; i < sectionlist.length(); i++) {
							String title=sectionlist.getJSONObject(i).getString("title");	
							String content=sectionlist.getJSONObject(i).getString("content");
							// Inflated with no parent, so addView gives each row the container's
							// default layout params.
							View v=LayoutInflater.from(context).inflate(R.layout.view_food_detail_intro, null);
							TextView tvTitle=(TextView)v.findViewById(R.id.tv_title);
							TextView tvContent=(TextView)v.findViewById(R.id.tv_content);
							tvTitle.setText(title);
							tvContent.setText(content);
							linearIntro.addView(v);
						}
					}else if("4".equals(ret)){
		    			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		    			// This activity is not finished here, so it stays on the back stack under
		    			// the login screen.
		    			Intent in=new Intent(context, LoginActivity.class);
		    			in.putExtra("exit", "Y");
		    			startActivity(in);
		    		}else{
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failure only dismisses the dialog, so the screen stays empty with no message.
				dialog.dismiss();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iBtn_titlebar_left:
			finish();
			break;
		}
	}

}

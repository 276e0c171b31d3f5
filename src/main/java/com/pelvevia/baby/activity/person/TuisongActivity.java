/*
 * Loads the user's two push preferences from the server and shows them as toggles, then sends each
 * toggle change back. Both the load and the changes go through pushsetting: type "1" only reads
 * the settings, and type "2" writes them. The shared flag isfrist blocks writes while the first
 * server reply sets the toggles, and is cleared only after that reply has been applied.
 */
package com.pelvevia.baby.activity.person;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送界面
 */
public class TuisongActivity extends BaseActivity implements InitActivityInterFace{

	private ToggleButton mTogBtnData;
	private ToggleButton mTogBtnMdr;
	/**
	 * setChecked fires the change listeners, so this flag stays true until the first server reply
	 * has set both toggles. Without it, loading the settings would post them straight back.
	 */
	private boolean isfrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_tuisong);
		titleText.setText("推送设置");
		initView();
		initData();
	}

	@Override
	public void initView() {
		mTogBtnData =(ToggleButton)findViewById(R.id.toggleButtondata);
		mTogBtnData.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
	        @Override  
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
	        	String nodetail = "";
	        	String nodisturb = "";
	        	// The meaning is inverted here: checked sends nodetail "0" and unchecked sends
	        	// "1", matching how the server reply is mapped below.
	        	if(isChecked){
	        		nodetail = "0";
	        	}else{
	        		nodetail = "1";
	        	}
	        	if(!isfrist){
	        		// Only the changed setting is filled in, and the other is sent as an empty
	        		// string.
	        		pushsetting("2",nodetail,nodisturb);
	        	}
	        }
	          
	    }); 
		mTogBtnMdr =(ToggleButton)findViewById(R.id.toggleButtonmdr);
		mTogBtnMdr.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
	        @Override  
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
	        	
	        	String nodetail = "";
	        	String nodisturb = "";
	        	if(isChecked){
	        		// For do-not-disturb, checked sends "1", the opposite of the detail toggle.
	        		nodisturb = "1";
	        	}else{
	        		nodisturb= "0";
	        	}
	        	if(!isfrist){
	        		pushsetting("2",nodetail,nodisturb);
	        	}
	        }  
	    }); 
		
	}

	@Override
	public void initData() {
		// Type "1" sends no setting fields, so the reply only carries the current values.
		pushsetting("1","","");
	}
	
	public void pushsetting(String type,String nodetail,String nodisturb){
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("type", type);
		// Only type "2" carries the two setting fields.
		if(type.equals("2")){
			params.put("nodetail", nodetail);
			params.put("nodisturb", nodisturb);
		}
		YzLog.e("推送设置", params.getParamsList().toString());
		String url = "https://app.example/user/pushsetting";
		
		 AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		 mAbHttpUtil.post(url, params, new PelveviaRequestListener(this) {
			@Override
			protected void onMailvSuccess(JSONObject obj) {
				
				
					try {
						JSONObject temobj = obj.getJSONObject("return_data");
						String nodetail = temobj.getString("nodetail");
						String nodisturb = temobj.getString("nodisturb");
						// An empty value or one other than "0" or "1" leaves that toggle as it is.
						if(nodetail!=null&&nodetail.length()>0){
							if(nodetail.equals("0")){
								mTogBtnData.setChecked(true);
							}else if(nodetail.equals("1")){
								mTogBtnData.setChecked(false);
							}
						}
						if(nodisturb!=null&&nodisturb.length()>0){
							if(nodisturb.equals("0")){
								mTogBtnMdr.setChecked(false);
							}else if(nodisturb.equals("1")){
								mTogBtnMdr.setChecked(true);
							}
						}
						
						// The flag is cleared only after the reply is parsed. If return_data or
						// either key is missing, a JSONException skips this line and later toggle
						// changes are not sent.
						isfrist = false;
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
			
			@Override
			protected void onMailvFailure(String reason) {
				// On failure the server's reason is shown, and isfrist stays unchanged.
				Toast.makeText(TuisongActivity.this, reason, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("推送设置");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("推送设置");
		MobclickAgent.onPause(this);
	}

}

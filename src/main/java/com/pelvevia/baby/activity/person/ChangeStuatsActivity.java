/*
 * A status screen lists three pregnancy-stage rows, and tapping a row starts the matching state
 * activity. onCreate runs initView before initData because initData writes into the TextViews that
 * initView looks up. initData reads the saved status code through PelveviaSharedUtil. It
 * highlights in pink only the row for that code, filled with the stored detail for that stage:
 * cycle, due date or baby birthday. MobclickAgent page and session tracking brackets each visible
 * period through onResume and onPause.
 */
package com.pelvevia.baby.activity.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.StateBeiyunActivity;
import com.pelvevia.baby.activity.StateShengWanActivity;
import com.pelvevia.baby.activity.StateYunZhongActivity;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @ClassName: ChangeStuatsActivity
 * @Description: 选择孕期状态
 *
 */
public class ChangeStuatsActivity extends BaseActivity implements InitActivityInterFace, View.OnClickListener{

	private RelativeLayout relayout1;
	private RelativeLayout reLayout2;
	private RelativeLayout reLayout3;
	
	private TextView textView11;
	private TextView textView12;
	private TextView textView21; 
	private TextView textView22;
	private TextView textView31;
	private TextView textView32;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_changestauts);
		titleText.setText("切换状态");
		titleRight.setVisibility(View.GONE);
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {
		
		PelveviaSharedUtil.getStatus(this,"status");
		// All three rows share this listener, registered in initView, so the view id tells them
		// apart.
		switch (v.getId()) {
		case R.id.relativeLayout1:
			Intent in = new Intent(this,StateBeiyunActivity.class);
			// finish is not called, so this screen stays on the back stack and Back returns here
			// from the chosen state screen.
			startActivity(in);
			break;
		case R.id.relativeLayout2:
			Intent in2 = new Intent(this,StateYunZhongActivity.class);
			startActivity(in2);
			break;
		case R.id.relativeLayout3:
			Intent in3 = new Intent(this,StateShengWanActivity.class);
			startActivity(in3);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initView() {
		relayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		reLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		reLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		
		relayout1.setOnClickListener(this);
		reLayout2.setOnClickListener(this);
		reLayout3.setOnClickListener(this);
		
		textView11 = (TextView) findViewById(R.id.textView11);
		textView12 = (TextView) findViewById(R.id.textView12);
		textView21 = (TextView) findViewById(R.id.textView21);
		textView22 = (TextView) findViewById(R.id.textView22);
		textView31 = (TextView) findViewById(R.id.textView31);
		textView32 = (TextView) findViewById(R.id.textView32);
	}
	
	/**
	 * getColor resolves the color resource id to a color value before setTextColor; the annotation
	 * only silences the matching lint check.
	 */
	@SuppressLint("ResourceAsColor") 
	@Override
	public void initData() {
		
		String stauts = PelveviaSharedUtil.getStatus(this,"status");//1001备孕期   1002孕中    1003生完
		
		// The stored string is compared with equals, so any value other than the three codes
		// leaves every row in its layout text and color.
		if(stauts.equals("1001")){
			
			String jqzq = PelveviaSharedUtil.getJingqiZhouqi(getApplicationContext(), "jingqizhouqi");
			textView12.setText(jqzq);
			// Only the row for the current status turns pink; the other rows keep the layout's
			// colors.
			textView12.setTextColor(getResources().getColor(R.color.pink));
		}else if(stauts.equals("1002")){
			
			String yuchanqi = PelveviaSharedUtil.getYuChanQi(getApplicationContext(), "yuchanqi");
			// Checked for both null and empty, so the label appears alone when no due date was
			// saved.
			if(yuchanqi != null && yuchanqi.length()>0){
				
				textView22.setText("预产期"+yuchanqi);
			}else{
				textView22.setText("预产期");
			}
			textView22.setTextColor(getResources().getColor(R.color.pink));
		}else if(stauts.equals("1003")){
			
			String babybirthday = PelveviaSharedUtil.getBabybirthday(getApplicationContext(), "babayBirthday");
			// The stored birthday is appended directly after the label, with no check for empty.
			textView32.setText("宝宝生日"+babybirthday);
			textView32.setTextColor(getResources().getColor(R.color.pink));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("切换状态"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Same page name as in onPageStart, so MobclickAgent counts the pair as one page view.
		MobclickAgent.onPageEnd("切换状态"); 
        MobclickAgent.onPause(this);
	}
}

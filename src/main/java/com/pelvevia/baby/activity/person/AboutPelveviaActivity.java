/*
 * Shows an about screen whose only runtime content is the installed app's version name, put after
 * a fixed label. The visible period is reported to MobclickAgent by the paired onResume and
 * onPause calls.
 */
package com.pelvevia.baby.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @ClassName: AboutPelveviaActivity
 * @Description: 关于麦绿宝贝
 *
 */
public class AboutPelveviaActivity extends BaseActivity{
	private TextView verson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_aboutmailv);
		
		titleText.setText("关于麦绿宝贝");
		titleView.setVisibility(View.GONE);
		
		verson = (TextView) findViewById(R.id.verson);
		// Read on every creation, so a version name of 2.1 shows as V2.1 after the label with no
		// code change.
		verson.setText("版本号:V"+AbAppUtil.getAppVersionName(this));
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("关于麦绿宝贝"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Same page name as in onPageStart, so the two calls pair into one page visit.
		MobclickAgent.onPageEnd("关于麦绿宝贝"); 
        MobclickAgent.onPause(this);
	}
}

/*
 * Builds the message centre as a sliding tab view with three fragment tabs: system, activity and
 * doctor, in that order. The optional extra type picks the starting tab, with "1" to "3" mapping
 * to indices 0 to 2; with no extra the first tab opens.
 */
package com.pelvevia.baby.activity.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ab.view.sliding.AbSlidingTabView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消息中心：系统 / 活动 / 医生三个标签，extra type 为 "1".."3" 时打开对应标签
 */
public class MyMessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_mymessage);
		titleText.setText("消息");
		AbSlidingTabView tabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new XtMessageActivity());
		fragments.add(new HdMessageActivity());
		fragments.add(new YsMessageActivity());
		String type = getIntent().getStringExtra("type");
		// Example: type "2" gives index 1, which is the activity tab.
		tabView.setCurrentItem(type == null ? 0 : Integer.parseInt(type) - 1);
		tabView.addItemViews(Arrays.asList("系统", "活动", "医生"), fragments);
	}
}

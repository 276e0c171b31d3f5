/*
 * Shows fixed setup steps for the weighing scale as scrollable text.
 */
package com.pelvevia.baby.activity.discover.device;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 体重秤如何安装
 */
public class ActInstall extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("如何安装");
		TextView steps = new TextView(this);
		steps.setPadding(40, 40, 40, 40);
		steps.setText("1. 打开体重秤背面的电池盖，装入电池。\n2. 把体重秤放在坚硬平整的地面上。\n"
				+ "3. 在手机上打开蓝牙。\n4. 输入或扫描秤底的 SN 码，点击绑定。\n5. 赤脚站上体重秤，数据会自动记录。");
		// The ScrollView keeps every step reachable on short screens or with large fonts.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(steps);
		setContentView(scroll);
	}
}

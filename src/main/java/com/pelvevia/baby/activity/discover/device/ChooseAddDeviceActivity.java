/*
 * Lists the three device kinds from KINDS and opens ActAddDevice for the tapped one. It passes the
 * kind's code and the incoming userID, then closes itself.
 */
package com.pelvevia.baby.activity.discover.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 添加设备：先选种类（1 血压计、2 体重秤、3 血糖仪），再到 ActAddDevice 绑定
 */
public class ChooseAddDeviceActivity extends Activity {
	/**
	 * Each pair is a code and a label; the code is sent as deviceType and the label is shown.
	 */
	static final String[][] KINDS = { { "1", "血压计" }, { "2", "体重秤" }, { "3", "血糖仪" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择设备");
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		for (final String[] kind : KINDS) {
			TextView row = new TextView(this);
			row.setText(kind[1]);
			row.setTextSize(18);
			row.setPadding(40, 40, 40, 40);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ChooseAddDeviceActivity.this, ActAddDevice.class);
					intent.putExtra("userID", getIntent().getStringExtra("userID"));
					intent.putExtra("deviceType", kind[0]);
					startActivity(intent);
					// Finishing here means going back from ActAddDevice skips this chooser.
					finish();
				}
			});
			list.addView(row);
		}
		setContentView(list);
	}
}

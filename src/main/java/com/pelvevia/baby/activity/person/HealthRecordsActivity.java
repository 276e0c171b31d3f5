/*
 * Reuses HealthEditActivity unchanged, only supplying the title 健康档案 when the intent has none.
 */
package com.pelvevia.baby.activity.person;

import android.os.Bundle;

/**
 * 健康档案（我的历程）：档案的第一级，各分区（clickType 7）再打开 HealthEditActivity。
 * 不带 key 时 record/getsub 返回第一级。
 */
public class HealthRecordsActivity extends HealthEditActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the extra is already present when the parent's onCreate
		// runs.
		if (getIntent().getStringExtra("title") == null) {
			getIntent().putExtra("title", "健康档案");
		}
		super.onCreate(savedInstanceState);
	}
}

/*
 * Shows a detail screen: it reads the "name" and "desc" extras from the launching intent, puts
 * name in the inherited title view and puts desc in bc_text.
 */
package com.pelvevia.baby.activity.discover.bchao;

import android.os.Bundle;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;

public class BChaoDetailActivity extends BaseActivity implements InitActivityInterFace {

	private String name; // 传过来的名称
	private String desc; // 传过来的内容

	private TextView bc_text; // 显示传过来的内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_bchao_detail);
		// 显示传过来的名称
		name = getIntent().getExtras().getString("name");
		desc = getIntent().getExtras().getString("desc");
		titleText.setText(name);
		// initView must run before initData, because initData writes into bc_text, which stays
		// null until initView finds it.
		this.initView();
		this.initData();
	}

	@Override
	public void initView() {
		bc_text = (TextView) findViewById(R.id.bc_text);
	}

	@Override
	public void initData() {
		// 将传过来的内容显示在布局中
		bc_text.setText(desc);
	}
}

/*
 * Shows a full-screen guide overlay chosen by the "type" extra and closes on any tap. "daren",
 * "shaitu" and "tianjia" each set a background image. "daren_xq" uses the transparent tint and
 * reveals a separate image. Any other value keeps the layout as inflated.
 */
package com.pelvevia.baby.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvevia.baby.R;

/**
 * 弹出遮罩界面
 *
 */
public class DialogYingDaoActivity extends Activity {
	private Context context;
	private RelativeLayout dialog_yingdao_layout;
	private ImageView drx_xq_yingdao;
	/** 判断进入的入口，来决定内容布局显示 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_yingdao);
		context = this;

		// The intent must carry extras, or getExtras() is null and this throws; a bundle without
		// "type" keeps "" and shows no guide.
		if (getIntent().getExtras().getString("type") != null) {
			type = getIntent().getExtras().getString("type");
		}

		dialog_yingdao_layout = (RelativeLayout) findViewById(R.id.dialog_yingdao_layout);
		drx_xq_yingdao = (ImageView) findViewById(R.id.drx_xq_yingdao);

		// 判断内容显示
		if (type.equals("daren")) {
			dialog_yingdao_layout.setBackgroundResource(R.drawable.iv_guide_nutrition);
		} else if (type.equals("shaitu")) {
			dialog_yingdao_layout.setBackgroundResource(R.drawable.iv_guide_shaitu);
		} else if (type.equals("daren_xq")) {
			dialog_yingdao_layout.setBackgroundColor(getResources().getColor(
					R.color.transparent_dialog));
			drx_xq_yingdao.setVisibility(View.VISIBLE);
		} else if (type.equals("tianjia")) {
			dialog_yingdao_layout.setBackgroundResource(R.drawable.iv_giude_miaoshu);
		}

		dialog_yingdao_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

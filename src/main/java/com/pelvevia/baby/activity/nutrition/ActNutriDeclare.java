/*
 * Static explanation screen: it inflates its layout into the base activity's frame and sets the
 * title, with no other logic.
 */
package com.pelvevia.baby.activity.nutrition;

import android.os.Bundle;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;

/**
 * 食材库说明：绿 / 黄 / 红三色健康评级的含义。
 */
public class ActNutriDeclare extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.act_nutri_declare);
		titleText.setText("说明");
	}
}

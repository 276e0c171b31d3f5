/*
 * onCreate inflates a shared title bar layout into the bar that AbActivity provides. It exposes
 * the back button, title text, right-hand text and right-hand icon as protected fields for
 * subclasses to fill and show. Subclasses must call super.onCreate first, because these fields are
 * null until it runs.
 */
package com.pelvevia.baby.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.pelvevia.baby.R;
import com.pelvevia.baby.util.SystemBarTintManager;

/**
 * 界面基类：标题栏（返回、标题、右侧文字和图标按钮），内容由 setAbContentView 放在标题栏下面
 */
public class BaseActivity extends AbActivity {

	protected View titleView;
	protected ImageButton backLeft;
	protected TextView titleText;
	protected TextView titleRight;
	protected ImageView iBtn_titlebar_right;
	protected LayoutInflater inflater;
	protected SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		LinearLayout titleBar = super.getTitleBar();
		// The parent is passed only so layout params come from titleBar; the view is attached
		// explicitly on the next line.
		titleView = getLayoutInflater().inflate(R.layout.activity_base_titlebar, titleBar, false);
		titleBar.addView(titleView);
		backLeft = (ImageButton) titleView.findViewById(R.id.iBtn_titlebar_left);
		titleText = (TextView) titleView.findViewById(R.id.tv_titlebar_title);
		titleRight = (TextView) titleView.findViewById(R.id.tv_titlebar_right);
		iBtn_titlebar_right = (ImageView) titleView.findViewById(R.id.iBtn_titlebar_right);
		// By default back just finishes. A subclass can set its own listener on backLeft, and the
		// later listener replaces this one.
		backLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

// Stand-in for andbase's AbListViewHeader: the pull-to-refresh header (progress bar + state text), built in code.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private ProgressBar progressBar;
	private TextView tipsTextView;
	private int state = -1;

	public AbListViewHeader(Context context) {
		this(context, null);
	}

	public AbListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setMinimumHeight((int) (60 * density));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar, new LayoutParams((int) (24 * density), (int) (24 * density)));
		tipsTextView = new TextView(context);
		tipsTextView.setPadding((int) (10 * density), 0, 0, 0);
		addView(tipsTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setState(STATE_NORMAL);
	}

	/** 下拉 / 松开 / 刷新中 */
	public void setState(int state) {
		if (this.state == state) {
			return;
		}
		this.state = state;
		progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (state == STATE_READY) {
			tipsTextView.setText("松开刷新");
		} else if (state == STATE_REFRESHING) {
			tipsTextView.setText("正在刷新...");
		} else {
			tipsTextView.setText("下拉刷新");
		}
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}
}

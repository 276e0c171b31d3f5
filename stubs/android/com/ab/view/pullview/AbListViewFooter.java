// Stand-in for andbase's AbListViewFooter: the load-more footer (progress bar + state text), built in code.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewFooter extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	private ProgressBar progressBar;
	private TextView tipsTextView;
	private int state = -1;

	public AbListViewFooter(Context context) {
		this(context, null);
	}

	public AbListViewFooter(Context context, AttributeSet attrs) {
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

	/** 上拉 / 松开 / 加载中 */
	public void setState(int state) {
		if (this.state == state) {
			return;
		}
		this.state = state;
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (state == STATE_READY) {
			tipsTextView.setText("松开载入更多");
		} else if (state == STATE_LOADING) {
			tipsTextView.setText("正在加载...");
		} else {
			tipsTextView.setText("载入更多");
		}
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}
}

// Stand-in for andbase's pull header and load-more footer: a progress bar and a state text, built in code.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class AbListViewStateView extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	/** 刷新中 / 加载中 */
	static final int STATE_BUSY = 2;

	final ProgressBar progressBar;
	private final TextView tipsTextView;
	private final String[] texts;
	private int state = -1;

	AbListViewStateView(Context context, AttributeSet attrs, String... texts) {
		super(context, attrs);
		this.texts = texts;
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

	/** texts: 平常 / 松开 / 进行中 */
	public void setState(int state) {
		if (this.state == state) {
			return;
		}
		this.state = state;
		progressBar.setVisibility(state == STATE_BUSY ? View.VISIBLE : View.GONE);
		tipsTextView.setText(texts[state]);
	}
}

// Stand-in for andbase's AbListViewHeader: the pull-to-refresh header (progress bar + state text), built in code.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class AbListViewHeader extends AbListViewStateView {

	public static final int STATE_REFRESHING = STATE_BUSY;

	public AbListViewHeader(Context context) {
		this(context, null);
	}

	public AbListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs, "下拉刷新", "松开刷新", "正在刷新...");
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}
}

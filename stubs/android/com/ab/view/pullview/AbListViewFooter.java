// Stand-in for andbase's AbListViewFooter: the load-more footer (progress bar + state text), built in code.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class AbListViewFooter extends AbListViewStateView {

	public static final int STATE_LOADING = STATE_BUSY;

	public AbListViewFooter(Context context) {
		this(context, null);
	}

	public AbListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs, "载入更多", "松开载入更多", "正在加载...");
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}
}

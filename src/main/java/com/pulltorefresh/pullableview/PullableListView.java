/*
 * Subclass under an older package name that adds nothing: both constructors go straight to the
 * parent PullableListView, so layouts naming this class behave exactly like the parent.
 */
package com.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧页面用的可拉动 ListView，同新版
 * {@link com.pelvevia.baby.customview.pulltorefresh.pullableview.PullableListView}。
 */
public class PullableListView extends com.pelvevia.baby.customview.pulltorefresh.pullableview.PullableListView {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * A ScrollView that passes each new vertical scroll offset to one optional listener, from inside
 * the framework's onScrollChanged callback.
 */
package com.pelvevia.baby.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报告纵向滚动位置的 ScrollView，套餐列表用它让标签栏在滚到顶部后停住（吸顶）。
 * 拖动和惯性滑动都会经过 onScrollChanged，所以每个位置都会报出来。
 */
public class MyScrollViewTitle extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener onScrollListener;

	public MyScrollViewTitle(Context context) {
		super(context);
	}

	public MyScrollViewTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// t is the new scroll offset in pixels. The horizontal offsets and the old values are
			// not passed on.
			onScrollListener.onScroll(t);
		}
	}
}

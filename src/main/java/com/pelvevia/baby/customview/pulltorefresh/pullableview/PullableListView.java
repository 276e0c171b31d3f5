/*
 * Reports to PullToRefreshLayout whether this list is at its first or last row, judged from the
 * visible child views and the list's padding.
 */
package com.pelvevia.baby.customview.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 放在 PullToRefreshLayout 里的 ListView：第一行完整露出（或没有数据）时可以下拉，
 * 最后一行完整露出时可以上拉。
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// An empty list may always be pulled down to refresh but never pulled up to load.
		if (getCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		// The first row must be showing and its top must not be scrolled above the top padding.
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return false;
		}
		// Child views cover only the visible positions, so the last visible position minus the
		// first visible position gives the child index of the last row.
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		return getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getMeasuredHeight() - getPaddingBottom();
	}
}

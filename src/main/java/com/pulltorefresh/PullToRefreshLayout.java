/*
 * Subclass kept under an older package that adds its own OnRefreshListener type, whose callbacks
 * receive this class. setOnRefreshListener wraps the given listener in an adapter for the parent's
 * listener type. The adapter passes this instance rather than the parent-typed argument, so
 * callers get their own type back; a null listener clears the parent's listener.
 */
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧页面用的下拉刷新容器。行为全部来自新版
 * {@link com.pelvevia.baby.customview.pulltorefresh.PullToRefreshLayout}，
 * 这里只是保留旧的包名和回调类型（回调参数是本类）。
 */
public class PullToRefreshLayout extends com.pelvevia.baby.customview.pulltorefresh.PullToRefreshLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final OnRefreshListener listener) {
		if (listener == null) {
			// The cast selects the parent's overload; a bare null would be ambiguous between the
			// two setOnRefreshListener methods.
			super.setOnRefreshListener((com.pelvevia.baby.customview.pulltorefresh.PullToRefreshLayout.OnRefreshListener) null);
			return;
		}
		super.setOnRefreshListener(new com.pelvevia.baby.customview.pulltorefresh.PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(com.pelvevia.baby.customview.pulltorefresh.PullToRefreshLayout layout) {
				// Passing PullToRefreshLayout.this instead of layout gives the caller the subclass
				// type without a cast.
				listener.onRefresh(PullToRefreshLayout.this);
			}

			@Override
			public void onLoadMore(com.pelvevia.baby.customview.pulltorefresh.PullToRefreshLayout layout) {
				listener.onLoadMore(PullToRefreshLayout.this);
			}
		});
	}
}

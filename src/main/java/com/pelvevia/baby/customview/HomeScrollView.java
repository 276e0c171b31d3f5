/*
 * Forwards each scroll-offset change of the ScrollView to one optional listener, passing itself
 * with the new and old offsets.
 */
package com.pelvevia.baby.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 首页的 ScrollView，把每次滚动位置的变化报给监听者（用来渐显标题栏）。
 */
public class HomeScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(View v, int l, int t, int oldl, int oldt);
	}

	/**
	 * Holds one listener only; setting another replaces it, and null stops the callbacks.
	 */
	private OnScrollChangedListener onScrollChangedListener;

	public HomeScrollView(Context context) {
		super(context);
	}

	public HomeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.onScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The super call runs first, so the listener sees the view already scrolled.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}

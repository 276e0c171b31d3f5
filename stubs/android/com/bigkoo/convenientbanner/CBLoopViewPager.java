// Stand-in for bigkoo ConvenientBanner's CBLoopViewPager (local fork with setIsPagingEnabled): the banner's ViewPager, whose swiping can be turned off.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CBLoopViewPager extends ViewPager {

	private boolean isPagingEnabled = true;

	public CBLoopViewPager(Context context) {
		super(context);
	}

	public CBLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 是否允许手指翻页 */
	public void setIsPagingEnabled(boolean enabled) {
		isPagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isPagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isPagingEnabled && super.onTouchEvent(ev);
	}
}

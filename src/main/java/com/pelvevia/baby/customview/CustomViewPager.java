/*
 * A ViewPager that ignores all touch input, so only code calling setCurrentItem changes the page.
 */
package com.pelvevia.baby.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主界面的 ViewPager：页面只由底部标签切换，不响应左右滑动，
 * 所以首页里的轮播图、讲座等横向控件能拿到全部的横向手势。
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepting lets child views keep every gesture.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	/** 点标签直接跳到目标页，不经过中间的页面 */
	@Override
	public void setCurrentItem(int item) {
		// The two-argument setCurrentItem is not overridden, so calling it with true still
		// animates.
		super.setCurrentItem(item, false);
	}
}

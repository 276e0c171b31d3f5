/*
 * Adds nothing to ScrollView except the two standard constructors, so it behaves exactly like a
 * plain ScrollView under its own type.
 */
package com.pelvevia.baby.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 评论页外层的 ScrollView。调用方在抬手时比较 getScrollY()+getHeight()
 * 与第一个子 View 的高度来判断是否滚到底部并加载下一页评论。
 */
public class ScrollBottomScrollView extends ScrollView {

	public ScrollBottomScrollView(Context context) {
		super(context);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

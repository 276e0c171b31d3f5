/*
 * Lets a ListView sit inside a scroll container: it always measures to the full height of all its
 * rows, so the outer container does the scrolling, not the list.
 */
package com.pelvevia.baby.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：按全部行的高度测量自己，不再自己滚动。
 */
public class ListViewForScrollview extends ListView {

	public ListViewForScrollview(Context context) {
		super(context);
	}

	public ListViewForScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size makes ListView add up every row's height; shifting by two
		// keeps the size inside the bits a MeasureSpec has room for.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

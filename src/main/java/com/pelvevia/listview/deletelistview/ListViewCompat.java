/*
 * On each ACTION_DOWN, finds the SlideView row under the finger and keeps it for the rest of the
 * gesture, passing every event to it. Once the row reports a horizontal slide, later events reach
 * the list's own handling only as a cancel. This stops item clicks, long presses and list
 * scrolling for that gesture.
 */
package com.pelvevia.listview.deletelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行是 {@link SlideView} 的 ListView：把触摸事件转给手指下的那一行，让它左右滑动；
 * 横向滑动时不把这次手势当成点击行。
 */
public class ListViewCompat extends ListView {

	private SlideView mFocusedItemView;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			// pointToPosition returns an adapter position, so subtracting the first visible
			// position turns it into a child index; a row that is not a SlideView clears the kept
			// row.
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			mFocusedItemView = child instanceof SlideView ? (SlideView) child : null;
		}
		// The row is asked before the action is checked, so it receives every event, including the
		// down; the down itself always goes on to the list.
		if (mFocusedItemView != null && mFocusedItemView.onRequireTouchEvent(event)
				&& event.getAction() != MotionEvent.ACTION_DOWN) {
			// The copy keeps the event's coordinates and time with only the action changed, and is
			// recycled after use.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(event);
	}
}

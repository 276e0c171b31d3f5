/*
 * Builds one child per adapter item each time the data changes, lays them side by side, and
 * scrolls the row through the view's own scroll offset. A GestureDetector fed from
 * dispatchTouchEvent turns drags into scrollTo calls, flings into a Scroller run that
 * computeScroll follows, and confirmed taps into performItemClick. scrollTo is clamped to the
 * content width, so every scroll path stays between 0 and maxScroll.
 */
package com.pelvevia.baby.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表（分类栏、视频选集）：适配器的每一项从左到右排开，左右拖动或甩动滚动，
 * 点一项回调 OnItemClickListener。项数都不多，所以每次数据变化时一次建好全部子 View。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Set by the data observer and by setAdapter, cleared by rebuildChildren; the next measure or
	 * layout pass rebuilds the children.
	 */
	private boolean mDataChanged;
	/**
	 * A position waiting for the next layout, when child positions are known; -1 means none.
	 */
	private int mPendingSelection = -1;
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// requestLayout makes the next pass rebuild the children from the new data.
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling, so a touch catches the row where it is.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// For a mainly horizontal drag, asks the parents not to take the gesture, for
				// example an enclosing vertical ScrollView.
				if (Math.abs(dx) > Math.abs(dy) && getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// dx is the old position minus the new one, so adding it moves the content with
				// the finger.
				scrollTo(getScrollX() + (int) dx, 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// The velocity is negated because a leftward fling (negative vx) must increase
				// scrollX; the fling is bounded to 0..maxScroll.
				mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
				postInvalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Adding the scroll offset turns the touch point into content coordinates, where
				// the children are laid out.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
						// The child index equals the adapter position, because rebuildChildren
						// adds every item in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// New data starts at the left edge.
		scrollTo(0, 0);
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** 滚到让第 position 项靠左显示（能滚多远滚多远） */
	@Override
	public void setSelection(int position) {
		// Applied in onLayout after the children are placed; a position out of range is dropped.
		mPendingSelection = position;
		requestLayout();
	}

	private int maxScroll() {
		int content = 0;
		if (getChildCount() > 0) {
			// Content ends at the right edge of the last child plus the right padding; children
			// ending at 900 with padding 10 in a 400-wide view allow scrolling up to 510.
			content = getChildAt(getChildCount() - 1).getRight() + getPaddingRight();
		}
		return Math.max(0, content - getWidth());
	}

	@Override
	public void scrollTo(int x, int y) {
		// Every drag, fling and selection passes through this clamp, and the vertical offset is
		// always forced to 0.
		super.scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
	}

	private void rebuildChildren() {
		// The InLayout variants add and remove views without requesting another layout, which
		// matters because this runs inside measure and layout.
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// No convertView is passed, so the adapter makes a new view for each item on every
			// rebuild.
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				// Items without params get wrap-content width and full height.
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
		mDataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			rebuildChildren();
		}
		int vPad = getPaddingTop() + getPaddingBottom();
		int maxHeight = 0, totalWidth = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// A fixed width is kept exactly; wrap_content and match_parent both get the child's
			// own width, since the row has no set width to fill.
			int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			// Height follows the usual rules against this view's height minus its vertical
			// padding.
			child.measure(ws, getChildMeasureSpec(heightMeasureSpec, vPad, lp.height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			totalWidth += child.getMeasuredWidth();
		}
		// Width is the sum of the children plus padding, and height the tallest child plus
		// padding, each limited by the parent.
		setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec), resolveSize(maxHeight + vPad, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mDataChanged) {
			// The data changed after the last measure, so the new children are built and measured
			// at the size already assigned before they are placed.
			rebuildChildren();
			measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Example: a pending position whose child starts at 310, with left padding 10, scrolls to
		// 300, clamped to maxScroll.
		if (mPendingSelection >= 0 && mPendingSelection < getChildCount()) {
			scrollTo(getChildAt(mPendingSelection).getLeft() - getPaddingLeft(), 0);
		} else {
			// Re-clamps the current offset, which matters when the content got narrower.
			scrollTo(getScrollX(), 0);
		}
		mPendingSelection = -1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first, and the gesture detector always sees it too, so drags and
		// taps work even when a child consumes the touch.
		boolean handled = super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev) || handled;
	}

	@Override
	public void computeScroll() {
		// While a fling runs, each frame moves to the scroller's position and requests another
		// frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}

/*
 * List row laid out horizontally: its first child is a full-width FrameLayout holding the caller's
 * content, and its second is an 80dp delete block. Revealing the block scrolls the row's content
 * left, with scrollX running from 0 to the block width. ListViewCompat feeds touch events to
 * onRequireTouchEvent. That method tracks the finger, decides when the gesture becomes a
 * horizontal slide, and on release starts a Scroller run to fully open or closed. computeScroll
 * drives that run frame by frame. OnSlideListener hears a start on every down and the target state
 * on every release.
 */
package com.pelvevia.listview.deletelistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.pelvevia.baby.R;

/**
 * 可左滑删除的列表行：行内容（setContentView）右边藏着一个“删除”块（id 为 R.id.holder），
 * 向左滑动把它露出来，松手时过了四分之三就停在打开状态，否则收回。
 * 触摸事件由 {@link ListViewCompat} 转给 {@link #onRequireTouchEvent}。
 */
public class SlideView extends LinearLayout {

	/**
	 * Status values passed to OnSlideListener.
	 */
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		/** status：0 收起，1 开始滑动，2 已打开 */
		void onSlide(View view, int status);
	}

	private final FrameLayout mViewContent;
	/**
	 * Delete block width in pixels, which is also the largest scrollX: 80dp is 240px at density 3.
	 */
	private final int mHolderWidth;
	private final Scroller mScroller;
	/**
	 * Minimum travel from the press point before a move can count as a slide.
	 */
	private final int mTouchSlop;
	private OnSlideListener mOnSlideListener;
	/**
	 * mDownX is the press point for the slop test; mLastX and mLastY hold the previous event and
	 * give the per-move deltas.
	 */
	private float mDownX, mLastX, mLastY;
	private boolean mSliding;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		mHolderWidth = (int) (80 * density);

		mViewContent = new FrameLayout(context);
		// MATCH_PARENT width fills the row, so the holder added after it lies past the right edge
		// until scrolled in.
		addView(mViewContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout holder = new LinearLayout(context);
		// The id lets callers find the delete block; being clickable, it consumes its own taps.
		holder.setId(R.id.holder);
		holder.setGravity(Gravity.CENTER);
		holder.setBackgroundColor(Color.rgb(255, 80, 80));
		holder.setClickable(true);
		TextView delete = new TextView(context);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		holder.addView(delete);
		addView(holder, new LayoutParams(mHolderWidth, LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view) {
		mViewContent.removeAllViews();
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** 收起 */
	public void shrink() {
		// A row that is already closed skips the animation.
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/**
	 * 处理列表转来的触摸事件；返回 true 表示这次手势是横向滑动（列表不应再当成点击）。
	 */
	public boolean onRequireTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops any running settle animation, so the drag starts from the current scrollX.
			mScroller.forceFinished(true);
			mDownX = mLastX = x;
			mLastY = y;
			mSliding = false;
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - mLastX, dy = y - mLastY;
			mLastX = x;
			mLastY = y;
			// Example: with a 16px slop, a drag 20px left of the press whose last step moved more
			// sideways than vertically starts sliding. Once set, mSliding stays true until the
			// next down, even if the finger turns vertical.
			if (!mSliding && Math.abs(x - mDownX) > mTouchSlop && Math.abs(dx) >= Math.abs(dy)) {
				mSliding = true;
			}
			if (mSliding) {
				// Moving left makes dx negative and raises scrollX, clamped to 0..mHolderWidth:
				// scrollX 230 and dx -20 with a 240px block give 240, not 250.
				scrollTo(Math.max(0, Math.min(mHolderWidth, (int) (getScrollX() - dx))), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Example: with a 240px block the threshold is 180px, so releasing at 190 opens fully
			// and releasing at 170 closes. The listener hears the target on every up or cancel,
			// even a plain tap.
			int target = getScrollX() > mHolderWidth * 0.75f ? mHolderWidth : 0;
			smoothScrollTo(target);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, target == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
			}
			break;
		}
		return mSliding;
	}

	private void smoothScrollTo(int destX) {
		int delta = destX - getScrollX();
		// The duration is 3ms per pixel, so closing from 240px takes 720ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the run lasts; each step scrolls and asks for
		// another frame until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}

/*
 * A container that moves its single content child down or up by pullDownY or pullUpY, with
 * code-built hint views laid out above and below it. dispatchTouchEvent watches every gesture and
 * changes the offsets and the state number. A pull past 60dp arms refresh or load, and release
 * calls the listener. The hideStep runnable animates the offsets back, holding the header or
 * footer open while REFRESHING or LOADING. refreshFinish or loadmoreFinish then sets DONE, and
 * after a one-second pause the offsets are animated to zero and the state returns to INIT.
 */
package com.pelvevia.baby.customview.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvevia.baby.customview.pulltorefresh.pullableview.Pullable;

/**
 * 下拉刷新、上拉加载的容器。布局里只放一个内容 View（最好实现 {@link Pullable}，
 * 否则按它能否再往上/往下滚来判断）；头部和底部的提示由本类用代码建立。
 * 内容到顶时下拉、到底时上拉，拉过提示的高度松手就进入刷新/加载，
 * 回调 {@link OnRefreshListener}；调用方完成后用 refreshFinish / loadmoreFinish
 * 告诉结果（0 成功，其他失败），提示停留一秒后收回。
 */
public class PullToRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉加载 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/**
	 * State machine: INIT → RELEASE_TO_REFRESH/RELEASE_TO_LOAD while pulling, → REFRESHING/LOADING
	 * on release, → DONE after a finish call, → INIT once the offsets are back at zero.
	 */
	public static final int INIT = 0;
	public static final int RELEASE_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	public static final int RELEASE_TO_LOAD = 3;
	public static final int LOADING = 4;
	public static final int DONE = 5;

	private int state = INIT;
	private OnRefreshListener mListener;
	private final TextView headView;
	private final TextView footView;
	private final float refreshDist;
	private final float loadmoreDist;
	/** 内容下移 / 上移的距离 */
	private float pullDownY, pullUpY;
	private float lastY;
	/**
	 * Cleared by a second finger, so multi-touch cannot start a new pull until the next DOWN.
	 */
	private boolean canPull = true;
	private final float density;

	/**
	 * One animation frame every 10 ms. The header target is refreshDist while REFRESHING, so the
	 * header stays open, and zero otherwise; the footer works the same way. The step is the larger
	 * of 6dp and one fifth of the larger remaining distance. With density 2, a pullDownY of 200
	 * aiming at 120 moves by 16 to 184.
	 */
	private final Runnable hideStep = new Runnable() {
		@Override
		public void run() {
			float downTarget = state == REFRESHING ? refreshDist : 0;
			float upTarget = state == LOADING ? loadmoreDist : 0;
			float step = Math.max(6 * density, Math.max(Math.abs(pullDownY - downTarget), Math.abs(pullUpY - upTarget)) / 5);
			pullDownY = approach(pullDownY, downTarget, step);
			pullUpY = approach(pullUpY, upTarget, step);
			if (pullDownY == downTarget && pullUpY == upTarget) {
				// A refresh that is still running keeps its state. Only a finished one is reset
				// when the animation arrives.
				if (state == DONE) {
					changeState(INIT);
				}
			} else {
				postDelayed(this, 10);
			}
			// Offsets take effect only in onLayout, so each frame needs a layout pass.
			requestLayout();
		}
	};

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		// The 60dp pull needed to arm refresh or load is also the hint views' height, so an armed
		// pull shows the whole hint.
		refreshDist = 60 * density;
		loadmoreDist = 60 * density;
		headView = hintView(context);
		footView = hintView(context);
		// The hint views are the layout's own children. content() skips them to find the child
		// given in the layout.
		addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist));
		addView(footView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) loadmoreDist));
		changeState(INIT);
	}

	private TextView hintView(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(Color.rgb(102, 102, 102));
		return tv;
	}

	private static float approach(float value, float target, float step) {
		// Lands exactly on the target when within one step, so the equality test in hideStep can
		// end the animation. For example, value 10, target 0 and step 12 give 0.
		if (Math.abs(value - target) <= step) {
			return target;
		}
		return value > target ? value - step : value + step;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 当前状态（INIT、REFRESHING 等） */
	public int getState() {
		return state;
	}

	/** 刷新结束，refreshResult：0 成功，其他失败 */
	public void refreshFinish(int refreshResult) {
		headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		finish();
	}

	/** 加载结束，loadmoreResult：0 成功，其他失败 */
	public void loadmoreFinish(int loadmoreResult) {
		footView.setText(loadmoreResult == SUCCEED ? "加载成功" : "加载失败");
		finish();
	}

	private void finish() {
		state = DONE;
		// After a pull, the result text stays for one second before the offsets animate away. With
		// no visible pull, INIT is set at once, which also resets the hint texts.
		if (pullDownY > 0 || pullUpY > 0) {
			removeCallbacks(hideStep);
			postDelayed(hideStep, 1000);
		} else {
			changeState(INIT);
		}
	}

	private void changeState(int to) {
		state = to;
		switch (to) {
		case INIT:
			headView.setText("下拉刷新");
			footView.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			headView.setText("释放立即刷新");
			break;
		case REFRESHING:
			headView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			footView.setText("释放立即加载");
			break;
		case LOADING:
			footView.setText("正在加载...");
			break;
		}
	}

	/** 布局里给的内容 View */
	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v != headView && v != footView) {
				return v;
			}
		}
		return null;
	}

	private boolean canPullDown(View v) {
		// Without a Pullable, the content counts as at the top when it cannot scroll up any
		// further.
		return v instanceof Pullable ? ((Pullable) v).canPullDown() : !v.canScrollVertically(-1);
	}

	private boolean canPullUp(View v) {
		return v instanceof Pullable ? ((Pullable) v).canPullUp() : !v.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View content = content();
		if (content == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			// A new touch stops any return animation, so the user can grab a pull that is partly
			// retracted.
			removeCallbacks(hideStep);
			canPull = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			canPull = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = (ev.getY() - lastY) / 2; // 阻尼：手指移动两格，内容移动一格
			lastY = ev.getY();
			// An active downward pull keeps being tracked in either direction. A new one starts
			// only when the finger moves down, no upward pull exists, no load is running and the
			// content is at its top.
			if (pullDownY > 0 || (canPull && pullUpY == 0 && state != LOADING && dy > 0 && canPullDown(content))) {
				// Keeps the offset between zero and the layout height, so dragging back up ends
				// exactly at zero instead of going negative.
				pullDownY = Math.max(0, Math.min(getMeasuredHeight(), pullDownY + dy));
				// Crossing refreshDist either way switches between the armed and plain hints.
				// Other states, such as REFRESHING, are not changed by pulling.
				if (state == INIT && pullDownY >= refreshDist) {
					changeState(RELEASE_TO_REFRESH);
				} else if (state == RELEASE_TO_REFRESH && pullDownY < refreshDist) {
					changeState(INIT);
				}
			} else if (pullUpY > 0 || (canPull && state != REFRESHING && dy < 0 && canPullUp(content))) {
				pullUpY = Math.max(0, Math.min(getMeasuredHeight(), pullUpY - dy));
				if (state == INIT && pullUpY >= loadmoreDist) {
					changeState(RELEASE_TO_LOAD);
				} else if (state == RELEASE_TO_LOAD && pullUpY < loadmoreDist) {
					changeState(INIT);
				}
			}
			if (pullDownY > 0 || pullUpY > 0) {
				requestLayout();
				// 正在拉动时，不让内容把这次移动当成点击或滚动
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only an armed pull starts work. Releasing below the threshold just animates back.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			removeCallbacks(hideStep);
			// If the work finished while the finger was still down, the result is shown for a
			// second first. Otherwise the offsets animate at once toward the target for the
			// current state.
			postDelayed(hideStep, state == DONE ? 1000 : 0);
			break;
		}
		// Children always get the (possibly cancelled) event, but true is returned so this layout
		// keeps receiving the whole gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View content = content();
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int w = content == null ? 0 : content.getMeasuredWidth();
		int h = content == null ? 0 : content.getMeasuredHeight();
		// The layout's wanted size is the content's measured size; the hint views do not add to
		// it.
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		// A positive offset moves the content down, a negative one up. The header is placed
		// directly above the content and the footer directly below, so they come into view as the
		// content moves.
		int offset = (int) (pullDownY - pullUpY);
		View content = content();
		int contentBottom = offset + (content == null ? 0 : content.getMeasuredHeight());
		headView.layout(0, offset - headView.getMeasuredHeight(), w, offset);
		if (content != null) {
			content.layout(0, offset, w, contentBottom);
		}
		footView.layout(0, contentBottom, w, contentBottom + footView.getMeasuredHeight());
	}
}

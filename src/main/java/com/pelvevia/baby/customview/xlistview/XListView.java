/*
 * A ListView with a header and a footer built in code. onTouchEvent grows the header's height or
 * the footer content's bottom margin during a drag, and on release it either starts a refresh or
 * load or animates them back with a shared Scroller. mScrollHeader tells computeScroll which of
 * the two the Scroller is driving. The caller's scroll listener is wrapped, so onScroll can record
 * the total item count used to detect the bottom. The footer is added in the first setAdapter
 * call. stopRefresh and stopLoadMore clear the busy flags.
 */
package com.pelvevia.baby.customview.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉（或点底部）加载更多的 ListView。
 * 列表在顶部时下拉露出头部，拉过头部高度松手就进入刷新并回调 onRefresh；
 * 列表在底部时上拉，拉过 50dp 松手或点底部的“查看更多”就回调 onLoadMore。
 * 数据回来后由调用方 stopRefresh() / stopLoadMore() 收起。头部和底部都用代码建立。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新、加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	/**
	 * Damping for drags: an 18 px finger move changes the header or footer by 10 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;
	private final Scroller mScroller;
	/**
	 * True when the Scroller is animating the header's height, false when it is animating the
	 * footer's margin.
	 */
	private boolean mScrollHeader;
	/**
	 * -1 marks that no drag is being tracked; it is reset on every event other than DOWN or MOVE.
	 */
	private float mLastY = -1;
	/**
	 * Taken from onScroll, so it counts the header and footer too. Its last index is therefore the
	 * footer.
	 */
	private int mTotalItemCount;
	private final float density;

	private final LinearLayout mHeaderView;
	private final LinearLayout mHeaderContent;
	private final TextView mHeaderHint;
	private final ProgressBar mHeaderProgress;
	private final int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private final LinearLayout mFooterView;
	private final LinearLayout mFooterContent;
	private final TextView mFooterHint;
	private final ProgressBar mFooterProgress;
	private final int mPullLoadDelta;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		mScroller = new Scroller(context);
		// The list registers itself so it can track item counts. The overridden
		// setOnScrollListener stores the caller's listener, which is passed each call.
		super.setOnScrollListener(this);

		mHeaderHeight = (int) (60 * density);
		mPullLoadDelta = (int) (50 * density);
		mHeaderProgress = new ProgressBar(context);
		mHeaderHint = hintText(context);
		mHeaderContent = row(context, mHeaderProgress, mHeaderHint, mHeaderHeight);
		mHeaderView = new LinearLayout(context);
		// The header starts at height 0 with its 60dp content pinned to the bottom, so growing the
		// height reveals the content from below, as if pulled down.
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Added as a header that cannot be selected, so it sits at position 0.
		addHeaderView(mHeaderView, null, false);
		setHeaderState(STATE_NORMAL);

		mFooterProgress = new ProgressBar(context);
		mFooterHint = hintText(context);
		mFooterContent = row(context, mFooterProgress, mFooterHint, (int) (50 * density));
		mFooterView = new LinearLayout(context);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
		// The footer starts hidden and unclickable until the caller enables loading.
		setPullLoadEnable(false);
	}

	private TextView hintText(Context context) {
		TextView tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(Color.rgb(102, 102, 102));
		return tv;
	}

	private LinearLayout row(Context context, ProgressBar progress, TextView hint, int height) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		int size = (int) (24 * density);
		LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(size, size);
		plp.rightMargin = (int) (8 * density);
		row.addView(progress, plp);
		row.addView(hint);
		return row;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部放在最后，且要在 setAdapter 之前加入
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 是否允许下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE hides the hint but leaves the header in place; a header at height 0 takes no
		// space either way.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 是否允许加载更多（没有下一页时关掉，底部同时隐藏） */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Re-enabling loading clears any stuck busy flag and restores the normal footer hint.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			// The header animates down to zero, because mPullRefreshing is now false.
			resetHeaderHeight();
		}
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	private void setHeaderState(int state) {
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mHeaderHint.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_READY ? "松开刷新数据" : "下拉刷新");
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_READY ? "松开载入更多" : "查看更多");
	}

	private int getVisibleHeight() {
		// The header's open height is its layout height; height 0 means it is closed.
		return mHeaderView.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private int getFooterPull() {
		// The footer's pull distance is stored as the bottom margin of its content, which pushes
		// the footer taller.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterPull(int pull) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, pull);
		mFooterContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setVisibleHeight((int) delta + getVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// While a refresh is running the hint stays on 正在加载...; otherwise it shows 松开刷新数据 once
			// the header passes 60dp.
			setHeaderState(getVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list pinned to its top while the header grows.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		// Nothing to animate if the header is closed, or if a refresh is running and the header is
		// not taller than its content.
		if (height == 0 || (mPullRefreshing && height <= mHeaderHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
		mScrollHeader = true;
		// Animates from the current height to the content height while refreshing, or to zero
		// otherwise, over 400 ms. A refreshing header at 150 px with a 120 px content height moves
		// by -30.
		mScroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int pull = getFooterPull() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// The threshold is checked before the margin is clamped at zero.
			setFooterState(pull > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
		}
		setFooterPull(pull);
	}

	private void resetFooterHeight() {
		int pull = getFooterPull();
		if (pull > 0) {
			mScrollHeader = false;
			mScroller.startScroll(0, pull, 0, -pull, 400);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Blocks a second load while one is running, for example a tap on the footer during a pull
		// load.
		if (mPullLoading || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers gestures whose DOWN was not seen here, so the first MOVE does not measure from
		// -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulling down from the top grows the header. Once it is open, any move, in either
			// direction, keeps resizing it.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == mTotalItemCount - 1
					&& (getFooterPull() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			mLastY = -1;
			// Any end of the gesture (UP, CANCEL or others) resolves an open header first, and the
			// footer only if the header is closed.
			if (getFirstVisiblePosition() == 0 && getVisibleHeight() > 0) {
				// Crossing the content height starts a refresh. resetHeaderHeight then settles the
				// header at that height instead of zero.
				if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getFooterPull() > 0) {
				// Releasing past 50dp starts a load, and the footer margin always animates back to
				// zero.
				if (getFooterPull() > mPullLoadDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// ListView still handles every event, so normal scrolling and clicks keep working
		// alongside the pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollHeader) {
				// Each frame applies the Scroller's current Y to whichever part it animates.
				// postInvalidate keeps frames coming until the animation ends.
				setVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterPull(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Recorded before the caller's listener is called, for the bottom check in onTouchEvent.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}

// Stand-in for andbase's AbPullToRefreshView: wraps one scrolling child; pulled down at its top it refreshes, pulled up at its bottom it loads more.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 头部在内容上方,底部在内容下方,都在可见区外;拉动时整体滚动(scrollY)把它们露出来。
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final AbListViewHeader mHeaderView;
	private final AbListViewFooter mFooterView;
	private boolean mEnablePullRefresh = true;
	private boolean mEnableLoadMore = true;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private int mPullState = PULL_NONE;
	private float mDownY;
	private final int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new AbListViewHeader(context);
		mFooterView = new AbListViewFooter(context);
		addView(mHeaderView);
		addView(mFooterView);
	}

	public AbListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public AbListViewFooter getFooterView() {
		return mFooterView;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		mEnableLoadMore = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	/** 刷新完成,收起头部 */
	public void onHeaderRefreshFinish() {
		mRefreshing = false;
		mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
		scrollTo(0, 0);
	}

	/** 加载完成,收起底部 */
	public void onFooterLoadFinish() {
		mLoading = false;
		mFooterView.setState(AbListViewFooter.STATE_NORMAL);
		scrollTo(0, 0);
	}

	/** 内容:第一个不是头部/底部的子视图 */
	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int contentHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mHeaderView || child == mFooterView) {
				measureChild(child, widthMeasureSpec, unspecified);
			} else if (child.getVisibility() != GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (lp.height == 0 && lp.weight > 0) {
					// 按权重占满剩下的高度
					int rest = height - contentHeight - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
					child.measure(getChildMeasureSpec(widthMeasureSpec,
							getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
							MeasureSpec.makeMeasureSpec(Math.max(0, rest), MeasureSpec.EXACTLY));
				} else {
					measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, contentHeight);
				}
				contentHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
				width = Math.max(width, child.getMeasuredWidth());
			}
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
					? Math.min(height, contentHeight + getPaddingTop() + getPaddingBottom())
					: contentHeight + getPaddingTop() + getPaddingBottom();
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mHeaderView || child == mFooterView || child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			y += lp.topMargin;
			int left = getPaddingLeft() + lp.leftMargin;
			child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			y += child.getMeasuredHeight() + lp.bottomMargin;
		}
		int bottom = Math.max(y, b - t - getPaddingBottom());
		mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
		mFooterView.layout(0, bottom, width, bottom + mFooterView.getMeasuredHeight());
	}

	private boolean isContentAtTop() {
		View content = getContentView();
		if (content == null) {
			return true;
		}
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			if (list.getCount() == 0 || list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		if (content instanceof ScrollView) {
			return content.getScrollY() <= 0;
		}
		return !content.canScrollVertically(-1);
	}

	private boolean isContentAtBottom() {
		View content = getContentView();
		if (content == null) {
			return false;
		}
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			int childCount = list.getChildCount();
			if (list.getCount() == 0 || childCount == 0) {
				return false;
			}
			return list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(childCount - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (content instanceof ScrollView) {
			View child = ((ScrollView) content).getChildAt(0);
			return child == null || child.getMeasuredHeight() <= content.getScrollY() + content.getHeight();
		}
		return !content.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (mRefreshing || mLoading) {
				break;
			}
			if (dy > mTouchSlop && mEnablePullRefresh && isContentAtTop()) {
				mPullState = PULL_DOWN;
				return true;
			}
			if (dy < -mTouchSlop && mEnableLoadMore && mFooterView.getVisibility() != GONE && isContentAtBottom()) {
				mPullState = PULL_UP;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPullState == PULL_NONE) {
			// 子视图没接手触摸时,移动事件直接到这里
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				onInterceptTouchEvent(event);
			}
			if (mPullState == PULL_NONE) {
				return true;
			}
		}
		int headerHeight = mHeaderView.getMeasuredHeight();
		int footerHeight = mFooterView.getMeasuredHeight();
		// 阻尼:手指移动的一半
		int pull = (int) ((event.getY() - mDownY) / 2);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_DOWN) {
				pull = Math.max(0, pull);
				scrollTo(0, -pull);
				mHeaderView.setState(pull >= headerHeight ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
			} else {
				pull = Math.max(0, -pull);
				scrollTo(0, pull);
				mFooterView.setState(pull >= footerHeight ? AbListViewFooter.STATE_READY : AbListViewFooter.STATE_NORMAL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean up = event.getAction() == MotionEvent.ACTION_UP;
			if (mPullState == PULL_DOWN && up && pull >= headerHeight) {
				headerRefreshing();
			} else if (mPullState == PULL_UP && up && -pull >= footerHeight) {
				footerLoading();
			} else {
				mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
				mFooterView.setState(AbListViewFooter.STATE_NORMAL);
				scrollTo(0, 0);
			}
			mPullState = PULL_NONE;
			return true;
		}
		return true;
	}

	private void headerRefreshing() {
		mRefreshing = true;
		mHeaderView.setState(AbListViewHeader.STATE_REFRESHING);
		scrollTo(0, -mHeaderView.getMeasuredHeight());
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerLoading() {
		mLoading = true;
		mFooterView.setState(AbListViewFooter.STATE_LOADING);
		scrollTo(0, mFooterView.getMeasuredHeight());
		if (mOnFooterLoadListener != null) {
			mOnFooterLoadListener.onFooterLoad(this);
		}
	}
}

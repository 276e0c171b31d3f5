// Stand-in for baoyz SwipeMenuListView: a ListView whose rows open a button menu when swiped left; a tapped button is reported with the row position.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** @return false 时点击后关闭菜单 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_SWIPE = 1;
	private static final int TOUCH_IGNORE = 2;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private final int mTouchSlop;
	private int mTouchState = TOUCH_NONE;
	private float mDownX;
	private float mDownY;
	private int mStartScrollX;
	private SwipeMenuLayout mTouchView;
	private SwipeMenuLayout mOpenView;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	private final SwipeMenuLayout.OnMenuClickListener mMenuClickListener = new SwipeMenuLayout.OnMenuClickListener() {
		@Override
		public void onMenuClick(SwipeMenuLayout layout, int index) {
			boolean keepOpen = false;
			if (mOnMenuItemClickListener != null) {
				keepOpen = mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
			}
			if (!keepOpen) {
				layout.closeMenu();
				if (mOpenView == layout) {
					mOpenView = null;
				}
			}
		}
	};

	private SwipeMenuLayout rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_NONE;
			mTouchView = rowAt(mDownX, mDownY);
			if (mOpenView != null && mOpenView.isOpen()) {
				boolean onMenu = mTouchView == mOpenView && mDownX >= mOpenView.getWidth() - mOpenView.getMenuWidth();
				if (!onMenu) {
					// 点菜单以外的地方:只关菜单,这次手势不再往下传
					mOpenView.closeMenu();
					mOpenView = null;
					mTouchState = TOUCH_IGNORE;
					return true;
				}
			}
			mStartScrollX = mTouchView == null ? 0 : mTouchView.getScrollX();
		} else if (mTouchState == TOUCH_IGNORE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		return mTouchView != null && mTouchView.getMenuWidth() > 0
				&& Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) * 2;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_NONE && isHorizontalSwipe(ev)) {
			mTouchState = TOUCH_SWIPE;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_NONE && isHorizontalSwipe(ev)) {
			mTouchState = TOUCH_SWIPE;
			// 让列表放弃按下/滚动
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (mTouchState != TOUCH_SWIPE) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			mTouchView.swipe((int) (mStartScrollX + mDownX - ev.getX()));
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Only the scrolled distance decides here: past half the menu width it opens,
			// otherwise it shuts. The library also opens on a fast fling and animates the row on
			// release. Here both cases jump at once, as they do after a menu click.
			if (mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2) {
				mTouchView.openMenu();
				mOpenView = mTouchView;
			} else {
				mTouchView.closeMenu();
				if (mOpenView == mTouchView) {
					mOpenView = null;
				}
			}
			mTouchState = TOUCH_NONE;
		}
		return true;
	}

	/** 把每行包进SwipeMenuLayout */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				layout.closeMenu();
				if (mOpenView == layout) {
					mOpenView = null;
				}
				layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
			} else {
				// Unlike the library's adapter, this stub never gives the menu the row's view
				// type, so the creator cannot build a different menu for each type of row.
				SwipeMenu menu = new SwipeMenu(getContext());
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(mAdapter.getView(position, null, parent), menu, mMenuClickListener);
			}
			layout.setPosition(position);
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}

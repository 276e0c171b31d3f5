// Stand-in for baoyz SwipeMenuListView's SwipeMenuLayout: one list row, the item view with its menu buttons laid out to its right; scrolling the row left shows the menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuLayout extends ViewGroup {

	/** 菜单按钮被点击 */
	interface OnMenuClickListener {
		void onMenuClick(SwipeMenuLayout layout, int index);
	}

	private View mContentView;
	private final LinearLayout mMenuView;
	private final SwipeMenu mMenu;
	private int mPosition;

	/**
	 * The library's row slides its content and menu with Scroller animations. This stub scrolls
	 * the whole row with scrollTo, so openMenu, closeMenu and swipe always jump straight to their
	 * end position.
	 */
	public SwipeMenuLayout(View contentView, SwipeMenu menu, final OnMenuClickListener listener) {
		super(contentView.getContext());
		mMenu = menu;
		mContentView = contentView;
		addView(contentView);
		mMenuView = new LinearLayout(getContext());
		mMenuView.setOrientation(LinearLayout.HORIZONTAL);
		int index = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setText(item.getTitle());
			if (item.getTitleSize() > 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			button.setTextColor(item.getTitleColor());
			if (item.getBackground() != null) {
				button.setBackgroundDrawable(item.getBackground());
			}
			final int i = index++;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onMenuClick(SwipeMenuLayout.this, i);
					}
				}
			});
			mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
		}
		addView(mMenuView);
	}

	public View getContentView() {
		return mContentView;
	}

	/** 适配器复用本行时换内容视图 */
	void setContentView(View contentView) {
		if (contentView != mContentView) {
			removeView(mContentView);
			mContentView = contentView;
			addView(contentView, 0);
		}
	}

	public SwipeMenu getMenu() {
		return mMenu;
	}

	public int getPosition() {
		return mPosition;
	}

	void setPosition(int position) {
		mPosition = position;
	}

	public int getMenuWidth() {
		int width = 0;
		for (SwipeMenuItem item : mMenu.getMenuItems()) {
			width += item.getWidth();
		}
		return width;
	}

	public boolean isOpen() {
		return getScrollX() > 0;
	}

	/** 按手指移动的距离露出菜单:0 关, getMenuWidth() 全开 */
	void swipe(int x) {
		scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
	}

	public void openMenu() {
		scrollTo(getMenuWidth(), 0);
	}

	public void closeMenu() {
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LayoutParams lp = mContentView.getLayoutParams();
		int heightSpec = lp != null && lp.height >= 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mContentView.measure(widthMeasureSpec, heightSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = mContentView.getMeasuredWidth();
		}
		int height = mContentView.getMeasuredHeight();
		mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
		mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mContentView.getMeasuredHeight());
	}
}

// Stand-in for andbase's AbSlidingTabView: a row of text tabs over a ViewPager of fragments; a tab click or a swipe changes the page.
package com.ab.view.sliding;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.adapter.AbFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingTabView extends LinearLayout {

	private static int sNextId = 0x0A010000;

	private final HorizontalScrollView mTabScrollView;
	private final LinearLayout mTabLayout;
	private final SlidingViewPager mViewPager;
	private final ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
	private final AbFragmentPagerAdapter mPagerAdapter;
	private final List<TextView> mTabs = new ArrayList<TextView>();
	private int mTabTextColor = 0xFF000000;
	private int mTabSelectColor = 0xFF000000;
	private int mTabBackgroundResource;
	private int[] mTabPadding;
	/** 没有页面时要求的当前页,加页面后再切过去 */
	private int mPendingItem = -1;
	private ViewPager.OnPageChangeListener mListener;

	public AbSlidingTabView(Context context) {
		this(context, null);
	}

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTabScrollView = new HorizontalScrollView(context);
		mTabScrollView.setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(HORIZONTAL);
		mTabLayout.setGravity(Gravity.CENTER);
		mTabScrollView.addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(mTabScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mViewPager = new SlidingViewPager(context);
		// 页面(Fragment)的容器需要固定的id;由本视图的id得出,重建时不变
		mViewPager.setId(getId() != NO_ID ? 0x0A000000 | (getId() & 0xFFFF) : sNextId++);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mPagerAdapter = new AbFragmentPagerAdapter(findActivity(context).getSupportFragmentManager(), mFragmentList);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (mListener != null) {
					mListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mListener != null) {
					mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mListener != null) {
					mListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	private static FragmentActivity findActivity(Context context) {
		while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (FragmentActivity) context;
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/** 是否显示标签栏 */
	public void setTabLayoutVisibility(boolean visible) {
		mTabScrollView.setVisibility(visible ? VISIBLE : GONE);
	}

	/** 是否允许左右滑动翻页 */
	public void setSlidingEnabled(boolean enabled) {
		mViewPager.pagingEnabled = enabled;
	}

	public void setCurrentItem(int index) {
		if (index >= 0 && index < mFragmentList.size()) {
			mViewPager.setCurrentItem(index);
			selectTab(index);
		} else {
			mPendingItem = index;
		}
	}

	public void setTabTextColor(int color) {
		mTabTextColor = color;
		selectTab(mViewPager.getCurrentItem());
	}

	public void setTabSelectColor(int color) {
		mTabSelectColor = color;
		selectTab(mViewPager.getCurrentItem());
	}

	public void setTabBackgroundResource(int resId) {
		mTabBackgroundResource = resId;
		for (TextView tab : mTabs) {
			tab.setBackgroundResource(resId);
		}
	}

	public void setTabLayoutBackgroundResource(int resId) {
		mTabLayout.setBackgroundResource(resId);
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		mTabPadding = new int[] { left, top, right, bottom };
		for (TextView tab : mTabs) {
			tab.setPadding(left, top, right, bottom);
		}
	}

	/** 添加标签和对应的页面 */
	public void addItemViews(List<String> tabTexts, List<Fragment> fragments) {
		for (int i = 0; i < tabTexts.size() && i < fragments.size(); i++) {
			final int index = mFragmentList.size();
			TextView tab = new TextView(getContext());
			tab.setText(tabTexts.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			if (mTabBackgroundResource != 0) {
				tab.setBackgroundResource(mTabBackgroundResource);
			}
			if (mTabPadding != null) {
				tab.setPadding(mTabPadding[0], mTabPadding[1], mTabPadding[2], mTabPadding[3]);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			mTabLayout.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			mTabs.add(tab);
			mFragmentList.add(fragments.get(i));
		}
		mPagerAdapter.notifyDataSetChanged();
		if (mPendingItem >= 0 && mPendingItem < mFragmentList.size()) {
			int item = mPendingItem;
			mPendingItem = -1;
			setCurrentItem(item);
		} else {
			selectTab(mViewPager.getCurrentItem());
		}
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabs.size(); i++) {
			TextView tab = mTabs.get(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? mTabSelectColor : mTabTextColor);
		}
	}

	/** 可禁止滑动翻页的ViewPager */
	private static class SlidingViewPager extends ViewPager {
		boolean pagingEnabled = true;

		SlidingViewPager(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return pagingEnabled && super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return pagingEnabled && super.onTouchEvent(ev);
		}
	}
}

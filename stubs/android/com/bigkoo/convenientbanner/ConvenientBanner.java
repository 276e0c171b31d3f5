// Stand-in for bigkoo ConvenientBanner (local fork: setPages takes a statistics event, the pager can stop swiping): a paged banner with indicator dots that turns by itself.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.support.v4.view.ViewPager;

import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

	/** 翻页动画 */
	public enum Transformer {
		DefaultTransformer
	}

	private final CBLoopViewPager viewPager;
	private final LinearLayout pointLayout;
	private CBPageAdapter<T> pageAdapter;
	private int[] indicatorIds;
	private long autoTurningTime;
	private boolean turning;

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new CBLoopViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pointLayout = new LinearLayout(context);
		pointLayout.setOrientation(LinearLayout.HORIZONTAL);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		pointLayout.setPadding(pad, pad, pad, pad);
		addView(pointLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePoints(position);
			}
		});
	}

	/**
	 * @param event 点击页面时友盟统计用的事件id,传给每页的Holder
	 */
	public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas, String event) {
		pageAdapter = new CBPageAdapter<T>(holderCreator, datas, event);
		viewPager.setAdapter(pageAdapter);
		if (indicatorIds != null) {
			setPageIndicator(indicatorIds);
		}
		return this;
	}

	/** 指示点:[普通, 选中] 两张图片 */
	public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
		indicatorIds = pageIndicatorId;
		pointLayout.removeAllViews();
		int count = pageAdapter == null ? 0 : pageAdapter.getCount();
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			pointLayout.addView(point, lp);
		}
		updatePoints(viewPager.getCurrentItem());
		return this;
	}

	private void updatePoints(int position) {
		if (indicatorIds == null || indicatorIds.length < 2) {
			return;
		}
		for (int i = 0; i < pointLayout.getChildCount(); i++) {
			((ImageView) pointLayout.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
		}
	}

	/**
	 * The transformer argument is ignored and any page transformer is cleared, whereas the library
	 * installs the animation that matches the chosen value.
	 */
	public ConvenientBanner setPageTransformer(Transformer transformer) {
		// DefaultTransformer:普通平移翻页,不需要变换
		viewPager.setPageTransformer(false, null);
		return this;
	}

	public CBLoopViewPager getViewPager() {
		return viewPager;
	}

	public void setPointViewVisible(boolean visible) {
		pointLayout.setVisibility(visible ? VISIBLE : GONE);
	}

	/** 每隔autoTurningTime毫秒翻到下一页,最后一页之后回到第一页 */
	public void startTurning(long autoTurningTime) {
		stopTurning();
		this.autoTurningTime = autoTurningTime;
		turning = true;
		postDelayed(turnTask, autoTurningTime);
	}

	public void stopTurning() {
		turning = false;
		removeCallbacks(turnTask);
	}

	private final Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			int count = pageAdapter == null ? 0 : pageAdapter.getCount();
			if (count > 1) {
				// Past the last page this jumps back to page 0, e.g. with 3 pages (2 + 1) % 3 = 0,
				// where the library in loop mode keeps paging forward.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
			}
			postDelayed(this, autoTurningTime);
		}
	};

	/** 手指按住时暂停自动翻页 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (turning) {
			if (action == MotionEvent.ACTION_DOWN) {
				removeCallbacks(turnTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				removeCallbacks(turnTask);
				postDelayed(turnTask, autoTurningTime);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}

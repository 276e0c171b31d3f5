/*
 * Pages a fixed list of prebuilt views into a ViewPager, one page per tab, and each page is
 * identified by its view object.
 */
package com.pelvevia.baby.adapter.nutrition.drx;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 我的达人秀：每个选项卡一页，页面由界面事先做好
 */
public class DrxListViewPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<View> viewList;

	public DrxListViewPagerAdapter(Context context, ArrayList<View> viewList) {
		this.context = context;
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		// A view still attached from an earlier pass is not added again, because adding a child
		// that already has a parent throws.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

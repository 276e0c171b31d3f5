// Stand-in for bigkoo ConvenientBanner's CBPageAdapter (local fork: UpdateUI also gets the banner's statistics event): one page a datum, built by a Holder.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CBPageAdapter<T> extends PagerAdapter {

	/** 一页的视图 */
	public interface Holder<T> {
		View createView(Context context);

		void UpdateUI(String event, Context context, int position, T data);
	}

	private final CBViewHolderCreator<?> holderCreator;
	private final List<T> mDatas;
	private final String mEvent;

	public CBPageAdapter(CBViewHolderCreator<?> holderCreator, List<T> datas, String event) {
		this.holderCreator = holderCreator;
		this.mDatas = datas;
		this.mEvent = event;
	}

	@Override
	public int getCount() {
		// The count is just the data size, so the pager never loops; the library's loop mode
		// reports many times that size.
		return mDatas == null ? 0 : mDatas.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Holder<T> holder = (Holder<T>) holderCreator.createHolder();
		Context context = container.getContext();
		View view = holder.createView(context);
		holder.UpdateUI(mEvent, context, position, mDatas.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

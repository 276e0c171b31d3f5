/*
 * Pages through local pictures in a ViewPager, one viewpager_drxpic view per ModelDrxPic, showing
 * the image from its file path, an index such as "2/5" and an editable description. The
 * description field writes straight back into the shared list: each edit updates the picture's
 * introduction text and its "0"/"1" has-intro flag. The list's owner therefore reads the edited
 * values from the same objects. Tapping an image reports its position through onPicClick, and
 * setPrimaryItem records the page in front for getPrimaryItem.
 */
package com.pelvevia.baby.adapter.nutrition.drx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.ModelDrxPic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 图片适配器
 */
public class DrxPicPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<ModelDrxPic> drxList;
	private View mCurrentView;
	private onPicClick click;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The options use home_icon for every fallback state; RoundedBitmapDisplayer(0) applies a zero
	 * corner radius, so no rounding.
	 */
	private DisplayImageOptions options;

	public interface onPicClick {
		public void onClickPicFull(int position);
	}

	public DrxPicPagerAdapter(Context context, ArrayList<ModelDrxPic> drxList,
			onPicClick click) {
		this.context = context;
		this.drxList = drxList;
		this.click = click;
		// 初始化ImageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// 配置DisplayImageOption用于显示图片
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_icon).showImageOnFail(R.drawable.home_icon)
				.showImageForEmptyUri(R.drawable.home_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}


	@Override
	public int getCount() {
		return drxList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough here.
		return view == object;
	}

	/**
	 * Removing the page drops its views and listeners. Revisiting the page rebuilds it through
	 * createImageView from the current model values.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A fresh view is built every time the pager asks for a page; no page view is reused.
		View view = createImageView(position);
		((ViewPager) container).addView(view);
		return view;
	}

	@SuppressLint("NewApi")
	public View createImageView(final int position) {
		View recItem = LayoutInflater.from(context).inflate(R.layout.viewpager_drxpic, null);
		ImageView ivPic = (ImageView) recItem.findViewById(R.id.iv_drxpic);
		// The index is one-based; for example, position 1 in a five-picture list shows "2/5".
		TextView tvCount = (TextView) recItem.findViewById(R.id.tv_drxpic_vcount);
		EditText etDescription = (EditText) recItem.findViewById(R.id.et_drxpic_description);

		// 显示本地图片
		imageLoader.displayImage("file://" + drxList.get(position).getPic(), ivPic, options);
		// 显示描述
		etDescription.setText(drxList.get(position).getPicIntroduction());
		// 设置当前图片位置
		tvCount.setText(String.valueOf(position + 1) + "/" + drxList.size());
		// 判断是否有描述
		if (etDescription.getText().toString().equals("")) {
			// The flag is set from the text just restored, so it is correct even if the user never
			// edits this page.
			drxList.get(position).setHasIntro("0");
		} else {
			drxList.get(position).setHasIntro("1");
		}

		etDescription.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {// 当EditText改变时调用
				// This runs on every text change. Empty text sets "0" and anything else sets "1",
				// and the full current text is stored, so the model always holds the latest
				// description for this captured position.
				if (s.length() <= 0) {
					drxList.get(position).setHasIntro("0");
				} else {
					drxList.get(position).setHasIntro("1");
				}
				drxList.get(position).setPicIntroduction(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 点击放大图片
		ivPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The tap passes the page position to the callback.
				click.onClickPicFull(position);
			}
		});
		return recItem;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// ViewPager calls this with the page currently in front; getPrimaryItem returns null until
		// the first call.
		mCurrentView = (View) object;
	}

	public View getPrimaryItem() {
		return mCurrentView;
	}

}

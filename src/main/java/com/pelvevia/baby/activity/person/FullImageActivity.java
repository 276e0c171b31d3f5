package com.pelvevia.baby.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvevia.baby.R;
import com.pelvevia.baby.model.ModelDrxPic;
import com.pelvevia.baby.model.SerializableMap;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 大图浏览：左右滑动翻页，点图片关闭。
 * 图片来自 Bundle 的 drxList（达人秀图片）、bitmapMap（序号 → 本地路径）或 picUrl（一张），从 position 开始
 */
public class FullImageActivity extends Activity {

	private ArrayList<String> pics = new ArrayList<String>();
	private TextView tvIndex;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_image);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Bundle extras = getIntent().getExtras();
		ArrayList<ModelDrxPic> drxList = (ArrayList<ModelDrxPic>) extras.getSerializable("drxList");
		SerializableMap bitmapMap = (SerializableMap) extras.getSerializable("bitmapMap");
		if (drxList != null) {
			for (ModelDrxPic pic : drxList) {
				pics.add(pic.getPic());
			}
		} else if (bitmapMap != null) {
			for (Object path : new TreeMap<Integer, Object>(bitmapMap.getMap()).values()) {
				pics.add(String.valueOf(path));
			}
		} else if (extras.getString("picUrl") != null) {
			pics.add(extras.getString("picUrl"));
		}
		tvIndex = (TextView) findViewById(R.id.tv_full_image_index);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_full_image);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pics.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(FullImageActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				String pic = pics.get(position);
				ImageLoader.getInstance().displayImage(pic.startsWith("/") ? "file://" + pic : pic, iv);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int position = Math.max(0, Math.min(extras.getInt("position"), pics.size() - 1));
		viewPager.setCurrentItem(position);
		showIndex(position);
	}

	private void showIndex(int position) {
		tvIndex.setText((position + 1) + "/" + pics.size());
	}
}

/*
 * Adapter that turns a caller-owned list of knowledge-base articles into rows with a title, a
 * summary and an image that loads asynchronously. It keeps a reference to the caller's list, so
 * changes the caller makes show up after notifyDataSetChanged.
 */
package com.pelvevia.baby.activity.discover.zhishiku;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.ZskModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 知识库文章列表：图片、标题、简介。
 */
public class ZhishikulistAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ZskModel> list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public ZhishikulistAdapter(Context context, ArrayList<ZskModel> list) {
		this.context = context;
		this.list = list;
		// The constructor initialises the shared image loader with default settings before any row
		// asks it for an image.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// One placeholder drawable covers the loading, empty-URL and failure states. Images are
		// cached in memory and on disk, so scrolling back does not fetch them again.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_default_chang)
				.showImageForEmptyUri(R.drawable.iv_default_chang)
				.showImageOnFail(R.drawable.iv_default_chang).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given. A recycled view is refilled with
		// this position's data, which is why every field is set on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zsk, null);
		}
		ZskModel m = list.get(position);
		((TextView) convertView.findViewById(R.id.zsk_title)).setText(m.getTitle());
		((TextView) convertView.findViewById(R.id.zsk_desc)).setText(m.getDesc());
		imageLoader.displayImage(m.getImgurl(), (ImageView) convertView.findViewById(R.id.zsk_img), options);
		return convertView;
	}
}

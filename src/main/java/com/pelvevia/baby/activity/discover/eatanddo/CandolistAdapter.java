/*
 * Renders CandoModel items into item_do rows: an image loaded through Universal Image Loader, a
 * title, a description and a judge label whose left icon depends on the judge text. Rows are
 * recycled through a ViewHolder stored as the view's tag, so each getView call rebinds every field
 * of the holder.
 */
package com.pelvevia.baby.activity.discover.eatanddo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.CandoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class CandolistAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CandoModel> doList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public CandolistAdapter(Context context, ArrayList<CandoModel> list) {
		this.context = context;
		this.doList = list;
		// The loader is a process-wide singleton, and this init call runs with the default
		// configuration each time an adapter is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Every load state (loading, empty URL and failure) shows home_icon_4; images are cached
		// in memory and on disk, and a rounding radius of 0 leaves the corners square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_icon_4)
				.showImageForEmptyUri(R.drawable.home_icon_4)
				.showImageOnFail(R.drawable.home_icon_4).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

	}

	@Override
	public int getCount() {
		return doList.size();
	}

	@Override
	public Object getItem(int position) {
		return doList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, not model ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_do,
					null);
			viewHolder.do_img = (ImageView) convertView
					.findViewById(R.id.do_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.desc = (TextView) convertView.findViewById(R.id.do_desc);
			viewHolder.judge = (TextView) convertView.findViewById(R.id.judge);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CandoModel cd = doList.get(position);
		imageLoader.displayImage(cd.getImgurl(),
				viewHolder.do_img, options);
		viewHolder.title.setText(cd.getTitle());
		viewHolder.desc.setText(cd.getDesc());
		viewHolder.judge.setText(cd.getJudge());
		// The icon depends on the exact judge text: "注意" gives zhuyi, "可以" gives neng and "禁止"
		// gives buneng. Any other text leaves the drawable null, which clears an icon left on a
		// recycled row. getJudge() must not return null, since equals is called on it.
		Drawable drawable = null;
		if (cd.getJudge().equals("注意")) {
			drawable = context.getResources().getDrawable(R.drawable.zhuyi);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		} else if (cd.getJudge().equals("可以")) {
			drawable = context.getResources().getDrawable(R.drawable.neng);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		} else if (cd.getJudge().equals("禁止")) {
			drawable = context.getResources().getDrawable(R.drawable.buneng);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		}
		viewHolder.judge.setCompoundDrawables(drawable, null, null, null);
		return convertView;
	}

	private class ViewHolder {
		ImageView do_img;
		TextView title;
		TextView desc;
		TextView judge;

	}

}

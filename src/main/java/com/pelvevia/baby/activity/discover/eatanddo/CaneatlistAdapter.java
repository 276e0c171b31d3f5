/*
 * Renders CaneatModel items into item_eat rows and is the adapter that CanEatListActivity binds to
 * its list. Each row shows the image, the title and the other title, then splits the content
 * string into four status entries. The text of each entry picks the left icon of the ym, zyz, brq
 * and bb views, in that order. Rows are recycled through a ViewHolder kept as the view's tag.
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
import com.pelvevia.baby.model.CaneatModel;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class CaneatlistAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CaneatModel> eatList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public CaneatlistAdapter(Context context,ArrayList<CaneatModel> list) {
		this.context = context;
		this.eatList = list;
		// The loader setup is the same as in CandolistAdapter: home_icon_4 for loading, empty URL
		// and failure, caching in memory and on disk, and a radius of 0 for square corners.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_icon_4)
				.showImageForEmptyUri(R.drawable.home_icon_4)
				.showImageOnFail(R.drawable.home_icon_4).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		
	}
	@Override
	public int getCount() {
		return eatList.size();
	}

	@Override
	public Object getItem(int position) {
		return eatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_eat,
					null);
			viewHolder.eat_img = (ImageView) convertView
					.findViewById(R.id.eat_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.otherName = (TextView) convertView.findViewById(R.id.other_name);
			viewHolder.ym = (TextView) convertView.findViewById(R.id.ym);
			viewHolder.zyz = (TextView) convertView.findViewById(R.id.zyz);
			viewHolder.brq = (TextView) convertView.findViewById(R.id.brq);
			viewHolder.bb = (TextView) convertView.findViewById(R.id.bb);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CaneatModel eat = eatList.get(position);
		imageLoader.displayImage(eat.getImgurl(),
				viewHolder.eat_img, options);
		viewHolder.name.setText(eat.getTitle());
		if (eat.getOthertitle()!=null) {
			viewHolder.otherName.setText(eat.getOthertitle());
		}
		// Content must hold at least four "|"-separated segments, each with a comma and text after
		// it, because the loop reads stas[0] to stas[3] and ss[1] without checks; any extra
		// segments are ignored. For example, "a,能吃|b,不能|c,谨慎|d,x" gives neng, buneng, zhuyi and
		// then no icon.
		String[] stas = eat.getContent().split("\\|");
		YzLog.e("stas", stas.length+"");
		for (int i = 0; i < 4; i++) {
			String[] ss = stas[i].split(",");
			// A status other than "能吃", "不能" or "谨慎" leaves the drawable null, which removes any
			// icon a recycled row still carried.
			Drawable drawable = null;
			if (ss[1].equals("能吃")) {
				drawable = context.getResources().getDrawable(R.drawable.neng);
				// Bounds are set to the minimum size because setCompoundDrawables uses the
				// drawable's bounds rather than its intrinsic size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
			} else if (ss[1].equals("不能")) {
				drawable = context.getResources().getDrawable(R.drawable.buneng);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
			} else if (ss[1].equals("谨慎")) {
				drawable = context.getResources().getDrawable(R.drawable.zhuyi);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
			}
			// Segment index i chooses the target view, so the order of segments in the content
			// string decides which view each status lands on.
			if (i==0) {
				viewHolder.ym.setCompoundDrawables(drawable, null, null, null);
			}else if (i==1) {
				viewHolder.zyz.setCompoundDrawables(drawable, null, null, null);
			}else if (i==2) {
				viewHolder.brq.setCompoundDrawables(drawable, null, null, null);
			}else if (i==3) {
				viewHolder.bb.setCompoundDrawables(drawable, null, null, null);
			}
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView eat_img;
		TextView name;
		TextView otherName;
		TextView ym;
		TextView zyz;
		TextView brq;
		TextView bb;
	}

}

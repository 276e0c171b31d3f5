/*
 * Binds a list of NutriInfo into meal_items rows that show a name, a "value unit" line, a picture
 * loaded through the Universal Image Loader and a colored type icon. Views are reused through a
 * ViewHolder stored in each row's tag. Every field is written on each bind, including the cleared
 * cases, so recycled rows do not show the previous item's data.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.model.NutriInfo;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class SelfRecipeAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The caller's list is kept by reference, and getCount reads its size on each call.
	 */
	private ArrayList<NutriInfo> nutriInfoLists;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public SelfRecipeAdapter(Context context,ArrayList<NutriInfo> nutriInfoLists){
		super();
		this.context = context;
		this.nutriInfoLists = nutriInfoLists;

		// Initializes the shared ImageLoader singleton. Empty or failed URIs show zanwu, no
		// drawable is set while loading, and corners are rounded to 10.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(null)
		.showImageForEmptyUri(R.drawable.zanwu)
		.showImageOnFail(R.drawable.zanwu).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
	}

	@Override
	public int getCount() {

		return nutriInfoLists.size();
	}


	@Override
	public Object getItem(int position) {

		return nutriInfoLists.get(position);
	}


	@Override
	public long getItemId(int position) {

		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first inflation finds the four child views once and caches them in the row's tag for
		// later reuse.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.meal_items, null);

			holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_meal_item_pic);
			holder.tvMealName = (TextView) convertView.findViewById(R.id.tv_meal_item_name);
			holder.tvValue = (TextView) convertView.findViewById(R.id.tv_meal_item_value);
			holder.ivType = (ImageView) convertView.findViewById(R.id.iv_meal_item_Type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows map to list entries one to one by position.
		NutriInfo nutriInfo = nutriInfoLists.get(position);
		
		holder.tvMealName.setText(nutriInfo.getName());
		// A null value clears the text, so a recycled row does not keep the previous item's
		// value and unit.
		if (nutriInfo.getValue()!=null) {
			// A value of "200" with unit "ml" shows "200 ml". A null unit is printed as "null" by
			// string concatenation.
			holder.tvValue.setText(nutriInfo.getValue()+" "+nutriInfo.getUnit());
		} else {
			holder.tvValue.setText("");
		}
		// The picture loads asynchronously into ivImg using the options built in the constructor.
		imageLoader.displayImage(nutriInfo.getImg(), holder.ivImg, options, animateFirstListener);

		// Only "1", "2" and "3" set an icon. Any other type clears a recycled row's old icon,
		// and a null type throws.
		String type = nutriInfo.getType();
		if (type.equals("1")) {
			holder.ivType.setImageResource(R.drawable.type_green_114);
		}else if (type.equals("2")) {
			holder.ivType.setImageResource(R.drawable.type_yellow_114);
		}else if (type.equals("3")) {
			holder.ivType.setImageResource(R.drawable.type_red_114);
		}else {
			holder.ivType.setImageDrawable(null);
		}
		return convertView;
	}

	private class ViewHolder{
		
		ImageView ivImg;
		TextView tvMealName;
		TextView tvValue;
		ImageView ivType;
	}

}

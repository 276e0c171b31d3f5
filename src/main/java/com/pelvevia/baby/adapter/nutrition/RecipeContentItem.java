/*
 * Acts as one clickable entry in a list of ListTypeItems, showing one recipe food from
 * DataRecipeListContent. getView inflates meal_items and fills in the name, a "value unit" line, a
 * picture loaded through the Universal Image Loader with corners rounded to 10, and a colored type
 * icon. It sits beside RecipeLabelItem, which supplies the non-clickable section headers.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.nutrition.ListTypeItems;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RecipeContentItem implements ListTypeItems{
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private Context context;
	/**
	 * This field is public, so code holding the entry can read the item directly.
	 */
	public DataRecipeListContent mItem;
	private DisplayImageOptions options;
	
	public RecipeContentItem(Context context,DataRecipeListContent item){
		this.context = context;
		mItem = item;
		
		// Initializes the shared ImageLoader singleton with a default configuration from this
		// context.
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
	public int getLayout() {
		return R.layout.meal_items;
	}

	@Override
	public boolean isClickable() {
		return true;
	}

	@Override
	public View getView(Context context, View convertView,
			LayoutInflater inflater) {
		// convertView is ignored, so each call builds a fresh row and nothing is recycled.
		View v = inflater.inflate(getLayout(), null);
		
		ImageView ivImg = (ImageView) v.findViewById(R.id.iv_meal_item_pic);
		TextView tvMealName = (TextView) v.findViewById(R.id.tv_meal_item_name);
		TextView tvValue = (TextView) v.findViewById(R.id.tv_meal_item_value);
		ImageView ivType = (ImageView) v.findViewById(R.id.iv_meal_item_Type);
		
		tvMealName.setText(mItem.getMealName());
		// A value of "120" with unit "g" shows "120 g". A null part is printed as "null" by string
		// concatenation.
		tvValue.setText(mItem.getValue()+" "+mItem.getUnit());
		imageLoader.displayImage(mItem.getImgUrl(), ivImg, options, animateFirstListener);
		
		String type = mItem.getType();
		// "1" picks green and "2" picks yellow; any other type, such as "3" or "", picks red. A
		// null type throws NullPointerException.
		if (type.equals("1")) {
			ivType.setImageResource(R.drawable.type_green_114);
		}else if (type.equals("2")) {
			ivType.setImageResource(R.drawable.type_yellow_114);
		}else{
			ivType.setImageResource(R.drawable.type_red_114);
		}
		
		return v;
	}
	
	private class ViewHolder{
		ImageView ivImg;
		TextView tvMealName;
		TextView tvValue;
		ImageView ivType;
	}

}

/*
 * Binds a list of ModelMyRecipe into rows that show a picture, a name, a description, a view count
 * and up to three nutrition labels. The first inflation stores the child views in a ViewHolder
 * kept in the row's tag, and recycled rows read that holder back instead of searching again. An
 * empty label is made INVISIBLE so the others keep their places. When all three are empty they
 * become GONE, and the label area takes no space.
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
import com.pelvevia.baby.activity.nutrition.ModelMyRecipe;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 推荐食谱Adapter
 */
public class RecommendRecipeAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The caller's list is kept by reference, so later changes to it appear once the list is
	 * redrawn.
	 */
	private ArrayList<ModelMyRecipe> recipeName;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public RecommendRecipeAdapter(Context context,
			ArrayList<ModelMyRecipe> recipeName) {
		super();
		this.context = context;
		this.recipeName = recipeName;

		// Initializes the shared ImageLoader singleton. The options below show iv_default_chang
		// while loading, for empty URIs and on failure, and round corners to 10.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.iv_default_chang)
		.showImageForEmptyUri(R.drawable.iv_default_chang)
		.showImageOnFail(R.drawable.iv_default_chang).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
	}

	@Override
	public int getCount() {

		return recipeName.size();
	}

	@Override
	public Object getItem(int position) {

		return recipeName.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Only a fresh row pays for inflation and the lookups. Recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_recipes_items, null);

			holder.ivRecipePic = (ImageView) convertView.findViewById(R.id.iv_recipe_pic);
			holder.tvRecipeName = (TextView) convertView.findViewById(R.id.tv_recipe_name);
			holder.tvRecipeDescription = (TextView) convertView.findViewById(R.id.tv_recipe_description);
			holder.tvRecipePreviewCount = (TextView) convertView.findViewById(R.id.tv_recipe_preview_count);
			holder.tvLabelOne = (TextView) convertView.findViewById(R.id.tv_nutrition_label_one);
			holder.tvLabelTwo = (TextView) convertView.findViewById(R.id.tv_nutrition_label_two);
			holder.tvLabelThree = (TextView) convertView.findViewById(R.id.tv_nutrition_label_three);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ModelMyRecipe jsonObject = recipeName.get(position);
		
		// The loading placeholder replaces a recycled row's old picture until the new one arrives.
		imageLoader.displayImage(jsonObject.getImgurl(), holder.ivRecipePic, options, animateFirstListener);
		holder.tvRecipeName.setText(jsonObject.getName());
		holder.tvRecipeDescription.setText(jsonObject.getDesc());
		// The count must be a plain integer string. "12" shows "12 人看过" and "007" shows "7 人看过",
		// while "" or "12k" throw NumberFormatException.
		int count = Integer.parseInt(jsonObject.getCount());
		holder.tvRecipePreviewCount.setText(count+" 人看过");

		// Each label sets its visibility in both branches, so a recycled row never keeps an old
		// label. A null label throws NullPointerException.
		if (jsonObject.getLabelOne().equals("")) {
			holder.tvLabelOne.setVisibility(View.INVISIBLE);
		}else{
			holder.tvLabelOne.setVisibility(View.VISIBLE);
			holder.tvLabelOne.setText(jsonObject.getLabelOne());
		}
		if (jsonObject.getLabelTwo().equals("")) {
			holder.tvLabelTwo.setVisibility(View.INVISIBLE);
		}else{
			holder.tvLabelTwo.setVisibility(View.VISIBLE);
			holder.tvLabelTwo.setText(jsonObject.getLabelTwo());
		}
		if (jsonObject.getLabelThree().equals("")) {
			holder.tvLabelThree.setVisibility(View.INVISIBLE);
		}else{
			holder.tvLabelThree.setVisibility(View.VISIBLE);
			holder.tvLabelThree.setText(jsonObject.getLabelThree());
		}
		// This runs after the per-label checks and replaces INVISIBLE with GONE. Labels "A", "",
		// "" leave the first visible and the other two INVISIBLE, while "", "", "" makes all three
		// GONE.
		if (jsonObject.getLabelOne().equals("")&&jsonObject.getLabelTwo().equals("")&&jsonObject.getLabelThree().equals("")) {
			holder.tvLabelOne.setVisibility(View.GONE);
			holder.tvLabelTwo.setVisibility(View.GONE);
			holder.tvLabelThree.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private class ViewHolder{
		ImageView ivRecipePic;
		TextView tvRecipeName;
		TextView tvRecipePreviewCount;
		TextView tvRecipeDescription;
		TextView tvLabelOne;
		TextView tvLabelTwo;
		TextView tvLabelThree;
	}
}

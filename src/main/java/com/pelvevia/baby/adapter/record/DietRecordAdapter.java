/*
 * Lists food entries from a JSONArray. Each row shows an image loaded through Universal Image
 * Loader, the name, a gram value, a plus/minus count and a strip of meal tabs built from mealobj.
 * When the row is bound, the tab whose mtid matches the food's mtid is highlighted pink; tapping a
 * tab moves the highlight by restyling every tab in that row. setData swaps both arrays and
 * triggers a rebind. If any expected key is missing, getView catches the JSONException and the row
 * stays partly filled.
 */
package com.pelvevia.baby.adapter.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietRecordAdapter extends BaseAdapter {

	private Context context;
	private JSONArray foodlist, mealobj;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@SuppressWarnings("deprecation")
	public DietRecordAdapter(Context context, JSONArray foodlist, JSONArray mealobj) {
		this.context = context;
		this.foodlist = foodlist;
		this.mealobj = mealobj;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// One drawable serves as the placeholder while loading, for an empty URL and on failure.
		// Images are cached in memory and on disk and drawn with corner radius 10.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_default_chang) // 默认图片
				.showImageForEmptyUri(R.drawable.iv_default_chang) // url爲空會显示该图
				.showImageOnFail(R.drawable.iv_default_chang) // 加载失败显示的图片
				.cacheInMemory(true) // 缓存
				.cacheOnDisk(true).considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(10)) // 圆角
				.build();

	}

	@Override
	public int getCount() {
		return foodlist.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject returns null instead of throwing when the slot is out of range or is not
		// an object.
		return foodlist.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	// 刷新
	public void setData(JSONArray foodlist, JSONArray mealobj) {
		this.foodlist = foodlist;
		this.mealobj = mealobj;
		notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.diet_record_item, null);

			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_diet_record_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_diet_record_name);
			holder.tvWeight = (TextView) convertView.findViewById(R.id.tv_diet_record_weight);
			holder.ivAdd = (ImageView) convertView.findViewById(R.id.iv_diet_record_add);
			holder.ivReduce = (ImageView) convertView.findViewById(R.id.iv_diet_record_reduce);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_diet_record_number);
			holder.linearMeal = (LinearLayout) convertView.findViewById(R.id.linear_diet_record_meal);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		try {
			JSONObject jsonObject = foodlist.getJSONObject(position);
			
			String imgurl = jsonObject.getString("imgurl");
			String name = jsonObject.getString("name");
			String kcal_gram = jsonObject.getString("kcal_gram");
			String value = jsonObject.getString("value");// 数量
			String mtid = jsonObject.getString("mtid"); // 餐id
			
			// The request is bound to this ImageView, so a recycled row loads the image for its
			// new position.
			imageLoader.displayImage(imgurl, holder.ivPic, options, animateFirstListener);
			holder.tvName.setText(name);
			holder.tvWeight.setText(kcal_gram+"g");
			
			//  +_-  数字
			final int[] number = {Integer.valueOf(value)};
			holder.tvNumber.setText(String.valueOf(number[0]));
			
			// A final copy of the holder, for capture by the listeners below.
			final ViewHolder holder1 = holder;
			holder.ivAdd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Each tap adds one, for example 3 becomes 4, and restores the active reduce
					// icon in case it had been greyed at 1.
					number[0]++;
					holder1.tvNumber.setText(String.valueOf(number[0]));
					holder1.ivReduce.setImageResource(R.drawable.selector_record_reduce);
				}
			});
			
			holder.ivReduce.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The count never goes below 1. At 1 a toast appears and the icon turns grey;
					// at 3 a tap gives 2 and keeps the active icon.
					if (number[0]==1) {
						Toast.makeText(context, "不能再减了噢", Toast.LENGTH_SHORT).show();
						holder1.ivReduce.setImageResource(R.drawable.iv_record_reduce_grey);
					} else {
						number[0]--;
						holder1.tvNumber.setText(String.valueOf(number[0]));
						holder1.ivReduce.setImageResource(R.drawable.selector_record_reduce);
					}
						
				}
			});
			
			// 餐时间
			final ArrayList<TextView> txtList = new ArrayList<TextView>();
			txtList.clear();
			// A recycled row still holds the previous item's tabs, so they are removed before the
			// strip is rebuilt.
			holder.linearMeal.removeAllViews();
			for (int i = 0; i < mealobj.length(); i++) {
				
				View view = LayoutInflater.from(context).inflate(R.layout.diet_record_meal_item, null);
				TextView tvMealName = (TextView) view.findViewById(R.id.tv_die_record_meal_name);
				tvMealName.setText(mealobj.getJSONObject(i).getString("mtname"));
				// Weight 1 on every tab makes the tabs share the strip width equally.
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				
				txtList.add(tvMealName);
				
				
				tvMealName.setTextColor(context.getResources().getColor(R.color.pink));
				// Base background by index: 0 and 1 white, 2 and 3 wu_pink, 4 and above wan_pink.
				// For example, index 5 gets wan_pink.
				if (i==0 || i==1) {
					tvMealName.setBackground(context.getResources().getDrawable(R.color.white));
				}else if (i==2 || i==3) {
					tvMealName.setBackground(context.getResources().getDrawable(R.color.wu_pink));
				}else {
					tvMealName.setBackground(context.getResources().getDrawable(R.color.wan_pink));
				}
				
				// The tab for the food's own meal overrides the base style with white text on
				// pink.
				if (mtid.equals(mealobj.getJSONObject(i).getString("mtid"))) {
					tvMealName.setTextColor(context.getResources().getColor(R.color.white));
					tvMealName.setBackground(context.getResources().getDrawable(R.color.pink));
				}
				
				// The tag holds the tab's index, which the click handler reads back to know which
				// tab was tapped.
				tvMealName.setTag(i);
				tvMealName.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int j = Integer.valueOf(v.getTag().toString());
						// Every tab except the tapped one goes back to pink text and its base
						// background by index, so only the tapped tab stays highlighted.
						for (int k = 0; k < mealobj.length(); k++) {
							if (k==j) {
								txtList.get(k).setTextColor(context.getResources().getColor(R.color.white));
								txtList.get(k).setBackground(context.getResources().getDrawable(R.color.pink));
							} else {
								txtList.get(k).setTextColor(context.getResources().getColor(R.color.pink));
								if (k==0 || k==1) {
									txtList.get(k).setBackground(context.getResources().getDrawable(R.color.white));
								}else if (k==2 || k==3) {
									txtList.get(k).setBackground(context.getResources().getDrawable(R.color.wu_pink));
								}else {
									txtList.get(k).setBackground(context.getResources().getDrawable(R.color.wan_pink));
								}
							}
						}
					}
				});
				
				holder.linearMeal.addView(view);
				
			}

		} catch (JSONException e) {
			// The exception is only printed. Views already set in this call stay, and the rest
			// keep whatever the recycled row held before.
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	private class ViewHolder {

		ImageView ivPic, ivAdd, ivReduce;
		TextView tvName, tvWeight, tvNumber, cbZao ,cbZaojia, cbWu ,cbWujia ,cbWan ,cbWanjia;
		LinearLayout linearMeal;
		
	}

}

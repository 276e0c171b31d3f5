/*
 * Binds a JSON array of dish objects into rows showing a name, a GI value badge whose background
 * depends on "gitype", a GI reminder text and a picture. Views are reused through a ViewHolder
 * stored in each row's tag. Each field is read with getString, so a missing key throws a
 * JSONException that is only logged. Fields after the failing key then keep whatever the recycled
 * row held.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleDishListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's array is kept by reference, and getCount reads its length on each call.
	 */
	private JSONArray food;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public SingleDishListAdapter(Context context, JSONArray food) {
		this.context = context;
		this.food = food;

		// Initializes the shared ImageLoader singleton. Its options show zanwu while loading, for
		// empty URIs and on failure.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zanwu)
		.showImageForEmptyUri(R.drawable.zanwu)
		.showImageOnFail(R.drawable.zanwu).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
	}


	@Override
	public int getCount() {
		return food.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject returns null instead of throwing for a missing or non-object entry.
		return food.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * View.setBackground exists only from API 16, and the lint check for that is suppressed here.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_singledish_listitem, null);

			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvGi = (TextView) convertView.findViewById(R.id.tv_singledish_gi_text);
			holder.tvGiValue = (TextView) convertView.findViewById(R.id.tv_singledish_gi);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// getJSONObject throws JSONException when the entry is not an object. The catch below
			// handles it.
			JSONObject jsonObject = food.getJSONObject(position);
			holder.tvName.setText(jsonObject.getString("name"));
			String gitype = jsonObject.getString("gitype");
			// "1", "2" and "3" pick three badge backgrounds, and any other type falls back to
			// iv_gi_zhengchang. Every branch writes both the text and the background, so recycled
			// rows are fully reset.
			if (gitype.equals("1")) {
				holder.tvGiValue.setText(jsonObject.getString("givalue"));
				holder.tvGiValue.setBackground(context.getResources().getDrawable(R.drawable.iv_gi_jinshen));
			}else if (gitype.equals("2")) {
				holder.tvGiValue.setText(jsonObject.getString("givalue"));
				holder.tvGiValue.setBackground(context.getResources().getDrawable(R.drawable.iv_gi_shiliang));
			}else if (gitype.equals("3")) {
				holder.tvGiValue.setText(jsonObject.getString("givalue"));
				holder.tvGiValue.setBackground(context.getResources().getDrawable(R.drawable.iv_gi_shaoliang));
			}else{
				holder.tvGiValue.setText(jsonObject.getString("givalue"));
				holder.tvGiValue.setBackground(context.getResources().getDrawable(R.drawable.iv_gi_zhengchang));
			}
			// If "giremind" is missing, this throws after the name and badge are set, so the
			// reminder and picture keep a recycled row's values.
			holder.tvGi.setText(jsonObject.getString("giremind"));
			imageLoader.displayImage(jsonObject.getString("imgurl"), holder.ivPic, options, animateFirstListener);
		} catch (JSONException e) {
			// The error is only logged, and the row is still returned.
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder{

		ImageView ivPic;
		TextView tvName;
		TextView tvGi;
		TextView tvGiValue;
	}
}

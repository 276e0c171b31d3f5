/*
 * Binds a JSON array of objects into rows that each show a name and an icon loaded from "imgurl"
 * through FinalBitmap. One row can be selected: it gets a red background, white text and a
 * white-tinted icon, and every other row gets a white background with red text. setRefresh swaps
 * the data and redraws the list. setSelectIndex only stores the position, so the caller must
 * trigger a redraw before the highlight moves.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 营养素Adapter
 *
 */
public class NutritionCategoryAdapter extends BaseAdapter {

	private JSONArray mList;
	private Context mContext;
	/**
	 * -1 means no row is selected, because positions start at 0 and none can match it.
	 */
	private int selectIndex = -1;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public NutritionCategoryAdapter(Context context, JSONArray list) {
		mContext = context;
		mList = list;

		// Initializes the process-wide ImageLoader singleton with a default configuration built
		// from this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zanwu)
		.showImageForEmptyUri(R.drawable.zanwu)
		.showImageOnFail(R.drawable.zanwu).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
		fb = FinalBitmap.create(context);
	}

	private FinalBitmap fb;

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list stays empty until setRefresh supplies data.
		return mList != null ? mList.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject returns null, rather than throwing, when the entry is missing or is not a
		// JSON object.
		return mList.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the whole data set and asks the attached list to redraw its visible rows.
	 */
	public void setRefresh(JSONArray list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.item_horizonlistview,
					null);
		}
		TextView hl_tv_nutri = (TextView) v.findViewById(R.id.hl_tv_nutri);
		ImageView imageView = (ImageView) v.findViewById(R.id.hl_iv_nutri);
		try {
			// The value is read and discarded. An item without "ncid" throws here, so a recycled
			// row keeps its previous name and icon.
			mList.optJSONObject(position).getString("ncid");
			String img = mList.optJSONObject(position).getString("imgurl");
			String name = mList.optJSONObject(position).getString("name");
			hl_tv_nutri.setText(name);
			fb.display(imageView, img);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This is the same view as imageView, found again by the same id.
		ImageView hl_iv_nutri = (ImageView) v.findViewById(R.id.hl_iv_nutri);
		LinearLayout ll_nutri = (LinearLayout) v.findViewById(R.id.ll_nutri);

		// Both branches set the background, the text color and the filter, so a recycled row never
		// keeps another row's highlight.
		if (selectIndex == position) {

			ll_nutri.setBackgroundColor(Color.rgb(255, 102, 102));
			hl_tv_nutri.setTextColor(Color.rgb(255, 255, 255));


			// The filter whitens whatever drawable the icon holds now or once the load finishes.
			hl_iv_nutri.setColorFilter(new LightingColorFilter(0, 0xFFFFFFFF));


		} else {
			hl_tv_nutri.setTextColor(Color.rgb(255, 102, 102));
			ll_nutri.setBackgroundColor(Color.rgb(255, 255, 255));
			hl_iv_nutri.clearColorFilter();
		}

		return v;
	}
	/**
	 * Only stores the index. getView reads it on the next redraw, so call notifyDataSetChanged
	 * afterwards.
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}


	/**
	 * 获取变白的bitmap
	 * @param bmp
	 * @return  bitmap
	 */
	private Bitmap getBZBitmap(Bitmap bmp) {
		if (bmp==null) {
			return null;
		}
		int height = 0; int width = 0;
		try {
			height = bmp.getHeight();
			width = bmp.getWidth();
		} catch (Exception e) {
			e.printStackTrace();
			// If reading the size throws, the copy falls back to 120 wide by 86 high.
			height = 86;
			width = 120;
		}
		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		int bm1=0;
		Canvas canvas = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(1);
		// The filter multiplies each color channel by 0 and adds 255, and it leaves alpha alone.
		// For example, a pixel with alpha 128 and RGB (30,60,90) becomes alpha 128 with RGB
		// (255,255,255).
		LightingColorFilter  f=new LightingColorFilter (bm1, 0xFFFFFFFF); 
		paint.setColorFilter(f);
		paint.setColor(0xFFFFFFFF);
		canvas.drawBitmap(bmp, 0, 0, paint);
		return bmpGrayscale;
	}


}

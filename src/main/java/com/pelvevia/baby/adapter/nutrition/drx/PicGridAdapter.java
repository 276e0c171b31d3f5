/*
 * Backs a grid for choosing local pictures up to SelectPictureActivity.MAX_PICTURE: one cell per
 * ModelDrxPic, plus a trailing add cell while below the limit. Tapping the add cell or a picture
 * calls the OnTiaozhuan callback with a style string and the live list, and the host decides what
 * to open. The delete button removes a picture from that same list in place and refreshes the
 * grid. Picture bitmaps are decoded synchronously from local file paths through the image loader.
 */
package com.pelvevia.baby.adapter.nutrition.drx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.nutrition.drx.SelectPictureActivity;
import com.pelvevia.baby.model.ModelDrxPic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 晒单gridview适配器
 */
public class PicGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ModelDrxPic> selectedPicture;
	private OnTiaozhuan ontiaozhuan;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public PicGridAdapter(Context context,
			ArrayList<ModelDrxPic> selectedPicture, OnTiaozhuan ontiaozhuan) {
		super();
		this.context = context;
		this.selectedPicture = selectedPicture;
		this.ontiaozhuan = ontiaozhuan;

		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		// Options for local thumbnails: decoded scaled exactly to the view and in RGB_565 (2 bytes
		// per pixel), with the add image used as placeholder and failure image.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_drxpic_add)
				.showImageForEmptyUri(R.drawable.iv_drxpic_add)
				.showImageOnFail(R.drawable.iv_drxpic_add).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Up to {@link SelectPictureActivity#MAX_PICTURE} (8) pictures. Below 8 an extra "add" cell
	 * follows them, e.g. 3 pictures give 4 cells. At exactly 8 there is no add cell, and longer
	 * lists are cut to 8 cells.
	 */
	@Override
	public int getCount() {
		int Count;
		if (selectedPicture.size() < SelectPictureActivity.MAX_PICTURE) {
			Count = selectedPicture.size() + 1;
		} else if (selectedPicture.size() <= SelectPictureActivity.MAX_PICTURE) {
			Count = selectedPicture.size();
		} else {
			Count = SelectPictureActivity.MAX_PICTURE;
		}
		return Count;
	}

	@Override
	public Object getItem(int position) {
		return selectedPicture.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(ArrayList<ModelDrxPic> selectedPicture) {
		this.selectedPicture = selectedPicture;
		notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_drxpic, null);
			holder.ivPic = (ImageView) convertView
					.findViewById(R.id.iv_drxpic_add);
			holder.ivPicDel = (ImageView) convertView
					.findViewById(R.id.iv_drxpic_del);
			holder.tvDescription = (TextView) convertView
					.findViewById(R.id.tv_drxpic_add_intro);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The add cell sits at index size, e.g. position 3 when 3 pictures are chosen; it exists
		// only while size is below MAX_PICTURE.
		if (position == selectedPicture.size()) {
			holder.ivPicDel.setVisibility(View.INVISIBLE);
			holder.tvDescription.setVisibility(View.INVISIBLE);

			// The add image is taken from resources as a BitmapDrawable, so the cast requires that
			// drawable to be bitmap-based.
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.iv_drxpic_add);
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			Bitmap bm = bitmapDrawable.getBitmap();

			holder.ivPic.setImageBitmap(bm);
			holder.ivPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Style "drxEdit" tells the host that the add cell was tapped rather than a
					// picture.
					ontiaozhuan.ontiaozhuan("drxEdit", selectedPicture);
				}
			});
		} else {
			holder.ivPicDel.setVisibility(View.VISIBLE);
			holder.tvDescription.setVisibility(View.VISIBLE);

			Bitmap bm = imageLoader.loadImageSync("file://"
					+ selectedPicture.get(position).getPic(), options);
			holder.ivPic.setImageBitmap(bm);

			holder.ivPicDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Removal mutates the caller's list and shifts later pictures down by one;
					// notifyDataSetChanged rebinds every cell so the captured positions match
					// again.
					selectedPicture.remove(position);
					notifyDataSetChanged();
				}
			});

			// hasIntro "0" means no description yet and gets a white label; any other non-null
			// value gets the described label in drx_lv.
			if (selectedPicture.get(position).getHasIntro().equals("0")) {
				holder.tvDescription.setText("添加描述");
				holder.tvDescription.setTextColor(context.getResources()
						.getColor(R.color.white));
			} else {
				holder.tvDescription.setText("已描述");
				holder.tvDescription.setTextColor(context.getResources()
						.getColor(R.color.drx_lv));
			}

			holder.ivPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					MobclickAgent.onEvent(context, "drxedit_picDesc");
					// For a picture the style is its index as a decimal string, e.g. "2", which
					// the host can tell apart from "drxEdit".
					ontiaozhuan.ontiaozhuan(position + "", selectedPicture);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView ivPic;
		ImageView ivPicDel;
		TextView tvDescription;
	}

	/**
	 * Implemented by the host to react to grid taps; it receives the live picture list, not a
	 * copy.
	 */
	public interface OnTiaozhuan {
		public void ontiaozhuan(String style,
				ArrayList<ModelDrxPic> selectedPicture);
	}
}

/*
 * Shows the video episode list as image rows and highlights one selected row. The adapter holds
 * selectIndex, starting at 0, which callers change with setSelectIndex. getView compares each
 * position with it and sets the row's selected state. A selected row hides the play overlay and
 * has a red title; any other row shows the overlay and a gray title. setSelectIndex only stores
 * the value, so a new selection appears when rows are next bound.
 */
package com.pelvevia.baby.activity.discover.yishengjianzuo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.VideoInfo;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class XuanJiListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<VideoInfo> videoList;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Position of the highlighted video; 0 highlights the first row at the start, and a value
	 * outside the list range highlights none.
	 */
	private int selectIndex = 0;
	public XuanJiListAdapter(Context context, List<VideoInfo> videoLists) {
		this.context = context;
		this.videoList = videoLists;
		inflater = LayoutInflater.from(context);
		
		// Same shared ImageLoader singleton as the comment list; the first configuration given to
		// it is kept.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_icon_4)
				.showImageForEmptyUri(R.drawable.home_icon_4)
				.showImageOnFail(R.drawable.home_icon_4).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not follow a video if the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VideoInfo data = videoList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.video_item, null);
			holder.video_frame_layout = (FrameLayout) convertView.findViewById(R.id.video_frame_layout);
			holder.video_img = (ImageView) convertView.findViewById(R.id.video_img);
			holder.video_desc_title = (TextView) convertView.findViewById(R.id.video_desc_title);
			holder.video_bofang_layout = (RelativeLayout) convertView.findViewById(R.id.video_bofang_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// 修改选中状态
		YzLog.e("arg0", position +"");
		YzLog.e("selectIndex", selectIndex +"");
		YzLog.e("isselect", convertView.isSelected() +"");
		// The flag is set on every bind because a recycled row may still carry the selected state
		// of the position it showed before.
		if (position == selectIndex) {
			convertView.setSelected(true);
		} else {
			convertView.setSelected(false);
		}
		
		imageLoader.displayImage(data.getImgurl(), holder.video_img, options);
		holder.video_desc_title.setText(data.getTitle());
		
		// Reads back the flag just set, so this branch follows position == selectIndex; for
		// example, with selectIndex 2, only the third row has its overlay hidden.
		if (convertView.isSelected()){
			// 选中状态
			holder.video_bofang_layout.setVisibility(View.GONE);
			holder.video_desc_title.setTextColor(context.getResources().getColor(R.color.video_title_red));
		}else{
			holder.video_bofang_layout.setVisibility(View.VISIBLE);
			holder.video_desc_title.setTextColor(context.getResources().getColor(R.color.jz_text_gray));
		}
		return convertView;
	}

	private class ViewHolder {
		private FrameLayout video_frame_layout;
		private ImageView video_img;
		private TextView video_desc_title;
		private RelativeLayout video_bofang_layout;
	}

	/**
	 * Stores the index only; rows already on screen keep their look until they are bound again.
	 */
	public void setSelectIndex(int i) {  
        selectIndex = i;  
    }
}

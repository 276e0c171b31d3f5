/*
 * Text-only episode list: each row shows a video's title and duration. The row whose position
 * equals selectIndex gets both texts in red, and all other rows are gray. selectIndex starts at 0
 * and is changed through setSelectIndex. That method only stores the value, so the new highlight
 * shows when rows are next bound.
 */
package com.pelvevia.baby.activity.discover.yishengjianzuo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.VideoInfo;
import com.pelvevia.baby.util.YzLog;

import java.util.List;

public class XuanJiListRightAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<VideoInfo> videoList;

	/**
	 * Position of the highlighted row; an index outside the list leaves every row gray.
	 */
	private int selectIndex = 0;
	public XuanJiListRightAdapter(Context context, List<VideoInfo> videoLists) {
		this.context = context;
		this.videoList = videoLists;
		inflater = LayoutInflater.from(context);
		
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
		// The id is only the position, not a value taken from the video.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VideoInfo data = videoList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.doctorjianzuoxuanji_item, null);
			holder.video_idAndtitle = (TextView) convertView.findViewById(R.id.video_idAndtitle);
			holder.video_time = (TextView) convertView.findViewById(R.id.video_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// 修改选中状态
		YzLog.e("arg0", position +"");
		YzLog.e("selectIndex", selectIndex +"");
		YzLog.e("isselect", convertView.isSelected() +"");
		// Set on each bind because a recycled row may keep the selected flag of its earlier
		// position.
		if (position == selectIndex) {
			convertView.setSelected(true);
		} else {
			convertView.setSelected(false);
		}
		holder.video_idAndtitle.setText(data.getTitle());
		holder.video_time.setText(data.getTime_length());
		
		// Both title and duration switch colour together, so a selected row is fully red and every
		// other row fully gray.
		if (convertView.isSelected()){
			// 选中状态
			holder.video_idAndtitle.setTextColor(context.getResources().getColor(R.color.video_title_red));
			holder.video_time.setTextColor(context.getResources().getColor(R.color.video_title_red));
		}else{
			holder.video_idAndtitle.setTextColor(context.getResources().getColor(R.color.jz_text_gray));
			holder.video_time.setTextColor(context.getResources().getColor(R.color.jz_text_gray));
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView video_idAndtitle;
		private TextView video_time;
	}

	/**
	 * Stores the index only; nothing here asks the list to redraw.
	 */
	public void setSelectIndex(int i) {  
        selectIndex = i;  
    }
}

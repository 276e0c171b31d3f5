/*
 * Shows symptom tags in a grid, each with an icon and a name that switch between a selected and an
 * unselected look. A tap flips the item's select string between "0" and "1", redraws that cell in
 * place through show, and reports the item with its tab id to OnCheckList. Icons load through the
 * shared Universal Image Loader instance, which is initialised with a default configuration when
 * the adapter is built.
 */
package com.pelvevia.baby.adapter.nutrition.taocan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvevia.baby.R;
import com.pelvevia.baby.model.ZhenZhuangInfo;

import java.util.ArrayList;

/**
 * 筛选：症状标签格子，点一下切换选中（select "0"/"1"），并把该症状回调给界面
 */
public class TaocanTagGridAdapter extends BaseAdapter {

	public interface OnCheckList {
		void onCheckList(ZhenZhuangInfo info, String tabID);
	}

	private Context context;
	private ArrayList<ZhenZhuangInfo> list;
	private OnCheckList onCheckList;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public TaocanTagGridAdapter(Context context, ArrayList<ZhenZhuangInfo> list, OnCheckList onCheckList) {
		this.context = context;
		this.list = list;
		this.onCheckList = onCheckList;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the layout's own size
			// parameters for the grid cell.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_taocan_tag, parent, false);
		}
		final ZhenZhuangInfo info = list.get(position);
		final ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_taocan_tag_icon);
		final TextView tvName = (TextView) convertView.findViewById(R.id.tv_taocan_tag_item);
		tvName.setText(info.getName());
		show(info, ivIcon, tvName);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any value other than "1", null included, counts as unselected and becomes "1" on
				// tap.
				info.setSelect("1".equals(info.getSelect()) ? "0" : "1");
				show(info, ivIcon, tvName);
				onCheckList.onCheckList(info, info.getTabId());
			}
		});
		return convertView;
	}

	/**
	 * Applies the current selection state to the text state, text colour and icon. Every bind and
	 * every tap calls it, so a recycled cell never keeps another tag's look.
	 */
	private void show(ZhenZhuangInfo info, ImageView ivIcon, TextView tvName) {
		boolean selected = "1".equals(info.getSelect());
		tvName.setSelected(selected);
		tvName.setTextColor(context.getResources().getColor(selected ? R.color.nurtrion_title_red : R.color.jz_text_gray));
		imageLoader.displayImage(selected ? info.getImgSelected() : info.getImgNotSeleted(), ivIcon);
	}
}

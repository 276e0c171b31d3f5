/*
 * Binds a list of SoftwareItem objects to reusable list rows. Each row shows the item's name,
 * description and icon, and gets a click that hands the item's url to whatever activity handles
 * ACTION_VIEW. The list is kept by reference, so it is the caller's own list that the rows read.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.model.SoftwareItem;
import com.pelvevia.baby.R;
import com.pelvevia.baby.widget.RoundImageView;
import com.view.BgView;

import java.util.ArrayList;

/**
 * 推荐软件列表：图标、名称、说明；点一行用浏览器打开它的下载地址
 */
public class AdapterSoftware extends BaseAdapter {

	private Context mContext;
	private ArrayList<SoftwareItem> mList;

	public AdapterSoftware(Context c, ArrayList<SoftwareItem> list) {
		mContext = c;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view asks for no items or views.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position; no id is read from the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so that the click listener created below captures this row's item.
		final SoftwareItem item = mList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_software, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.content);
		// A new BgView is built on every bind, given the context, the item's img and this row's
		// icon view.
		new BgView(mContext, item.img, (RoundImageView) convertView.findViewById(R.id.iv_icon));
		// The listener is replaced on each bind, so a recycled row opens the url of the item it
		// now shows, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty url makes the tap do nothing.
				if (item.url != null && item.url.length() > 0) {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
				}
			}
		});
		return convertView;
	}
}

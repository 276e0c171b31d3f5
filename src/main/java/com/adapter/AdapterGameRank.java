/*
 * Lists game ranking entries, each row showing a player's rank, user name and count. The first
 * three positions are drawn in a light red and all later ones in black. Colours are set on every
 * bind because rows are recycled. The constructor also gets the ImageCache instance and sets its
 * maximum size, although these rows display only text.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.bob.util.imgcache.ImageCache;
import com.model.PlayerInfo;

import java.util.List;

public class AdapterGameRank extends BaseAdapter{
	
	private Context mContext;
	private List<PlayerInfo> mData;
	private ImageCache mCache;
	
	public AdapterGameRank(Context c, List<PlayerInfo> d){
		mContext = c;
		mData = d;
		mCache = ImageCache.getInstance(c);
		// The limit is 1024 * 1024 = 1048576, in whatever unit setCacheMaxSize uses.
		mCache.setCacheMaxSize(1024 * 1024);
	}

	@Override
	public int getCount() {
		return mData!=null?mData.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String member_id =mData.get(position).member_id;
		final String cnt = mData.get(position).cnt;
		final String userName = mData.get(position).userName;
		final String userIco = mData.get(position).userIco;
		final String rank = mData.get(position).rank;
		
		if(convertView == null){
			convertView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.lv_gamerank_item, null);
		}
		TextView tv_jinghao = (TextView) convertView.findViewById(R.id.tv_jinghao);
		TextView tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
		TextView tv_username = (TextView) convertView.findViewById(R.id.tv_username);
		TextView tv_cnt = (TextView) convertView.findViewById(R.id.tv_cnt);
		tv_rank.setText(rank);
		tv_username.setText(userName);
		tv_cnt.setText(cnt);
		if(mData != null && mData.size() > 0)
			if (position < 3){
				tv_jinghao.setTextColor(Color.rgb(255,155,155));
				tv_rank.setTextColor(Color.rgb(255,155,155));
				tv_cnt.setTextColor(Color.rgb(255,155,155));
				tv_username.setTextColor(Color.rgb(255,155,155));
			} else {
				tv_jinghao.setTextColor(mContext.getResources().getColor(R.color.black));
				tv_rank.setTextColor(mContext.getResources().getColor(R.color.black));
				tv_cnt.setTextColor(mContext.getResources().getColor(R.color.black));
				tv_username.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		
		return convertView;
	}

}

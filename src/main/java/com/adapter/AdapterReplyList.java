/*
 * Shows replies to a question, each row with the author's name, date, reply text and avatar. Rows
 * with an empty icon string get the built-in doctor drawable. Other rows pass the icon URL to
 * BgView with the row's round avatar view.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.widget.RoundImageView;
import com.model.ReplyItem;
import com.view.BgView;

import java.util.List;

public class AdapterReplyList extends BaseAdapter{
	
	private Context mContext;
	private int mIndex = 0;
	private List<ReplyItem> mData;
	private String userID;
	
	public AdapterReplyList(Context c, List<ReplyItem> d){
		mContext = c;
		mData = d;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
		final String userName =mData.get(position).userName;
		final String createDate = mData.get(position).createDate;
		final String answerContent = mData.get(position).answerContent;
		final String userIco = mData.get(position).userIco;
		// Inflated only when no recycled view is offered; every bind resets the three texts and
		// the avatar.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.pull_reply_refresh_list, null);
		}
		RoundImageView view =(RoundImageView) convertView.findViewById(R.id.reply_avatar);
		TextView reply_userName = (TextView) convertView.findViewById(R.id.reply_userName);
		TextView tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
		TextView tv_reply_createDate = (TextView) convertView.findViewById(R.id.tv_reply_createDate);
		tv_reply_createDate.setText(createDate);
		reply_userName.setText(userName);
		tv_reply_content.setText(answerContent);
		// userIco must be non-null. An empty string picks the local drawable, which also replaces
		// any image a recycled row still shows.
		if(!userIco.equals("")){
			BgView bgView = new BgView(mContext, userIco, (RoundImageView) convertView.findViewById(R.id.reply_avatar));
		}else{
			((RoundImageView) convertView.findViewById(R.id.reply_avatar)).setImageResource(R.drawable.doctor);
		}
		return convertView;
	}

}

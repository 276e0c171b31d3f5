/*
 * Binds a list of QuestionItem objects to a ListView, one row per question, showing its title and
 * creation date and handing the avatar URL to BgView. Tapping a row starts ActQuestionDetail with
 * the question's data and the user ID given to the constructor. The adapter keeps the caller's
 * list itself rather than a copy.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.ActQuestionDetail;
import com.pelvevia.baby.widget.RoundImageView;
import com.model.QuestionItem;
import com.view.BgView;

import java.util.List;

public class AdapterAskDoctor extends BaseAdapter{
	
	private Context mContext;
	private int mIndex = 0;
	private List<QuestionItem> mData;
	private String userID;
	
	public AdapterAskDoctor(Context c, List<QuestionItem> d, int i, String uid){
		mContext = c;
		mData = d;
		mIndex = i;
		userID = uid;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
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
		// Fields are read into finals so the click listener below can carry this position's values
		// into the intent.
		final String questionID =mData.get(position).questionID;
		final String title = mData.get(position).title;
		final String createDate = mData.get(position).createDate;
		final String content = mData.get(position).content;
		final String userIco = mData.get(position).userIco;
		
		if(convertView == null){
			// Inflation happens only when no recycled row is offered; a reused row gets new text
			// and a new listener below.
			convertView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.pull_question_refresh_list, null);
		}
		RoundImageView view =(RoundImageView) convertView.findViewById(R.id.ask_avatar);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_ask_title);
		TextView tv_date = (TextView) convertView.findViewById(R.id.tv_ask_createDate);
		tv_title.setText(title);
		tv_date.setText(createDate);
		// The returned BgView is not kept; only its constructor is used, with the icon URL and
		// this row's avatar view.
		BgView bgView = new BgView(mContext, userIco, (RoundImageView) convertView.findViewById(R.id.ask_avatar));
		LinearLayout listonOnClickListener = (LinearLayout) convertView.findViewById(R.id.RelativeLayout_List);
		// 动作监听		
		listonOnClickListener.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen gets five extras, including content, which this row does not
				// display.
				Intent in = new Intent(mContext, ActQuestionDetail.class);
				in.putExtra("questionID", questionID);
				in.putExtra("userID", userID);
				in.putExtra("title", title);
				in.putExtra("content", content);
				in.putExtra("userIco", userIco);
				mContext.startActivity(in);
			}
		});
		
		return convertView;
	}

}

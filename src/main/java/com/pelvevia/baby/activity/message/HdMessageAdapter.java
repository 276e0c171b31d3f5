/*
 * Adapter that renders message rows from a caller-owned list, showing title, body, time, an unread
 * dot and an optional image. Every getView call sets all of these, because a recycled row still
 * carries the previous message's values.
 */
package com.pelvevia.baby.activity.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvevia.baby.R;
import com.pelvevia.baby.model.MessageInfo;

import java.util.List;

/**
 * 消息列表：标题、内容、时间、图片，未读的标题前有红点
 */
public class HdMessageAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<MessageInfo> mList;

	public HdMessageAdapter(Activity activity, List<MessageInfo> list) {
		this.mActivity = activity;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and false gives the row the parent's layout params without
			// attaching it.
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_message, parent, false);
		}
		MessageInfo info = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_message_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.tv_message_content)).setText(info.getContent());
		((TextView) convertView.findViewById(R.id.tv_message_time)).setText(info.getCreatetime());
		// Only the exact string "1" counts as read; any other value, including null, shows the
		// unread dot.
		convertView.findViewById(R.id.iv_message_unread).setVisibility("1".equals(info.getIsread()) ? View.GONE : View.VISIBLE);
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_message_img);
		// An empty image URL hides the image view, so text-only messages take up no image space.
		image.setVisibility(info.getImgurl().length() > 0 ? View.VISIBLE : View.GONE);
		ImageLoader.getInstance().displayImage(info.getImgurl(), image);
		return convertView;
	}
}

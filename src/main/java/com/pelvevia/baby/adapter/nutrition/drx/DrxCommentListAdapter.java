/*
 * Binds a list of ModelDrxComment records to rows of the adapter_drxcomment layout. getView
 * inflates a row once, caches its child views in a ViewHoder tag, and then fills in the avatar,
 * name, status label, like state and count, time and comment text for the item at that position.
 * Avatars load through the shared ImageLoader, using rounded display options built in the
 * constructor. Tapping a row's like area logs an analytics event and hands the like icon, the
 * count view and the comment ID to the OnDrxOperation callback.
 */
package com.pelvevia.baby.adapter.nutrition.drx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.nutrition.drx.OnDrxOperation;
import com.pelvevia.baby.model.ModelDrxComment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 评论列表适配器
 */
public class DrxCommentListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This is the caller's list, held by reference; getCount and getView read it directly, so the
	 * owner's changes appear only after notifyDataSetChanged.
	 */
	private ArrayList<ModelDrxComment> commentList;
	private OnDrxOperation onDrxOperation;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public DrxCommentListAdapter(Context context,
			ArrayList<ModelDrxComment> commentList,
			OnDrxOperation onDrxOperation) {
		this.context = context;
		this.commentList = commentList;
		this.onDrxOperation = onDrxOperation;
		// The process-wide ImageLoader singleton gets a default configuration here, before any
		// displayImage call in getView uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Every avatar state (loading, empty URI, failure) falls back to default_head.
		// RoundedBitmapDisplayer(100) rounds the corners with a radius of 100, and images are
		// cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100)).build();
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are just positions, so an ID follows the slot and not the comment once the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		// A null convertView means no recycled row is available, so one is inflated and its
		// children are looked up once. Otherwise the holder stored in the row's tag is reused,
		// which avoids calling findViewById on every scroll.
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_drxcomment, null);
			hoder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_drxcomment_user_icon);
			hoder.tvName = (TextView) convertView
					.findViewById(R.id.tv_drxcomment_user_name);
			hoder.ivStatus = (ImageView) convertView
					.findViewById(R.id.iv_drxcomment_user_status);
			hoder.tvStatusB = (TextView) convertView
					.findViewById(R.id.tv_drxcomment_user_status_b);
			hoder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_drxcomment_time);
			hoder.tvComment = (TextView) convertView
					.findViewById(R.id.tv_drxcomment_user_comment);

			hoder.linearZan = (LinearLayout) convertView
					.findViewById(R.id.linear_drxcomment_zan);
			hoder.ivZan = (ImageView) convertView
					.findViewById(R.id.iv_drxcomment_zan);
			hoder.tvZanCount = (TextView) convertView
					.findViewById(R.id.tv_drxcomment_zan_count);

			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// Every field below is set on each call, because a recycled row still shows the previous
		// item's values.
		final ModelDrxComment comment = commentList.get(position);

		// 用户头像
		imageLoader.displayImage(comment.getUserIcon(), hoder.ivIcon, options);
		// 用户名
		hoder.tvName.setText(comment.getUserName());

		// 用户状态标识
		if (comment.getStatus().equals("1002")) {
			// Status "1002" picks the pregnant label and "1003" the mom label; any other value
			// falls through to the prepare-pregnant label.
			hoder.ivStatus.setImageResource(R.drawable.comment_label_pregnant);
		} else if (comment.getStatus().equals("1003")) {
			hoder.ivStatus.setImageResource(R.drawable.comment_label_mom);
		} else {
			hoder.ivStatus
					.setImageResource(R.drawable.comment_label_preparepregnant);
		}
		hoder.tvStatusB.setText(comment.getStatusTime());

		// Only "0" shows the unliked icon; any other string shows the liked one.
		if (comment.getZanStatus().equals("0")) {
			hoder.ivZan.setImageResource(R.drawable.zan_nor);
		} else {
			hoder.ivZan.setImageResource(R.drawable.zan_h);
		}
		hoder.tvZanCount.setText(comment.getZanCount());

		// 评论时间
		hoder.tvTime.setText(comment.getTime());
		// 评论内容
		hoder.tvComment.setText(comment.getComment());

		// The final copy lets the anonymous listener reach this row's views. The listener is
		// replaced on every bind, so a recycled row reports the comment it currently shows.
		final ViewHoder hoderCopy = hoder;

		hoder.linearZan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "drxcomment_zan");
				// The first argument is always 0 here. The callback receives this row's like icon
				// and count view so it can update them in place, plus the comment ID.
				onDrxOperation.onDrxCommentZan(0, hoderCopy.ivZan,
						comment.getCommentID(), hoderCopy.tvZanCount);
			}
		});

		return convertView;
	}

	/**
	 * Holds one row's child views and is stored as that row's tag.
	 */
	private class ViewHoder {
		ImageView ivIcon;
		TextView tvName;
		ImageView ivStatus;
		TextView tvStatusB;
		TextView tvTime;
		TextView tvComment;

		LinearLayout linearZan;
		ImageView ivZan;
		TextView tvZanCount;
	}

}

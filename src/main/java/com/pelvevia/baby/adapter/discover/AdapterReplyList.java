/*
 * Binds a list of ReplyItem to rows that show the replier's name, reply content, date and avatar,
 * with no click handling. Rows are inflated only when no recycled view is given, and their views
 * are looked up again on each bind. The constructor initializes the shared ImageLoader and builds
 * options with zanwu as the image for an empty or failed URL and a corner radius of 100.
 */
package com.pelvevia.baby.adapter.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.model.ReplyItem;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AdapterReplyList extends BaseAdapter {

	private Context mContext;
	private List<ReplyItem> mData;
	private int mIndex = 0;
	private String userID;

	/**
	 * This is the process-wide ImageLoader instance, shared with the other adapters that call
	 * getInstance.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public AdapterReplyList(Context context, List<ReplyItem> data) {
		this.mContext = context;
		this.mData = data;

		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions

		options = new DisplayImageOptions.Builder()
				// set resource which will be displayed, while image is loading
				.showImageOnLoading(null)
				// set resource which will be displayed, if URL is empty
				.showImageForEmptyUri(R.drawable.zanwu)
				// set resource which will be displayed, if loading fails
				.showImageOnFail(R.drawable.zanwu)
				// bitmaps will be cached in memory
				.cacheInMemory(true)
				// bitmaps will be cached on disk
				.cacheOnDisk(true)
				.considerExifParams(true)
				// rounded bitmap display
				.displayer(new RoundedBitmapDisplayer(100))
				.build();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not called.
		return (mData != null) ? mData.size() : 0;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final String userName = mData.get(position).userName;
		final String createDate = mData.get(position).createDate;
		final String answerContent = mData.get(position).answerContent;
		final String userIco = mData.get(position).userIco;

		// The view is inflated only when no recycled one is given; all three texts and the avatar
		// are set on every call, so nothing from a previous row remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext.getApplicationContext())
					.inflate(R.layout.pull_reply_refresh_list, null);
		}

		ImageView reply_avatar = (ImageView) convertView
				.findViewById(R.id.reply_avatar);
		TextView reply_userName = (TextView) convertView
				.findViewById(R.id.reply_userName);
		TextView tv_reply_content = (TextView) convertView
				.findViewById(R.id.tv_reply_content);
		TextView tv_reply_createDate = (TextView) convertView
				.findViewById(R.id.tv_reply_createDate);

		tv_reply_createDate.setText(createDate);
		reply_userName.setText(userName);
		tv_reply_content.setText(answerContent);

		// A non-empty URL loads through ImageLoader with the zanwu fallbacks, while an empty
		// string skips loading and shows the doctor drawable directly.
		if (!userIco.equals("")) {

			imageLoader.displayImage(userIco, reply_avatar, options,
					animateFirstListener);
		} else {
			// 若头像为空则显示默认头像
			ImageView twoadc = (ImageView) convertView
					.findViewById(R.id.reply_avatar);
			twoadc.setImageResource(R.drawable.doctor);
		}
		return convertView;
	}

	
}

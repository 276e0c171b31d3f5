/*
 * Binds a list of QuestionItem to rows that show the question text, date, doctor name, doctor
 * title and doctor avatar. A row whose msgCount is not "0" shows that count in a badge and uses a
 * different text color. Tapping a row starts AnswerDetailActivity with the question's id, doctor,
 * content and date. The constructor initializes the process-wide ImageLoader instance and builds
 * the rounded-avatar display options that getView uses.
 */
package com.pelvevia.baby.adapter.discover;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.discover.AnswerDetailActivity;
import com.model.QuestionItem;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.pelvevia.baby.widget.RoundCornerImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AdapterAskDoctor extends BaseAdapter {

	private Context mContext;
	private List<QuestionItem> mData;
	private int mIndex = 0;
	private String userID;
	/**
	 * ImageLoader.getInstance returns one shared instance, so every adapter that uses it shares
	 * its configuration and caches.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


	public AdapterAskDoctor(Context context, List<QuestionItem> listA, int index,
			String userId) {
		this.mContext = context;
		mData = listA;
		mIndex = index;
		userID = userId;
		
		// Uses the library's default configuration for this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions

		options = new DisplayImageOptions.Builder()
				// set resource which will be displayed, while image is loading
				.showImageOnLoading(R.drawable.default_head)
				// set resource which will be displayed, if URL is empty
				.showImageForEmptyUri(R.drawable.default_head)
				// set resource which will be displayed, if loading fails
				.showImageOnFail(R.drawable.default_head)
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
		// A null list counts as empty, so the list asks for no rows.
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
		// The id is the row position, so it does not stay with an item if the list changes.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// All fields are read from the item at this position before binding; the final ones are
		// captured by the click listener below.
		final String questionID = mData.get(position).questionID;
		final String docID = mData.get(position).docID;
		final String createDate = mData.get(position).createDate;
		final String content = mData.get(position).content;
		final String userIco = mData.get(position).docIco;
		final String docName = mData.get(position).docName;
		final String docJob = mData.get(position).docTitle;
		String newReply = mData.get(position).newReply;
		String msgCount = mData.get(position).msgCount;


		// A recycled view keeps its old state, so every visibility, color, text and image below is
		// set on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext.getApplicationContext())
					.inflate(R.layout.pull_question_refresh_list, null);
		}
		
		/*若有新回答则显示红点*/
		// 若有新回答，显示新回答数量

		RoundCornerImageView ask_avatar = (RoundCornerImageView) convertView
				.findViewById(R.id.ask_avatar);

		TextView tv_title = (TextView) convertView
				.findViewById(R.id.tv_ask_title);
		TextView tv_date = (TextView) convertView
				.findViewById(R.id.tv_ask_createDate);
		TextView tv_doctorName = (TextView) convertView
				.findViewById(R.id.tv_ask_doctor_name);
		TextView tv_doctorJob = (TextView) convertView
				.findViewById(R.id.tv_ask_doctor_job);

		TextView ivNew = (TextView) convertView.findViewById(R.id.iv_ask_new_red);
		// For example, msgCount "0" hides the badge and grays all four texts, while "3" shows a
		// badge reading "3" with the darker color.
		if (msgCount.equals("0")) {
			ivNew.setVisibility(View.GONE);
			tv_title.setTextColor(mContext.getResources().getColor(R.color.jz_text_gray));
			tv_doctorName.setTextColor(mContext.getResources().getColor(R.color.jz_text_gray));
			tv_doctorJob.setTextColor(mContext.getResources().getColor(R.color.jz_text_gray));
			tv_date.setTextColor(mContext.getResources().getColor(R.color.jz_text_gray));
		} else {
			ivNew.setVisibility(View.VISIBLE);
			tv_title.setTextColor(mContext.getResources().getColor(R.color.person_shenhui));
			tv_doctorName.setTextColor(mContext.getResources().getColor(R.color.person_shenhui));
			tv_doctorJob.setTextColor(mContext.getResources().getColor(R.color.person_shenhui));
			tv_date.setTextColor(mContext.getResources().getColor(R.color.person_shenhui));
		}

		tv_title.setText(content);
		tv_doctorName.setText(docName);
		tv_date.setText(createDate);
		tv_doctorJob.setText(docJob);
		ivNew.setText(msgCount);

		// For an empty icon URL, any load still pending for this recycled view is cancelled first,
		// so it cannot overwrite the default image set next.
		if (userIco.equals("")) {
			// 若头像为空则显示默认头像
			imageLoader.cancelDisplayTask(ask_avatar);
			ask_avatar.setImageResource(R.drawable.sharelogo);
		} else {

			// A non-empty URL is loaded with the options above, which show default_head while
			// loading, on empty URL and on failure.
			imageLoader.displayImage(userIco, ask_avatar, options,
					animateFirstListener);
		}
		// 给每一条item设置点击监听事件
		LinearLayout listonOnClickListener = (LinearLayout) convertView
				.findViewById(R.id.RelativeLayout_List);
		// A new listener is set on each bind so that a tap sends this position's values, not those
		// of the item the view showed before.
		listonOnClickListener.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到详情页面
				Intent in = new Intent(mContext,
						AnswerDetailActivity.class);
				in.putExtra("questionID", questionID);
				in.putExtra("docName", docName);
				in.putExtra("docID", docID);
				in.putExtra("content", content);
				in.putExtra("createDate", createDate);
				mContext.startActivity(in);
			}

		});
		return convertView;
	}
}

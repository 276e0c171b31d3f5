/*
 * Binds a list of ModelDrx posts to rows of the adapter_drxlist layout, reusing rows through a
 * ViewHolder tag. Each row shows an avatar, a cover, a masked user name, a level badge, status,
 * time, title, view and comment counts, the like state and an optional doc block. The delete icon
 * appears only on posts whose user ID matches the logged-in ID read through PelveviaSharedUtil.
 * The pinned icon appears only when the pinned flag is not "0". Like and delete taps go to the
 * OnDrxOperation callback with the post's show ID and row position, and setData swaps the whole
 * list and refreshes.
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
import com.pelvevia.baby.model.ModelDrx;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 日常学列表适配器
 */
public class DrxListAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * options draws rounded avatars that fall back to default_head. options2 applies no rounding
	 * and falls back to home_icon_4; it is used for covers and the doc icon.
	 */
	private DisplayImageOptions options, options2;
	private Context context;
	private ArrayList<ModelDrx> mList;

	private OnDrxOperation onDrxOperation;

	public DrxListAdapter(Context context, ArrayList<ModelDrx> mList,
			OnDrxOperation onDrxOperation) {
		this.context = context;
		this.mList = mList;
		this.onDrxOperation = onDrxOperation;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100)).build();
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_icon_4)
				.showImageForEmptyUri(R.drawable.home_icon_4)
				.showImageOnFail(R.drawable.home_icon_4).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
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
		// Positions serve as IDs, so they are not stable when setData replaces the list.
		return position;
	}

	/**
	 * Replaces the list reference without copying the items. notifyDataSetChanged then makes the
	 * list view re-query getCount and getView.
	 */
	public void setData(ArrayList<ModelDrx> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	/**
	 * 用户名是手机号时，中间的字符替换为*****
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The view is inflated and its children looked up only when no recycled row exists;
		// otherwise the cached holder is pulled from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_drxlist, null);
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_drxlist_icon);
			holder.ivCover = (ImageView) convertView
					.findViewById(R.id.iv_drxlist_cover);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_drxlist_name);
			holder.ivRank = (ImageView) convertView
					.findViewById(R.id.iv_drxlist_rank);
			holder.tvRankName = (TextView) convertView
					.findViewById(R.id.tv_drxlist_rank_name);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.tv_drxlist_status);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_drxlist_time);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_drxlist_title);

			holder.linearZan = (LinearLayout) convertView
					.findViewById(R.id.linear_drxlist_zan);
			holder.ivZan = (ImageView) convertView
					.findViewById(R.id.iv_drxlist_zan);
			holder.tvZanCount = (TextView) convertView
					.findViewById(R.id.tv_drxlist_zan_count);

			holder.linearDoc = (LinearLayout) convertView
					.findViewById(R.id.linear_drxlist_doc);
			holder.ivDocIcon = (ImageView) convertView
					.findViewById(R.id.iv_drxlist_doc_icon);
			holder.tvDocName = (TextView) convertView
					.findViewById(R.id.tv_drxlist_doc_name);
			holder.tvpreviousCount = (TextView) convertView
					.findViewById(R.id.tv_drxlist_preview_count);
			holder.tvCommentCount = (TextView) convertView
					.findViewById(R.id.tv_drxlist_comment_count);
			holder.ivDel = (ImageView) convertView
					.findViewById(R.id.iv_drxlist_del);
			holder.ivTop = (ImageView) convertView
					.findViewById(R.id.iv_drxlist_top);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every view below is set on each bind, so values from a recycled row never leak into the
		// next item.
		final ModelDrx drx = mList.get(position);

		// 用户头像
		imageLoader.displayImage(drx.getIcon(), holder.ivIcon, options);
		// 封面
		imageLoader.displayImage(drx.getCover(), holder.ivCover, options2);
		// 用户名 如果名字是手机号 则中间字段变为*****
		String name = drx.getName();
		// Masks names of exactly 11 digits by keeping characters 0 to 2 and 8 to 10; for example,
		// "12345678901" becomes "123*****901". A name with any non-digit or of another length is
		// shown as it is.
		boolean result = name.matches("[0-9]+");
		if (result == true && name.length() == 11) {
			name = name.substring(0, 3) + "*****"
					+ name.substring(8, name.length());
		}
		holder.tvName.setText(name);

		// An empty level hides both the rank icon and the rank name. The else branch makes both
		// visible again, because a recycled row may have hidden them.
		if (drx.getUserLevel().equals("")) {
			holder.ivRank.setVisibility(View.GONE);
			holder.tvRankName.setVisibility(View.GONE);
		} else {
			holder.ivRank.setVisibility(View.VISIBLE);
			holder.tvRankName.setVisibility(View.VISIBLE);
			holder.tvRankName.setText(drx.getUserLevel());
		}

		// 获取当前登录的userID
		String currentUserID = PelveviaSharedUtil.getUserID(context, "userId");
		if (currentUserID == null) {
			currentUserID = "";
		}
		if (drx.getUserID().equals(currentUserID)) {
			holder.ivDel.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space in the layout, so rows line up the same whether or
			// not the delete icon shows.
			holder.ivDel.setVisibility(View.INVISIBLE);
		}

		// A pinned value of "0" hides the top marker; any other value shows it.
		if (drx.getPinned().equals("0")) {
			holder.ivTop.setVisibility(View.GONE);
		} else {
			holder.ivTop.setVisibility(View.VISIBLE);
		}

		// Status and status time are joined with a single space into one line of text.
		holder.tvStatus.setText(drx.getStatus() + " " + drx.getStatusTime());
		holder.tvTime.setText(drx.getTime());
		holder.tvTitle.setText(drx.getTitle());
		holder.tvpreviousCount.setText(drx.getPreviewCount());
		holder.tvCommentCount.setText(drx.getCommentCount());

		// Only "1" shows the liked icon; any other value, including empty, shows the unliked one.
		if (drx.getIsLike().equals("1")) {
			holder.ivZan.setImageResource(R.drawable.zan_h);
		} else {
			holder.ivZan.setImageResource(R.drawable.zan_nor);
		}
		holder.tvZanCount.setText(drx.getZanCount());

		// A doc ID of "0" hides the whole doc block. Otherwise the block is shown and its icon
		// loads with the unrounded options2.
		if (drx.getDocID().equals("0")) {
			holder.linearDoc.setVisibility(View.GONE);
		} else {
			holder.linearDoc.setVisibility(View.VISIBLE);
			imageLoader.displayImage(drx.getDocIcon(), holder.ivDocIcon,
					options2);
			holder.tvDocName.setText(drx.getDocName());
		}

		// The final copy lets the listeners reach this row's views; both listeners are re-set on
		// each bind, so they capture the current post and position.
		final ViewHolder holderCopy = holder;
		holder.linearZan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "drxlist_zan", drx.getTitle());
				// Unlike the comment list, this call passes the real row position along with the
				// post's show ID, the like icon and the count view.
				onDrxOperation.onDrxCommentZan(position, holderCopy.ivZan,
						drx.getShowID(), holderCopy.tvZanCount);
			}
		});

		// 删除帖子
		holder.ivDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Deletion goes through onDrxEditLabel with the show ID, the row position as a
				// string and an empty third argument.
				onDrxOperation.onDrxEditLabel(drx.getShowID(),
						String.valueOf(position), "");
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's child views. It is created once per inflated row and kept in the row's tag.
	 */
	private class ViewHolder {
		ImageView ivIcon;
		ImageView ivCover;
		TextView tvName;
		ImageView ivRank;
		TextView tvRankName;
		TextView tvStatus;
		TextView tvTime;
		TextView tvTitle;

		LinearLayout linearZan;
		ImageView ivZan;
		TextView tvZanCount;

		LinearLayout linearDoc;
		ImageView ivDocIcon;
		TextView tvDocName;

		TextView tvpreviousCount;
		TextView tvCommentCount;

		LinearLayout relativeLayout;
		ImageView ivDel;
		ImageView ivTop;
	}

}

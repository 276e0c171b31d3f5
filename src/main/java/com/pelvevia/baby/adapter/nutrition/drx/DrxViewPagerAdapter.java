/*
 * Builds the pages of a detail pager. Page 0 shows the post's author, rank, status, title,
 * description, doctor-comment entry and tags, taken from the ModelDrx and the tags JSONArray.
 * Pages 1 to n each show one ModelDrxPic with its introduction and a "k/n" counter. setData swaps
 * the list and model, and because getItemPosition returns POSITION_NONE, every page is then torn
 * down and rebuilt from the new data. Both image option sets are built once in the constructor and
 * shared by all pages.
 */
package com.pelvevia.baby.adapter.nutrition.drx;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.nutrition.drx.DrxCommentActivity;
import com.pelvevia.baby.model.ModelDrx;
import com.pelvevia.baby.model.ModelDrxPic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * drx详情页viewpager适配器
 */
public class DrxViewPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<ModelDrxPic> drxList;
	private ModelDrx drx;
	private JSONArray tags;
	private String showID;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private DisplayImageOptions options2;

	public DrxViewPagerAdapter(Context context, ArrayList<ModelDrxPic> drxList,
			ModelDrx drx, JSONArray tags, String showID) {
		super();
		this.context = context;
		this.drxList = drxList;
		this.drx = drx;
		this.tags = tags;
		this.showID = showID;
		// Configures the shared image-loader singleton with defaults before any displayImage call
		// made by this adapter.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Avatar options: default_head is shown while loading, for an empty URI and on failure,
		// and the result is cached in memory and on disk and drawn with rounded corners of radius
		// 100.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100)).build();
		// Same caching as the avatar options but unrounded, with home_icon as placeholder; used
		// for the post pictures and the doctor icon.
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_icon)
				.showImageForEmptyUri(R.drawable.home_icon)
				.showImageOnFail(R.drawable.home_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged remove all live pages and call
		// instantiateItem again, so pages built from old data never survive setData.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// One extra page for the leading header, e.g. 3 pictures give 4 pages: page 0 is the
		// header and pages 1 to 3 are the pictures.
		return drxList.size() + 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh view is inflated for every page; nothing is recycled between positions.
		View view = createImageView(position);
		((ViewPager) container).addView(view);

		return view;
	}

	/**
	 * Only the picture list and model are replaced; tags and showID keep their constructor values.
	 */
	public void setData(ArrayList<ModelDrxPic> drxList, ModelDrx drx) {
		this.drxList = drxList;
		this.drx = drx;
		this.notifyDataSetChanged();
	}

	public View createImageView(final int position) {
		View recItem;
		// Picture page k shows drxList element k - 1, because page 0 is the header.
		if (position != 0) {
			recItem = LayoutInflater.from(context).inflate(
					R.layout.viewpager_drx_two, null);
			ImageView ivPic = (ImageView) recItem
					.findViewById(R.id.iv_drx_pic);
			TextView tvPicIntrodution = (TextView) recItem
					.findViewById(R.id.tv_drx_pic_introdution);
			LinearLayout linearNoDesc = (LinearLayout) recItem
					.findViewById(R.id.linear_drx_nodesc);
			TextView tvVBPage = (TextView) recItem
					.findViewById(R.id.tv_drx_vb_page);

			imageLoader.displayImage(drxList.get(position - 1).getPic(), ivPic,
					options2);
			// A null or empty introduction shows the no-description layout instead of the text
			// view.
			if (drxList.get(position - 1).getPicIntroduction() != null
					&& !drxList.get(position - 1).getPicIntroduction()
							.equals("")) {
				linearNoDesc.setVisibility(View.GONE);
				tvPicIntrodution.setVisibility(View.VISIBLE);
				tvPicIntrodution.setText(drxList.get(position - 1)
						.getPicIntroduction());
			} else {
				linearNoDesc.setVisibility(View.VISIBLE);
				tvPicIntrodution.setVisibility(View.GONE);
			}
			// Lets a long introduction scroll inside its TextView instead of being cut off.
			tvPicIntrodution.setMovementMethod(ScrollingMovementMethod.getInstance());
			// Counter uses the page position directly, e.g. page 2 of 5 pictures reads "2/5".
			tvVBPage.setText(position + "/" + drxList.size());
		} else {
			recItem = LayoutInflater.from(context).inflate(
					R.layout.viewpager_drx_one, null);
			ImageView ivIcon = (ImageView) recItem
					.findViewById(R.id.iv_drx_icon);
			TextView tvName = (TextView) recItem.findViewById(R.id.tv_drx_name);
			ImageView ivRankIcon = (ImageView) recItem
					.findViewById(R.id.iv_drx_rank);
			TextView tvRankName = (TextView) recItem
					.findViewById(R.id.tv_drx_rank_name);
			TextView tvStatus = (TextView) recItem
					.findViewById(R.id.tv_drx_status);
			TextView tvTitle = (TextView) recItem
					.findViewById(R.id.tv_drx_title);
			TextView tvIntrodution = (TextView) recItem
					.findViewById(R.id.tv_drx_introduction);
			LinearLayout linearDoc = (LinearLayout) recItem
					.findViewById(R.id.linear_drx_doc);
			ImageView ivDocIcon = (ImageView) recItem
					.findViewById(R.id.iv_drx_doc_icon);
			TextView tvDocName = (TextView) recItem
					.findViewById(R.id.tv_drx_doc_name);
			ImageView ivTag = (ImageView) recItem.findViewById(R.id.iv_tag);
			LinearLayout linearTag = (LinearLayout) recItem
					.findViewById(R.id.linear_drx_tags);
			LinearLayout linearNoDesc = (LinearLayout) recItem
					.findViewById(R.id.linear_drx_nodesc);
			TextView tvTime = (TextView) recItem.findViewById(R.id.tv_drx_time);

			imageLoader.displayImage(drx.getIcon(), ivIcon, options);

			String name = drx.getName();
			// Names of exactly 11 digits are masked: "12345678901" keeps substring(0,3) "123" and
			// substring(8) "901", giving "123*****901"; any other name is shown unchanged.
			boolean result = name.matches("[0-9]+");
			if (result && name.length() == 11) {
				name = name.substring(0, 3) + "*****"
						+ name.substring(8, name.length());
			}
			tvName.setText(name);

			// Rank icon and rank name are shown together only when the level is non-null and
			// non-empty.
			if (drx.getUserLevel() != null && !drx.getUserLevel().equals("")) {
				ivRankIcon.setVisibility(View.VISIBLE);
				tvRankName.setVisibility(View.VISIBLE);
				tvRankName.setText(drx.getUserLevel());
			} else {
				ivRankIcon.setVisibility(View.GONE);
				tvRankName.setVisibility(View.GONE);
			}
			tvStatus.setText(drx.getStatus() + "   " + drx.getStatusTime());
			tvTime.setText(drx.getTime());
			tvTitle.setText(drx.getTitle());

			if (drx.getDescription() != null
					&& !drx.getDescription().equals("")) {
				linearNoDesc.setVisibility(View.GONE);
				tvIntrodution.setVisibility(View.VISIBLE);
				tvIntrodution.setText(drx.getDescription());
			} else {
				linearNoDesc.setVisibility(View.VISIBLE);
				tvIntrodution.setVisibility(View.GONE);
			}
			tvIntrodution.setMovementMethod(ScrollingMovementMethod.getInstance());

			// Doctor icon and name are filled only when docID is non-null and not "0"; otherwise
			// the layout's own content stays, while the click listener below is attached either
			// way.
			if (drx.getDocID() != null && !drx.getDocID().equals("0")) {
				imageLoader.displayImage(drx.getDocIcon(), ivDocIcon, options2);
				tvDocName.setText(drx.getDocName() + "医生点评");
			}
			// A tap logs an analytics event carrying the post title, then opens DrxCommentActivity
			// with showID and the doctor fields as extras.
			linearDoc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					MobclickAgent.onEvent(context,
							"drxdetail_doctorComment", drx.getTitle());
					Intent comment = new Intent(context,
							DrxCommentActivity.class);
					comment.putExtra("showID", showID);
					comment.putExtra("docID", drx.getDocID());
					comment.putExtra("docName", drx.getDocName());
					comment.putExtra("docIcon", drx.getDocIcon());
					comment.putExtra("docHospital", drx.getDocHospital());
					comment.putExtra("docComment", drx.getDocComment());
					context.startActivity(comment);

				}
			});

			// One inflated tag view per tags entry is appended to linearTag in order; with no tags
			// the tag icon is hidden and nothing is added.
			if (tags.length() > 0) {
				ivTag.setVisibility(View.VISIBLE);
				for (int i = 0; i < tags.length(); i++) {
					View vtag = LayoutInflater.from(context).inflate(
							R.layout.view_drxdetail_tags, null);
					TextView tvTag = (TextView) vtag
							.findViewById(R.id.tv_drxdetail_tag);
					try {
						tvTag.setText(tags.getString(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					linearTag.addView(vtag);
				}
			} else {
				ivTag.setVisibility(View.GONE);
			}
		}

		return recItem;
	}
}

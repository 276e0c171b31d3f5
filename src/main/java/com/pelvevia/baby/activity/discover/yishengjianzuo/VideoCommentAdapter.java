/*
 * Fills a list of video comments, one row per VideoCommentInfo, and lets the reader like a comment
 * from its row. getView reuses rows through a ViewHolder kept as the row's tag. It binds the
 * avatar, name, stage label, time, text and like count, then attaches a click listener to the like
 * icon. A click posts a like request. On success the callback marks the shared VideoCommentInfo
 * liked and stores the returned count, then repaints the row only if that row still shows the same
 * comment. The comment list is kept as passed in, not copied.
 */
package com.pelvevia.baby.activity.discover.yishengjianzuo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.model.VideoCommentInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.pelvevia.baby.widget.RoundCornerImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCommentAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<VideoCommentInfo> videoCommentList;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Caches the row's child views so findViewById runs once per inflated row. stautsDrawable and
	 * stautsColors keep the layout's own left icon and text colour of the stage label, so the
	 * default status branch can restore them on a recycled row that last showed a status icon.
	 */
	private class ViewHolder {
		private RoundCornerImageView user_icon;
		private TextView user_name;//用户昵称
		private TextView user_stauts;//用户阶段
		private TextView pinglun_time;//评论时间
		private TextView pinglun_content;//评论内容
		private TextView dianzan_num;//点赞次数
		private ImageView dianzan_icon;//点赞图标
		private Drawable stautsDrawable;
		private ColorStateList stautsColors;
	}
	/**
	 * Sent as the label of each like analytics event; stays empty until the constructor sets it.
	 */
	String videoZjName = "";
	public VideoCommentAdapter(Context context,List<VideoCommentInfo> videoCommentLists,String videoZjName) {
		this.context = context;
		this.videoCommentList = videoCommentLists;
		inflater = LayoutInflater.from(context);
		// init runs on the shared ImageLoader singleton each time an adapter is built; Universal
		// Image Loader keeps the first configuration it was given.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Avatar options: home_icon is shown while loading, for an empty URL and on failure, and
		// images are cached in memory and on disk and drawn with corners rounded by 10 px.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.home_icon)
		.showImageForEmptyUri(R.drawable.home_icon)
		.showImageOnFail(R.drawable.home_icon)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
		this.videoZjName = videoZjName;
	}
	@Override
	public int getCount() {
		return videoCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not follow a comment if the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// final so the click listener and the request callbacks can still reach this comment after
		// getView returns.
		final VideoCommentInfo data = videoCommentList.get(position);
		final ViewHolder itemHolder;
		
		if (convertView == null) {
			itemHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.video_pinglun_item, null);
			itemHolder.user_icon = (RoundCornerImageView) convertView.findViewById(R.id.user_icon);
			itemHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			itemHolder.user_stauts = (TextView) convertView.findViewById(R.id.user_stauts);
			itemHolder.pinglun_time = (TextView) convertView.findViewById(R.id.pinglun_time);
			itemHolder.pinglun_content = (TextView) convertView.findViewById(R.id.pinglun_content);
			itemHolder.dianzan_num = (TextView) convertView.findViewById(R.id.dianzan_num);
			itemHolder.dianzan_icon = (ImageView) convertView.findViewById(R.id.dianzan_icon);
			// Index 0 is the left compound drawable; it is captured once, at inflation, before any
			// status branch can replace it.
			itemHolder.stautsDrawable = itemHolder.user_stauts.getCompoundDrawables()[0];
			itemHolder.stautsColors = itemHolder.user_stauts.getTextColors();
			
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ViewHolder) convertView.getTag();
		}
		// The tag names the comment the row now shows, so a like reply only updates that row.
		itemHolder.dianzan_icon.setTag(data);
		
		imageLoader.displayImage(data.getUser_ico(), itemHolder.user_icon, options);
		itemHolder.user_name.setText(data.getUser_name());
		itemHolder.user_stauts.setText(data.getUser_text());
		// Body status codes 1001, 1002 and 1003 each pick a stage label icon and colour. Any other
		// code restores the row's original icon and colour.
		if(data.getBody_status().equals("1001")){
			Drawable drawable = context.getResources().getDrawable(R.drawable.comment_label_preparepregnant);
			// setCompoundDrawables draws nothing without bounds, so each label icon is sized to
			// its minimum width and height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			itemHolder.user_stauts.setCompoundDrawables(drawable, null, null, null);
			itemHolder.user_stauts.setTextColor(context.getResources().getColor(R.color.stauts_beiyun));
		}else if(data.getBody_status().equals("1002")){
			Drawable drawable = context.getResources().getDrawable(R.drawable.comment_label_pregnant);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			itemHolder.user_stauts.setCompoundDrawables(drawable, null, null, null);
			itemHolder.user_stauts.setTextColor(context.getResources().getColor(R.color.stauts_yunzhong));
		}else if(data.getBody_status().equals("1003")){
			Drawable drawable = context.getResources().getDrawable(R.drawable.comment_label_mom);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			itemHolder.user_stauts.setCompoundDrawables(drawable, null, null, null);
			itemHolder.user_stauts.setTextColor(context.getResources().getColor(R.color.stauts_shengwan));
		}else{
			itemHolder.user_stauts.setCompoundDrawables(itemHolder.stautsDrawable, null, null, null);
			itemHolder.user_stauts.setTextColor(itemHolder.stautsColors);
		}
		itemHolder.pinglun_time.setText(data.getCreate_time());
		itemHolder.pinglun_content.setText(data.getContent());
		// like_count is a String, so this uses the CharSequence overload of setText rather than a
		// resource id.
		itemHolder.dianzan_num.setText(data.getLike_count());
		// Only the exact string "1" shows the filled icon; any other value shows zan_nor.
		if(data.getIs_like().equals("1")){
			itemHolder.dianzan_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.zan_h));
		}else{
			itemHolder.dianzan_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.zan_nor));
		}
		// A fresh listener is set on every bind, so a recycled icon acts on the comment it shows
		// now, not on the one it showed before.
		itemHolder.dianzan_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// A like is refused if the comment is marked liked, by the server data or by a
				// like sent from this screen.
				if(data.getIs_like().equals("1")){
					Toast.makeText(context, "您已赞过该评论！", Toast.LENGTH_SHORT).show();
				}else{
					AbRequestParams params = RequestUtil.getRequestParams(context);
					YzLog.e("点赞", params.getParamsList().toString());
					//消息类型
					params.put("type", "30");
					// source_id carries the id of the comment being liked.
					params.put("source_id", data.getComment_id());
					AbHttpUtil httpUtil = AbHttpUtil.getInstance(context);
					httpUtil.post("https://app.service.example/comment/like", params, new PelveviaRequestListener(context){

						@Override
						protected void onMailvSuccess(JSONObject obj) {
							
							MobclickAgent.onEvent(context, "ysjzdetail_zan",videoZjName );
							
							Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
							// The model is updated even if the row has scrolled away, so when this
							// comment is bound again it shows as liked and a second tap only shows
							// the toast.
							data.setIs_like("1");
							// Reference check against the icon's tag: if the row was recycled for
							// another comment while the request was pending, the visible icon is
							// left alone.
							if(itemHolder.dianzan_icon.getTag() == data){
								itemHolder.dianzan_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.zan_h));
							}
							
							try {
								// The server's count replaces the stored one. If like_count is
								// missing, getString throws, the old count stays and a parse-error
								// toast appears, but the liked flag set above remains.
								String sumvalue = obj.getString("like_count");
								data.setLike_count(sumvalue);
								if(itemHolder.dianzan_icon.getTag() == data){
									itemHolder.dianzan_num.setText(sumvalue);
								}
							} catch (JSONException e) {
								Toast.makeText(context, "数据解析出错", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
							
						}

						@Override
						protected void onMailvFailure(String mailvError) {
							// The server's message is shown; is_like is not changed, so the user
							// can tap again.
							Toast.makeText(context, mailvError, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		return convertView;
	}


}

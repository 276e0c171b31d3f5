/*
 * Binds a list of PinglunInfo comments to recycled pinglun_item rows, filling in name, time, text,
 * like count, status and city, plus a round avatar loaded through the shared ImageLoader. Each
 * row's like image gets a click listener that posts the comment id. On success, the listener marks
 * the image liked and shows the like_count from the response. Liked state is read from two places:
 * the item's is_user_like value and the "Y"/"N" tag on the image. After a successful like, only
 * the tag and the image change, not the list item.
 */
package com.pelvevia.baby.activity.nutrition.newtaocan;

import android.content.Context;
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
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.pelvevia.baby.widget.RoundCornerImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PinglunApadter extends BaseAdapter
{
	private Context context = null;
	private List<PinglunInfo> list = null;
	private LayoutInflater inflater = null;
	/**
	 * Holds the item of the row being bound and is overwritten on every getView call, so the click
	 * listener looks its item up through list.get(index) instead.
	 */
	PinglunInfo data = null;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options;

	public PinglunApadter(Context context, List<PinglunInfo> list)
	{
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		// displayImage below needs the ImageLoader initialised before use, so it is configured
		// here with defaults for this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// RoundedBitmapDisplayer(100) draws the loaded avatar with a corner radius of 100,
		// rounding it on top of the placeholders set below.
		options= new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_head) //正在加载显示的图片
		.showImageForEmptyUri(R.drawable.default_head) //设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.default_head)  //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)  //设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
		.displayer(new RoundedBitmapDisplayer(100))
		.build();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so ids shift whenever the list is reordered or changed.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// Final copy of position so the click listener can find its item when tapped, long after
		// data has moved on to other rows.
		final int index=position;
		data = list.get(position);
		// Only a fresh row is inflated and has its lookups cached; a recycled row gets its
		// ViewHolder back from the tag, and every view is reset below so nothing carries over from
		// its earlier item.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pinglun_item, null);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.createtime = (TextView) convertView.findViewById(R.id.createtime);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.user_icon = (RoundCornerImageView) convertView.findViewById(R.id.user_icon);
			holder.stauts_city=(TextView) convertView.findViewById(R.id.stauts_city);
			holder.dianzanimg=(ImageView) convertView.findViewById(R.id.dianzanimg);
			holder.dianzannum=(TextView) convertView.findViewById(R.id.dianzannum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//图片加载
		imageLoader.displayImage(data.getUser_ico(), holder.user_icon, options);
		holder.user_name.setText(data.getUser_name());
		holder.createtime.setText(data.getTime());
		holder.content.setText(data.getText());
		holder.dianzannum.setText(data.getLikenum());
		// The status prefix appears only when non-empty: status "A" with city "B" shows "A  B",
		// while a null or empty status shows just "B".
		if(data.getUser_status()!=null &&data.getUser_status().length()>0){
			holder.stauts_city.setText(data.getUser_status()+"  "+data.getUser_city());
		}else{
			holder.stauts_city.setText(data.getUser_city());
		}
		// getIs_user_like must not be null or equals throws; the tag mirrors the state so a later
		// tap also sees a like made in this session, which updates only the tag.
		if(data.getIs_user_like().equals("1")){
			holder.dianzanimg.setBackgroundResource(R.drawable.dianzan_yes);
			holder.dianzanimg.setTag("Y");
		}else{
			holder.dianzanimg.setBackgroundResource(R.drawable.dianzan_no);
			holder.dianzanimg.setTag("N");
		}
		// Final alias so the callbacks created below can update this row's views.
		final ViewHolder itemHolder=holder;
		holder.dianzanimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// If either the item or the tag says liked, no request is sent and a toast is
				// shown instead.
				if(list.get(index).getIs_user_like().equals("1") || itemHolder.dianzanimg.getTag().equals("Y")){
					Toast.makeText(context, "您已赞过该评论！", Toast.LENGTH_SHORT).show();
				}else{
					// Common params come from RequestUtil, and the comment id is added; the
					// outcome arrives through the listener passed to post.
					AbRequestParams	params =RequestUtil.getRequestParams(context);
					params.put("comment_id", list.get(index).getComment_id());
					YzLog.e("点赞", params.getParamsList().toString());
					AbHttpUtil.getInstance(context).post("https://app.example/nutrition/commentlikepkg",params ,new PelveviaRequestListener(context) {

						@Override
						protected void onMailvSuccess(JSONObject obj) {
							Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
							itemHolder.dianzanimg.setBackgroundResource(R.drawable.dianzan_yes);
							itemHolder.dianzanimg.setTag("Y");
							try {
								// like_count from the response replaces the shown count; if the
								// key is missing, the exception is printed and the old count
								// stays, though the image is already marked liked.
								String sumvalue = obj.getString("like_count");
								itemHolder.dianzannum.setText(sumvalue);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						protected void onMailvFailure(String reason) {
							// On failure the tag stays "N", so the user can tap again; the reason
							// is shown as a toast.
							Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
						}
						
					});
				}
				
				
			}
		});
		
		return convertView;
	}

	private class ViewHolder 
	{
		private TextView user_name;
		private TextView createtime;
		private TextView content;
		private RoundCornerImageView user_icon;
		private TextView stauts_city,dianzannum;
		private ImageView dianzanimg;
	}
}

/*
 * Binds a list of ModelAnswerDetail entries to conversation rows, and the entry's type string
 * picks the block: "1" and "3" show the linearAnswerMe block (with "3" adding a tag label), and
 * "2" shows the linearAnswerDoctor block. The constructor sets up the shared ImageLoader and two
 * display configurations, and derives the voice bubble's width bounds from the screen width.
 * getView reuses cached views through a ViewHolder stored in the row's tag, fills text and images,
 * and attaches click handlers that play audio through MediaManager, open DoctorDetailActivity or
 * open FullImageActivity. The field playIndex is shared across all rows: a tap on a voice bubble
 * sets it and refreshes the list, so every other row drops back to the static voice icon.
 */
package com.pelvevia.baby.adapter.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.discover.DoctorDetailActivity;
import com.pelvevia.baby.activity.person.FullImageActivity;
import com.pelvevia.baby.model.ModelAnswerDetail;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.pelvevia.baby.widget.MediaManager;
import com.pelvevia.baby.widget.RoundCornerImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class AdapterAnswerDetail extends BaseAdapter {
	
	/**
	 * Universal Image Loader singleton; the constructor initialises it before any displayImage
	 * call in getView.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Passed as the listener to every displayImage call in getView.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private Context context;
	private ArrayList<ModelAnswerDetail> returndata;
	private String filePath =Environment.getExternalStorageDirectory()+"/tiwen1.jpg";
	private String filePath2 =Environment.getExternalStorageDirectory()+"/tiwen2.jpg";
	private String filePath3 =Environment.getExternalStorageDirectory()+"/tiwen3.jpg";

	private int mMinItemWidth;//语音最小长度
	private int mMaxItemWidth;//语音最大长度
	/**
	 * Position of the row whose voice bubble was last tapped. It starts at 0, so before any tap,
	 * row 0 is the only row that does not get its icon reset on bind.
	 */
	private int playIndex=0;
	
	/* 展示图片配置 */
	private DisplayImageOptions options; 
	/**
	 * Same placeholders and caching as options, but uses the zanwu drawable and draws bitmaps with
	 * 10-pixel rounded corners.
	 */
	private DisplayImageOptions options2;
	
	public AdapterAnswerDetail(Context context, ArrayList<ModelAnswerDetail> returndata) {
		this.context=context;
		this.returndata=returndata;
		
		//universalImageLoader的初始化过程
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        //图片展示的配置
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.sharelogo)
                .showImageForEmptyUri(R.drawable.sharelogo)
                .showImageOnFail(R.drawable.sharelogo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        
        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zanwu)
                .showImageForEmptyUri(R.drawable.zanwu)
                .showImageOnFail(R.drawable.zanwu)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build()
                ;
      //语音长度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
        DisplayMetrics outMetrics = new DisplayMetrics(); 
        wm.getDefaultDisplay().getMetrics(outMetrics); 
        // The bounds scale with the screen width minus 400 pixels. For example, widthPixels 1080
        // leaves 680, which gives a max of 0.7 × 680 = 476 and a min of 0.15 × 680 = 102.
        mMaxItemWidth = (int) (0.7f * (outMetrics.widthPixels - 400)); 
        mMinItemWidth = (int) (0.15f * (outMetrics.widthPixels - 400));
	}

	@Override
	public int getCount() {
		return returndata.size();
	}

	@Override
	public Object getItem(int position) {
		return returndata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rebinds every view on each call, because a recycled convertView still carries the previous
	 * row's visibility, text and listeners.
	 */
	@Override
	public View getView( final int position, View convertView, ViewGroup arg2) {
		final ViewHolder  holder;
		if(convertView==null){
			holder =new ViewHolder();
			// Inflated with a null parent, so the new row is not attached here; the list attaches
			// the returned view.
			convertView=LayoutInflater.from(context).inflate(R.layout.list_answer_detail_item, null);   
			holder.tvTime=(TextView) convertView.findViewById(R.id.tv_answer_time);
			holder.linearAnswerMe=(LinearLayout) convertView.findViewById(R.id.linear_answer_me);
			holder.ivMeIcon=(ImageView) convertView.findViewById(R.id.iv_answer_me_icon);
			holder.tvMeName=(TextView) convertView.findViewById(R.id.tv_answer_me_name);
			holder.tvDocTag=(TextView) convertView.findViewById(R.id.tv_answer_doctor_tag);
			holder.tvDocReply=(TextView) convertView.findViewById(R.id.tv_answer_doctor_description);
			 
			holder.yuyin_doctor_layout=(LinearLayout) convertView.findViewById(R.id.yuyin_doctor_layout);
			holder.linearYuyin=(LinearLayout) convertView.findViewById(R.id.linear_yuyin_doctor);
			holder.yuyin_doctor_view=convertView.findViewById(R.id.yuyin_doctor_view);
			holder.tvDocYuyinTime=(TextView) convertView.findViewById(R.id.tv_answer_doctor_yuyin_time);
			holder. ivDocImage=(ImageView) convertView.findViewById(R.id.iv_answer_doctor_img);
			
			holder.linearAnswerDoctor=(LinearLayout) convertView.findViewById(R.id.linear_answer_doctor);
			holder.ivDocIcon=(RoundCornerImageView) convertView.findViewById(R.id.iv_answer_doctor_icon);
			holder.tvDocName=(TextView) convertView.findViewById(R.id.tv_answer_doctor_name);
			holder.tvDocJob=(TextView) convertView.findViewById(R.id.tv_answer_doctor_status);
			holder.tvMeStatusTime=(TextView) convertView.findViewById(R.id.tv_answer_doctor_status_time);
			holder.tvMeReply=(TextView) convertView.findViewById(R.id.tv_answer_me_description);
			holder.ivMeImage=(ImageView) convertView.findViewById(R.id.iv_answer_me_img);
			holder.linearWidth=(LinearLayout) convertView.findViewById(R.id.linear_answer_detail);

			holder.linearZhuanshu=(LinearLayout) convertView.findViewById(R.id.linear_detail_zhuanshu);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
	
		//取得对应位置item的相关数据
		final ModelAnswerDetail  jsonObject=returndata.get(position);
		final String message = jsonObject.getMessage(); 
		final String picUrl = jsonObject.getPicUrl(); 
		final String createTime = jsonObject.getCreateTime(); 
		String type = jsonObject.getType(); 
		final String itemName = jsonObject.getItemName(); 
		String itemIco = jsonObject.getItemIcon(); 	
		jsonObject.getItemTitle(); 
		final String docID = jsonObject.getDocID(); 
		final String isPicUrl= jsonObject.getIsPicUrl();
		String	isZhuanshu= jsonObject.getIsZhuanshu();
		
		final String yuyinUrl =jsonObject.getSound_url();
		String soundTime =jsonObject.getSoundTime();
		

		// A non-empty sound URL shows the voice bubble, and its width grows with the duration: min
		// + (max / 60) × seconds. With min 102, max 476 and soundTime "30", that is 102 + 7.93 ×
		// 30 = 340 pixels. A soundTime that is not an integer makes Integer.valueOf throw
		// NumberFormatException.
		if(yuyinUrl.length()>0){
			ViewGroup.LayoutParams lp = holder.linearYuyin.getLayoutParams();
	        //设置宽度
	        lp.width = (int)(mMinItemWidth+(mMaxItemWidth /60f)*Integer.valueOf(soundTime));
	        holder.linearYuyin.setLayoutParams(lp);
	        // Shows the duration in seconds followed by two apostrophes, e.g. 30''.
	        holder.tvDocYuyinTime.setText(soundTime+"''");
	        
	        holder.yuyin_doctor_layout.setVisibility(View.VISIBLE);
		}else{
			holder.yuyin_doctor_layout.setVisibility(View.GONE);
		}
		// 语音动画的初始化三构图
	     if(playIndex!=position){
	    	 holder.yuyin_doctor_view.setBackgroundResource(R.drawable.yuyin_ico3);
		     }
	     // Final alias so the anonymous listeners below can reach this row's views.
	     final ViewHolder holder1 = holder;
	     
	     // 语音
	     holder.linearYuyin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {	
					// playIndex is set before notifyDataSetChanged so that the rebind skips the
					// reset for this row. The animation started below then survives while the
					// other rows revert.
					playIndex=position;	
					notifyDataSetChanged();
					holder1.yuyin_doctor_view.setBackgroundResource(R.drawable.play);
					// The cast requires R.drawable.play to be an animation drawable; otherwise it
					// throws ClassCastException.
					AnimationDrawable drawable = (AnimationDrawable)holder1.yuyin_doctor_view.getBackground();
			        drawable.start();
					ModelAnswerDetail jsonObject = returndata.get(position); 
					final String yuyinUrl =jsonObject.getSound_url();
					
					// The completion callback swaps the static icon back onto the same held view,
					// which may by then display another row if it has been recycled.
					MediaManager.playSound(yuyinUrl, new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							holder1.yuyin_doctor_view.setBackgroundResource(R.drawable.yuyin_ico3);	
							
						}
					});					
				}
			});   

		// An unknown type changes neither block's visibility, so the row keeps whatever a recycled
		// view last showed. An empty itemIco cancels any pending load on the icon before setting
		// the placeholder, so a late download for an earlier row cannot overwrite it.
		if (type.equals("1")) {
			holder.linearAnswerDoctor.setVisibility(View.GONE);
			holder.linearAnswerMe.setVisibility(View.VISIBLE);
			holder.tvDocTag.setVisibility(View.GONE);
			if (itemIco.equals("")) {
				imageLoader.cancelDisplayTask(holder.ivMeIcon);
				holder.ivMeIcon.setImageResource(R.drawable.sharelogo);
			} else {
				imageLoader.displayImage(itemIco, holder.ivMeIcon, options,
						animateFirstListener);
			}
			holder.tvMeName.setText(itemName);
			holder.tvTime.setText(createTime);
			// 填充数据
			ArrayList<String> createTimes = new ArrayList<String>();
			for (int i = 0; i < returndata.size(); i++) {
				ModelAnswerDetail jsonObject2 = returndata.get(i);
				String time = jsonObject2.getCreateTime();
				createTimes.add(time);
			}
			
			// In this branch, the message and picture go into the views held inside
			// linearAnswerMe, despite their Doc names.
			if(message.length() > 0){
				
				holder.tvDocReply.setVisibility(View.VISIBLE);
				holder.tvDocReply.setText(message);				
			}else{
				holder.tvDocReply.setVisibility(View.GONE);
			}
			
			// A non-empty picUrl always makes the image visible, but a new load starts only when
			// isPicUrl is "true". Otherwise the view keeps whatever bitmap it already had.
			if (!picUrl.equals("")) {
				holder.ivDocImage.setVisibility(View.VISIBLE);
				if(isPicUrl.equals("true")){
					imageLoader.displayImage(picUrl, holder.ivDocImage, options,
							animateFirstListener);
				}
			} else {
				holder.ivDocImage.setVisibility(View.GONE);				
			}

		} else if (type.equals("2")) {
			// Mirror of type "1", using the doctor block, with default_head as the fallback
			// avatar.
			holder.linearAnswerDoctor.setVisibility(View.VISIBLE);
			holder.linearAnswerMe.setVisibility(View.GONE);
			holder.tvDocTag.setVisibility(View.GONE);
			if (itemIco.equals("")) {
				imageLoader.cancelDisplayTask(holder.ivDocIcon);
				holder.ivDocIcon.setImageResource(R.drawable.default_head);
			} else {
				imageLoader.displayImage(itemIco, holder.ivDocIcon, options,
						animateFirstListener);
			}
			holder.tvDocName.setText(itemName);
			holder.tvTime.setText(createTime);
			
			
			if(message.length() > 0){
				
				holder.tvMeReply.setVisibility(View.VISIBLE);
				holder.tvMeReply.setText(message); 
			}else{
				holder.tvMeReply.setVisibility(View.GONE);
			}
			
			
			if (!picUrl.equals("")) {
				holder.ivMeImage.setVisibility(View.VISIBLE);
				if(isPicUrl.equals("true")){
					imageLoader.displayImage(picUrl, holder.ivMeImage, options,
							animateFirstListener);
				}else if(isPicUrl.equals("false")){
					imageLoader.displayImage("file://" + picUrl, holder.ivMeImage, options,animateFirstListener);
				}
			} else {
				holder.ivMeImage.setVisibility(View.GONE);
			}
			
		} else if (type.equals("3")) {
			holder.linearAnswerDoctor.setVisibility(View.GONE);
			holder.linearAnswerMe.setVisibility(View.VISIBLE);
			holder.tvDocTag.setVisibility(View.VISIBLE);
			holder.tvDocTag.setText("医生建议");
			if (itemIco.equals("")) {
				imageLoader.cancelDisplayTask(holder.ivMeIcon);
				holder.ivMeIcon.setImageResource(R.drawable.sharelogo);
			} else {
				imageLoader.displayImage(itemIco, holder.ivMeIcon, options,
						animateFirstListener);
			}
			holder.tvMeName.setText(itemName);
			holder.tvTime.setText(createTime);	
			
			if(message.length() > 0){
				
				holder.tvDocReply.setVisibility(View.VISIBLE);
				holder.tvDocReply.setText(message);	
				
			}else{
				holder.tvDocReply.setVisibility(View.GONE);
			}
			
			if (!picUrl.equals( "")) {
				holder.ivDocImage.setVisibility(View.VISIBLE);
				if(isPicUrl.equals("true")){
					imageLoader.displayImage(picUrl, holder.ivDocImage, options,
							animateFirstListener);
				}
			}else{
				holder.ivDocImage.setVisibility(View.GONE);			
			} 
		}
		
		// Only the exact string "1" shows the linearZhuanshu block; any other value hides it.
		if(isZhuanshu.equals("1")){
			holder.linearZhuanshu.setVisibility(View.VISIBLE);
		}else{
			holder.linearZhuanshu.setVisibility(View.GONE);
		}

		
		
		// Re-attached on every bind, so a recycled icon opens the details for this row's docID
		// rather than a previous one.
		holder.ivMeIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intentDoc = new Intent(context,DoctorDetailActivity.class);
				intentDoc.putExtra("docID", docID);
				context.startActivity(intentDoc);

				
			}
		});
		
		// One listener serves both image views. It always sends position 0 and the raw picUrl,
		// without the file prefix used for local images above. The cast to Activity requires the
		// adapter's context to be an Activity.
		OnClickListener onclickToIntent=new OnClickListener() {				
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,FullImageActivity.class);  
				intent.putExtra("position", 0);
				intent.putExtra("picUrl", picUrl);
				context.startActivity(intent);
				
				((Activity) context).overridePendingTransition(R.anim.zoom_in, 0);
			}
		};
		
		holder.ivDocImage.setOnClickListener(onclickToIntent);
		holder. ivMeImage.setOnClickListener(onclickToIntent);

		return convertView;
	}
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder{
		TextView tvTime;
		
		LinearLayout linearAnswerMe;
		ImageView ivMeIcon;
		TextView tvMeName;
		TextView tvDocTag;
		TextView tvDocReply;
		
		LinearLayout yuyin_doctor_layout;
		LinearLayout linearYuyin;
		View yuyin_doctor_view;
		TextView tvDocYuyinTime;
		
		ImageView ivDocImage;
		
		LinearLayout linearAnswerDoctor;
		RoundCornerImageView ivDocIcon;
		TextView tvDocName;
		TextView tvDocJob;
		TextView tvMeStatusTime;
		TextView tvMeReply;
		ImageView ivMeImage;
		LinearLayout linearWidth;
		LinearLayout linearZhuanshu;	
				
	}

}

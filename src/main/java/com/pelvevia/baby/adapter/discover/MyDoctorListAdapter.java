/*
 * Binds a list of DoctorInfo to rows showing the doctor's image, name, department, jobs and
 * position, plus an open-VIP button. The button is shown only when getCanToVip returns "1", and it
 * starts VipPayPopWindow with that doctor as the "doctorInfo" extra. Child views are looked up
 * once per inflated row and kept in a ViewHolder stored as the view's tag. The constructor
 * initializes the shared ImageLoader and builds options that use sharelogo as the loading,
 * empty-URL and failure image.
 */
package com.pelvevia.baby.adapter.discover;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.person.VipPayPopWindow;
import com.pelvevia.baby.model.DoctorInfo;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 医生列表adpter
 *
 */
public class MyDoctorListAdapter extends BaseAdapter {


	private Context context;
	private ArrayList<DoctorInfo> doctorInfos;
	
	private DisplayImageOptions options;
	/**
	 * This is the process-wide singleton, so the init call in the constructor acts on the same
	 * instance that other adapters use.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	
	public MyDoctorListAdapter(Context context,ArrayList<DoctorInfo> doctorInfos){
		this.context= context;
		this.doctorInfos= doctorInfos;
		
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				// set resource which will be displayed, while image is loading
				.showImageOnLoading(R.drawable.sharelogo)
				// set resource which will be displayed, if URL is empty
				.showImageForEmptyUri(R.drawable.sharelogo)
				// set resource which will be displayed, if loading fails
				.showImageOnFail(R.drawable.sharelogo)
				// bitmaps will be cached in memory
				.cacheInMemory(true)
				// bitmaps will be cached on disk
				.cacheOnDisk(true)   
				.considerExifParams(true)
				// rounded bitmap display
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}
	
	@Override
	public int getCount() {
		return doctorInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return doctorInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is stored with setTag only on first inflation; a recycled view gives it back
		// through getTag, which avoids repeating the findViewById lookups.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_mydoctor_item, null);
			holder.ivImg = (ImageView)convertView.findViewById(R.id.iv_mydoctor_img);
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_mydoctor_name);
			holder.tvJob = (TextView)convertView.findViewById(R.id.tv_mydoctor_job);
			holder.tvDescription = (TextView)convertView.findViewById(R.id.tv_mydoctor_description);
			holder.tvPosition = (TextView)convertView.findViewById(R.id.tv_mydoctor_position);
			holder.btnOpenvip = (TextView)convertView.findViewById(R.id.btn_mydoctor_openvip);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		final DoctorInfo doctorInfo = doctorInfos.get(position);
		// The image is loaded on every bind, so a recycled row's ImageView gets this doctor's
		// image, or sharelogo while it loads or if it fails.
		imageLoader.displayImage(doctorInfo.getImg(), holder.ivImg, options,
				animateFirstListener);
		holder.tvName.setText(doctorInfo.getName());
		holder.tvJob.setText(doctorInfo.getDepartment());
		holder.tvDescription.setText(doctorInfo.getJobs());
		holder.tvPosition.setText(doctorInfo.getPosition());
		// Visibility is set in both branches because a recycled row may have had the button shown
		// for another doctor.
		if(doctorInfo.getCanToVip().equals("1")){
			holder.btnOpenvip.setVisibility(View.VISIBLE);
		}else {
			holder.btnOpenvip.setVisibility(View.GONE);
		}
		
		
		// A listener is set on every bind so that it captures this position's doctorInfo; a GONE
		// button keeps it but cannot be tapped.
		holder.btnOpenvip.setOnClickListener(new 
				View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, VipPayPopWindow.class);
						intent.putExtra("doctorInfo",doctorInfo);
						context.startActivity(intent);
					}
				});
			
		return convertView;
	}
	
	/**
	 * Holds the six child views of one row, found once when the row is inflated.
	 */
	private class ViewHolder{
		ImageView ivImg;
		TextView tvName;
		TextView tvJob;
		TextView tvDescription;
		TextView tvPosition;
		TextView btnOpenvip;
	}

}

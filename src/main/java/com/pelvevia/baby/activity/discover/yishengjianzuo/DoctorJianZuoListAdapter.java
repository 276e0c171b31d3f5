/*
 * Binds a list of DoctorJianZuoInfo records to list rows, showing each record's icon, title,
 * doctor name and a combined hospital, department and jobtitle line, plus optional hot and new
 * markers. The constructor initialises the ImageLoader singleton and builds one
 * DisplayImageOptions used for every row's icon. getView reuses rows through a ViewHolder stored
 * as the view's tag. Tapping a row's play icon starts DoctorJianZuoActivity with the record id as
 * the "video_id" extra. The list is kept by reference, not copied, so its owner changes it and
 * then calls notifyDataSetChanged.
 */
package com.pelvevia.baby.activity.discover.yishengjianzuo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.DoctorJianZuoInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class DoctorJianZuoListAdapter extends BaseAdapter{


	/**
	 * Backing list, the same object the caller passed in; getCount, getItem and getView all read
	 * from it directly.
	 */
	private List<DoctorJianZuoInfo> jianzList;
	/**
	 * Singleton from ImageLoader.getInstance(); it has to be initialised before displayImage runs,
	 * which the constructor does.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	private Context context;

	private LayoutInflater inflater;
	public DoctorJianZuoListAdapter(Context context, List<DoctorJianZuoInfo> jianzuoList) {

		this.jianzList = jianzuoList;
		this.context = context;

		//初始化ImageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));


		// Row icons show home_icon while loading, for an empty URI and on failure, and are cached
		// in memory and on disk; considerExifParams lets EXIF orientation be applied.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.home_icon)
		.showImageForEmptyUri(R.drawable.home_icon)
		.showImageOnFail(R.drawable.home_icon)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();

		inflater = LayoutInflater.from(context);

	}

	public int getCount() {

		return jianzList.size();
	}


	public Object getItem(int position) {

		return jianzList.get(position);
	}


	public long getItemId(int position) {

		return position;
	}

	/**
	 * Inflates the row and looks up its child views only when no recycled row is given; otherwise
	 * it takes the ViewHolder from the tag. Every field, including marker visibility, is set on
	 * each call because a recycled row still shows the previous record's state.
	 */
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		final DoctorJianZuoInfo data = jianzList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.doctorjianzuo_list_item, null);
			holder.jz_list_item_icon = (ImageView) convertView.findViewById(R.id.jz_list_item_icon);
			holder.jz_list_item_playicon = (ImageView)convertView.findViewById(R.id.jz_list_item_playicon);
			holder.jz_zj_title = (TextView) convertView.findViewById(R.id.jz_zj_title);
			holder.jz_zj_stauts = (TextView) convertView.findViewById(R.id.jz_zj_stauts);
			holder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
			holder.doctor_zhiwei = (TextView) convertView.findViewById(R.id.doctor_zhiwei);
			holder.img_new = (ImageView) convertView.findViewById(R.id.img_new);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(data.getDoc_ico(), holder.jz_list_item_icon, options);
		holder.jz_zj_title.setText(data.getTitle());
		// The status label gets the hot background only when is_hot is exactly "1"; any other
		// value hides it with GONE so it takes no space.
		if(data.getIs_hot().equals("1")){
			holder.jz_zj_stauts.setBackground(context.getResources().getDrawable(R.drawable.videolist_img_hot));
			holder.jz_zj_stauts.setText("热");
			holder.jz_zj_stauts.setVisibility(View.VISIBLE);
		}else{
			holder.jz_zj_stauts.setVisibility(View.GONE);
		}
		if(data.getIs_new().equals("1")){
			holder.img_new.setVisibility(View.VISIBLE);
		}else{
			holder.img_new.setVisibility(View.GONE);
		}
		holder.doctor_name.setText(data.getDoc_name());
		// The three strings are joined with no separator, e.g. hospital "A", department "B" and
		// jobtitle "C" give "ABC".
		holder.doctor_zhiwei.setText(data.getDoc_hospital()+data.getDoc_department()+data.getDoc_jobtitle());

		// A new listener is set on each bind, replacing the recycled row's old one; it captures
		// this row's data, so the tap opens this record's id.
		holder.jz_list_item_playicon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent in = new Intent(context, DoctorJianZuoActivity.class);
				in.putExtra("video_id", data.getId());
				context.startActivity(in);
			}
		});

		return convertView;
	}

	/**
	 * Holds the child views found once at inflation, so later binds skip findViewById.
	 */
	private class ViewHolder {
		private ImageView jz_list_item_icon;
		private ImageView jz_list_item_playicon;
		private TextView jz_zj_title; // 标题
		private TextView jz_zj_stauts; // 状态
		private TextView doctor_name;  // 姓名
		private TextView doctor_zhiwei; // 职位
		private ImageView img_new;
	}
}

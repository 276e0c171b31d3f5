/*
 * Binds ModelMyRecipe items to taocanlist_item rows: a recipe image and a doctor avatar through
 * the shared ImageLoader, then title, hospital, department and doctor name. Each bind also
 * rebuilds a row of tag TextViews from getZzList. Tapping the doctor area starts
 * DoctorDetailActivity with the item's doctor id under "docID". Each tag's colour follows its
 * select value, and its height follows the screen width, which needs the context to be an
 * Activity.
 */
package com.pelvevia.baby.activity.nutrition.newtaocan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.discover.DoctorDetailActivity;
import com.pelvevia.baby.activity.nutrition.ModelMyRecipe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class TaoCanListAdapter extends BaseAdapter
{
	private Context context = null;
	private List<ModelMyRecipe> list = null;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options1,options2;
	public TaoCanListAdapter(Context context, List<ModelMyRecipe> list)
	{
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		// displayImage needs the shared loader initialised first, so it is set up here with
		// defaults.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		
		// options1 uses the wide placeholder for recipe pictures and options2 the default head for
		// doctor avatars; neither rounds corners.
		options1 = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.iv_default_chang) //正在加载显示的图片
        .showImageForEmptyUri(R.drawable.iv_default_chang) //设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.iv_default_chang)  //设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
        .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
        .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
        .build();
		
		options2=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_head) //正在加载显示的图片
		.showImageForEmptyUri(R.drawable.default_head) //设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.default_head)  //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)  //设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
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
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Final so this bind's click listener can capture it; the listener is replaced on every
		// bind, so a recycled row opens its current item's doctor.
		final ModelMyRecipe data = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.taocanlist_item, null);
			holder.iv_recipe_pic = (ImageView) convertView.findViewById(R.id.iv_recipe_pic);
			holder.user_head = (ImageView) convertView.findViewById(R.id.user_head);
			holder.tv_recipe_title = (TextView) convertView.findViewById(R.id.tv_recipe_title);
			holder.tv_recipe_description = (LinearLayout) convertView.findViewById(R.id.tv_recipe_description);
			holder.ys_info_layout = (LinearLayout) convertView.findViewById(R.id.ys_info_layout);
			holder.ys_name = (TextView) convertView.findViewById(R.id.ys_name);
			holder.ys_type = (TextView) convertView.findViewById(R.id.ys_type);
			holder.doc_keshi = (TextView) convertView.findViewById(R.id.doc_keshi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		holder.ys_info_layout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent in = new Intent(context, DoctorDetailActivity.class);
				in.putExtra("docID",data.getDoctor_id());
				context.startActivity(in);
			}
		});
		
		imageLoader.displayImage(data.getImgurl(), holder.iv_recipe_pic, options1);//图片
		holder.iv_recipe_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoader.displayImage(data.getDoctor_imgurl(), holder.user_head, options2);//头像
		
		// A null or empty department hides the view so it takes no space; otherwise it is made
		// visible again, because a recycled row may have hidden it.
		holder.doc_keshi.setText(data.getDepartment());//科室
		if(data.getDepartment() != null && data.getDepartment().length()>0)
		{
			holder.doc_keshi.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.doc_keshi.setVisibility(View.GONE);
		}
		
		holder.ys_type.setText(data.getHospital());
		holder.tv_recipe_title.setText(data.getName());//餐谱名称
		
		//添加标签
		if(holder.tv_recipe_description.getChildCount()>0){
			holder.tv_recipe_description.removeAllViews();
		}
		// A null getZzList adds no tags; the null check is repeated on every pass of the loop.
		for (int i = 0; data.getZzList()!=null&&i < data.getZzList().size(); i++){
			TextView btn = new TextView(context);
			btn.setTextSize(12);
			btn.setPadding(15, 3, 15, 3);
			btn.setGravity(Gravity.CENTER);
			// Elements of getZzList must be ZhenZhuangInfo, or this line throws.
			btn.setText(data.getZzList().get(i).getName());
			btn.setSingleLine();
			// A select of "1" gets the framed pink style and any other value the gray label; a
			// null select throws.
			if(data.getZzList().get(i).getSelect().equals("1")){
				btn.setBackgroundResource(R.drawable.homepage_label_frame);
				btn.setTextColor(context.getResources().getColor(R.color.pink));
			}else{
				btn.setBackgroundResource(R.drawable.nutrition_label);
				btn.setTextColor(context.getResources().getColor(R.color.jz_text_gray));
			}
			LinearLayout.LayoutParams params;
			// The cast throws unless context is an Activity. Widths up to 540 get height 30 and
			// text size 10, up to 800 get height 45 (two branches), and wider screens get 50. For
			// example, 720 takes the second branch: height 45, text size 12.
			if(AbAppUtil.getPhoneWidth((Activity) context)<=540){
				params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,30);
				btn.setTextSize(10);
			}else if(AbAppUtil.getPhoneWidth((Activity) context)<=720){
				params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,45);
			}else if(AbAppUtil.getPhoneWidth((Activity) context)<=800){
				params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,45);
			}else{
				params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,50);
			}
			// The first tag gets no left margin and each later one 8 pixels, spacing the tags
			// along the row.
			if(i==0)
			{
				params.setMargins(0, 0, 0, 0);
			}
			else
			{
				params.setMargins(8, 0, 0, 0);
			}
			
			
			
			holder.tv_recipe_description.addView(btn, params);
		}
		holder.ys_name.setText(data.getDoctor_name());
		
		return convertView;
	}

	private class ViewHolder
	{
		private ImageView iv_recipe_pic,user_head;//餐谱图片，医生头像
		private TextView tv_recipe_title;//餐谱名
		private LinearLayout tv_recipe_description;//餐谱标签
		private LinearLayout ys_info_layout;//医生所有信息
		private TextView ys_name,ys_type,doc_keshi;//医生名字，医院，医生科室
	}

	
}

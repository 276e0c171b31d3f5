/*
 * Shows monitoring records grouped by date. Each MonitorDataL becomes one row with a date label
 * and a LinearLayout, which getView fills with one freshly inflated sub-view per MonitorData. A
 * sub-view shows a status icon, an input-type icon, the value with its unit and the time. Only
 * type "5" also shows a colored time-type label. Taps on that label and long presses on the
 * sub-view go to the InterClick callback with the row position and the entry's index inside that
 * row.
 */
package com.pelvevia.baby.adapter.record;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.MonitorData;
import com.pelvevia.baby.model.MonitorDataL;
import com.pelvevia.baby.util.YzLog;

import java.util.ArrayList;
import java.util.List;

public class DataDetailAdapter extends BaseAdapter {
	
	private Context context;
	private List<MonitorDataL> mList;
	/**
	 * Receives (row position, entry index) pairs, so the caller can find the exact MonitorData
	 * inside mList.
	 */
	private InterClick click;

	public DataDetailAdapter(Context context, List<MonitorDataL> mList, InterClick click) {
		this.context = context;
		this.mList = mList;
		this.click = click;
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
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_data_detail, null);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_data_detail_date);
			holder.linearContent = (LinearLayout)convertView.findViewById(R.id.linear_data_detail_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		MonitorDataL monitorDataL = mList.get(position);
		
		String date = monitorDataL.getDate();
		ArrayList<MonitorData> arrayList = monitorDataL.getMonitorDatas();
		
		// A recycled row still holds the previous date's sub-views. Without this clear, entries
		// would pile up each time the row is rebound.
		holder.linearContent.removeAllViews();
		
		YzLog.e( "aaa arrayList",arrayList.size()+"  00000");
		
		for (int i = 0; i < arrayList.size(); i++) {
			
			final MonitorData monitor = arrayList.get(i);
			String type = monitor.getType();
			String status = monitor.getStatus();
			String value = monitor.getValue();
			String unit = monitor.getUnit();
			String date1 = monitor.getDate();
			String inputType = monitor.getInputType();
			String timeType = monitor.getTimeType();
			String timeName = monitor.getTimeTypeName();
			
	        // Sub-views are not recycled: every bind inflates one per entry, so the work grows
	        // with the number of entries on that date.
	        View view = LayoutInflater.from(context).inflate(R.layout.adapter_data_detail_two, null);
			
			ImageView ivStatus=(ImageView) view.findViewById(R.id.iv_data_detail_status);
			ImageView ivInputType = (ImageView) view.findViewById(R.id.iv_data_detail_inputtype);
			TextView tvValue=(TextView) view.findViewById(R.id.tv_data_detail_value);
			TextView tvTimeType=(TextView) view.findViewById(R.id.tv_data_detail_time_name);
			TextView tvTime=(TextView) view.findViewById(R.id.tv_data_detail_time);
			final LinearLayout linearTimeType = (LinearLayout) view.findViewById(R.id.linear_data_detail_time_type);
			
			// 图标
    		if (status.equals("1")) {
    			ivStatus.setImageResource(R.drawable.data_nomal);//正常
    		} else if (status.equals("2")) {
    			ivStatus.setImageResource(R.drawable.data_low);//低
    		} else if (status.equals("3")) {
    			ivStatus.setImageResource(R.drawable.data_height);//高
    		}
    		// inputType
    		if (inputType.equals("1")) {
    			//设备输入
				if (type.equals("5")) {
					// Device input uses a different icon for type "5" than for every other type.
					// Any inputType other than "1" counts as manual.
					ivInputType.setImageResource(R.drawable.iv_inputtype_device);
				} else {
					ivInputType.setImageResource(R.drawable.iv_inputtype_device_chen);
				}
    		} else {
    			//手动输入
    			ivInputType.setImageResource(R.drawable.iv_inputtype_shoudong);
    		}
    		//时间状态   只有血糖
    		if (type.equals("5")) {
    			linearTimeType.setVisibility(View.VISIBLE);
    			// The odd timeType values "1", "3", "5" and "7" get #BB46AB. Any other value, for
    			// example "2", gets #245DAE.
    			if (timeType.equals("1") || timeType.equals("3") || timeType.equals("5") || timeType.equals("7")) {
        			tvTimeType.setTextColor(Color.parseColor("#BB46AB"));
        		}else {
        			tvTimeType.setTextColor(Color.parseColor("#245DAE"));
        		}
    			tvTimeType.setText(timeName);// 时间状态
			} else {
				// GONE removes the label from the layout for types other than "5", so those
				// entries take no space for it.
				linearTimeType.setVisibility(View.GONE);
			}
			
			tvTime.setText(date1); // 时间
			
			tvValue.setText(value + unit); // 数值
			
			// The entry index is stored in the tag and read back on click, so each listener
			// reports its own entry. The row position reaches the listener through the final
			// parameter.
			linearTimeType.setTag(i);
			
			linearTimeType.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int in = (Integer)linearTimeType.getTag();
					click.eidtCanbie(position, in);
				}
			});
			
			
			view.setTag(i);
			view.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					int in = (Integer)v.getTag();
					click.delete(position, in);
					// Returning false reports the long press as not consumed.
					return false;
				}
			});

			holder.linearContent.addView(view);
		}
		
		holder.tvDate.setText(date);
		
		return convertView;
	}

	/**
	 * eidtCanbie is called when the time-type label is tapped. delete is called on a long press.
	 * Both get the row position first and the entry index second.
	 */
	public interface InterClick{
		void eidtCanbie(int posi,int position);
		void delete(int posi, int id);
	}
	private class ViewHolder {
		
		TextView tvDate;
		LinearLayout linearContent;

	}

}

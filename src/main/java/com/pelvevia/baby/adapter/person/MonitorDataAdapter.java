/*
 * Lists monitoring readings, one recycled row per entry showing the name, the value with its unit,
 * and the date.
 */
package com.pelvevia.baby.adapter.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.MonitorData;

import java.util.List;

/**
 * 监控数据列表：名称、数值单位、时间
 */
public class MonitorDataAdapter extends BaseAdapter {

	private Context context;
	private List<MonitorData> mList;

	public MonitorDataAdapter(Context context, List<MonitorData> mList) {
		this.context = context;
		this.mList = mList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the root's XML layout parameters are dropped in favour
			// of the list's defaults.
			convertView = LayoutInflater.from(context).inflate(R.layout.monitordata_item, null);
		}
		MonitorData data = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_monitor_name)).setText(data.getName());
		((TextView) convertView.findViewById(R.id.tv_monitor_value)).setText(data.getValue()
				+ (data.getUnit() == null ? "" : data.getUnit()));
		((TextView) convertView.findViewById(R.id.tv_monitor_date)).setText(data.getDate());
		return convertView;
	}
}

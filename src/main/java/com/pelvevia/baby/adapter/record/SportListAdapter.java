/*
 * Shows exercise records from a MonitorData list in list order, one row per entry with its amount
 * and date.
 */
package com.pelvevia.baby.adapter.record;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.MonitorData;

/**
 * 运动记录列表：运动量、时间
 */
public class SportListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MonitorData> mList;

	public SportListAdapter(Context context, ArrayList<MonitorData> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// The list from the constructor is used directly and must not be null.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sport_item, parent, false);
		}
		// Both texts are set on every bind, so a recycled row never shows the previous entry. The
		// value is shown as given, with no unit, unlike TypeDataMonitorDataAdapter.
		MonitorData data = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_sport_value)).setText(data.getValue());
		((TextView) convertView.findViewById(R.id.tv_sport_date)).setText(data.getDate());
		return convertView;
	}
}

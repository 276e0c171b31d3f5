/*
 * Shows MonitorData rows in list order, each with a status icon, the value followed by its unit,
 * and the date. Rows are inflated once and then reused by the ListView.
 */
package com.pelvevia.baby.adapter.person;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.MonitorData;

/**
 * 某一类体征数据的列表：状态图标、数值+单位、时间（服务器给出的顺序）
 */
public class TypeDataMonitorDataAdapter extends BaseAdapter {

	private Context context;
	private List<MonitorData> mList;

	public TypeDataMonitorDataAdapter(Context context, List<MonitorData> mList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_typedata_item, parent, false);
		}
		// A null unit adds nothing, so value "120" with unit "mmHg" reads "120mmHg", and with no
		// unit just "120".
		MonitorData data = mList.get(position);
		// Every branch sets an icon, so a recycled row never keeps the previous row's icon. Any
		// status other than "2" or "3", null included, shows the normal icon.
		ImageView ivStatus = (ImageView) convertView.findViewById(R.id.iv_typedata_status);
		// 1 正常，2 偏低，3 偏高（getdata 的编码，同 DataDetailAdapter）
		if ("2".equals(data.getStatus())) {
			ivStatus.setImageResource(R.drawable.data_low);
		} else if ("3".equals(data.getStatus())) {
			ivStatus.setImageResource(R.drawable.data_height);
		} else {
			ivStatus.setImageResource(R.drawable.data_nomal);
		}
		((TextView) convertView.findViewById(R.id.tv_typedata_value)).setText(data.getValue() + (data.getUnit() == null ? "" : data.getUnit()));
		((TextView) convertView.findViewById(R.id.tv_typedata_date)).setText(data.getDate());
		return convertView;
	}
}

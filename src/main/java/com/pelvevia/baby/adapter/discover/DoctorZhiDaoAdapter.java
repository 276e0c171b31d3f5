/*
 * Binds a list of doctor guidance or follow-up records to rows inflated from one item layout,
 * showing doctor, content and creation time. Rows are recycled through convertView, so every
 * field, including the bold flag, is set again on each bind.
 */
package com.pelvevia.baby.adapter.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.DocZdHfInfo;

import java.util.List;

/**
 * 医生指导 / 回访列表：医生、内容、时间；未读的加粗。
 */
public class DoctorZhiDaoAdapter extends BaseAdapter {
	private Context context;
	private List<DocZdHfInfo> list;

	public DoctorZhiDaoAdapter(Context context, List<DocZdHfInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_doctor_zhidao, null);
		}
		DocZdHfInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.zd_doctor)).setText(info.getDoctor());
		TextView content = (TextView) convertView.findViewById(R.id.zd_content);
		content.setText(info.getContent());
		// Bold applies only when isread is the string "0". Any other value, null included, clears
		// it, which matters because a recycled row may still be bold from an earlier unread item.
		content.getPaint().setFakeBoldText("0".equals(info.getIsread()));
		((TextView) convertView.findViewById(R.id.zd_time)).setText(info.getCreateTime());
		return convertView;
	}
}

/*
 * Lists the sections of a doctor's profile from one recycled item layout, each row pairing a
 * section title with its text.
 */
package com.pelvevia.baby.adapter.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.DoctorInfo;

import java.util.ArrayList;

/**
 * 医生介绍的各段：标题和内容。
 */
public class DoctorDetailAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DoctorInfo> list;

	public DoctorDetailAdapter(Context context, ArrayList<DoctorInfo> list) {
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
			// The layout is inflated without a parent, so the root's layout parameters from the
			// XML are not applied and the list assigns its defaults.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_doctor_detail, null);
		}
		// Both fields are rewritten on every bind, so recycled rows carry nothing over.
		DoctorInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.detail_title)).setText(info.getDesTitle());
		((TextView) convertView.findViewById(R.id.detail_content)).setText(info.getDescription());
		return convertView;
	}
}

/*
 * Lists pregnancy status options as text rows. The row whose selected string is "1" gets the
 * highlight text colour and a white background, and every other row gets gray text and the pager
 * background. The adapter only reads these flags, so changing the choice means updating the models
 * and redrawing.
 */
package com.pelvevia.baby.adapter.nutrition.taocan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.ModelStatus;

import java.util.ArrayList;

/**
 * 筛选：孕况选项卡（selected "1" 的一项高亮）
 */
public class TaocanTagListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ModelStatus> list;

	public TaocanTagListAdapter(Context context, ArrayList<ModelStatus> list) {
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
			// Inflating against the parent without attaching keeps the row layout's own size
			// parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_taocan_status, parent, false);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_taocan_status_name);
		ModelStatus status = list.get(position);
		tvName.setText(status.getName());
		// Both branches set the text state, colour and background on every bind, so a recycled row
		// cannot keep an old highlight.
		boolean selected = "1".equals(status.getSelected());
		tvName.setSelected(selected);
		tvName.setTextColor(context.getResources().getColor(selected ? R.color.nurtrion_title_red : R.color.jz_text_gray));
		convertView.setBackgroundColor(context.getResources().getColor(selected ? R.color.white : R.color.viewpager_bg));
		return convertView;
	}
}

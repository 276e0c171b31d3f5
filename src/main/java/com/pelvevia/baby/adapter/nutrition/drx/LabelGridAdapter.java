/*
 * Feeds a grid of checkbox labels from a list of ModelDrxLabel, where each label's selection lives
 * in the model as the string "true" or "false". getView copies that stored state into the checked
 * flag and text colour (pink when selected, grey otherwise). A checked-change listener writes each
 * toggle back into the same list, so the caller reads the selections from the list it passed in.
 */
package com.pelvevia.baby.adapter.nutrition.drx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.ModelDrxLabel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * drx GridView适配器
 */
public class LabelGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ModelDrxLabel> array;

	public LabelGridAdapter(Context context, ArrayList<ModelDrxLabel> array) {
		super();
		this.context = context;
		this.array = array;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(ArrayList<ModelDrxLabel> list) {
		array = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_drxlabel, null);
			holder.tvLabel = (CheckBox) convertView
					.findViewById(R.id.tv_drxlabel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ModelDrxLabel drxLabel = array.get(position);
		drxLabel.getId();
		String name = drxLabel.getText();
		String isSelect = drxLabel.getIsSelect();
		
		holder.tvLabel.setText(name);
		// The old listener is cleared before setChecked, so restoring the state of a recycled view
		// does not fire the previous row's listener, which would log an event and overwrite
		// another item's selection.
		holder.tvLabel.setOnCheckedChangeListener(null);
		// isSelect must be non-null; any value other than "true" counts as unselected.
		if (isSelect.equals("true")) {
			holder.tvLabel.setTextColor(context.getResources().getColor(
					R.color.pink));
			holder.tvLabel.setChecked(true);
		} else {
			holder.tvLabel.setTextColor(context.getResources().getColor(
					R.color.shen_grey));
			holder.tvLabel.setChecked(false);
		}

		// Final copy so the anonymous listener can reach this row's checkbox.
		final ViewHolder holder1 = holder;
		holder.tvLabel
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean isChecked) {
						
						// Every user toggle logs an analytics event with the label text before the
						// colour and the model are updated.
						MobclickAgent.onEvent(context, "drxedit_label",
								drxLabel.getText());
						if (isChecked) {
							holder1.tvLabel.setTextColor(context
									.getResources().getColor(R.color.pink));
							array.get(position).setIsSelect("true");
						} else {
							holder1.tvLabel.setTextColor(context
									.getResources().getColor(
											R.color.shen_grey));
							array.get(position).setIsSelect("false");
						}
					}
				});

		return convertView;
	}

	private class ViewHolder {
		CheckBox tvLabel;
	}
}

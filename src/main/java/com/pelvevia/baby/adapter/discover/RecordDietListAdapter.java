/*
 * Lists the foods of one meal. Each row has a picture loaded through FinalBitmap, a name, an
 * amount and an energy figure, and rows are inflated once and then reused.
 */
package com.pelvevia.baby.adapter.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.NutriInfo;
import com.pelvevia.baby.R;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 饮食记录：一餐里的食物（图、名字、份量、热量）。
 */
public class RecordDietListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NutriInfo> list;
	private FinalBitmap fb;

	public RecordDietListAdapter(Context context, ArrayList<NutriInfo> list) {
		this.context = context;
		this.list = list;
		// One FinalBitmap instance per adapter serves every row's picture load.
		fb = FinalBitmap.create(context);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_record_diet_food, null);
		}
		NutriInfo info = list.get(position);
		// The image is requested on every bind, so a recycled row shows this food's picture
		// instead of the previous one's.
		fb.display((ImageView) convertView.findViewById(R.id.iv_diet_food_pic), info.getImg());
		((TextView) convertView.findViewById(R.id.tv_diet_food_name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.tv_diet_food_value)).setText(info.getValue() + info.getUnit());
		((TextView) convertView.findViewById(R.id.tv_diet_food_kcal)).setText(info.getFoodkcal() + info.getKcalUnit());
		return convertView;
	}
}

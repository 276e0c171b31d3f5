/*
 * Renders food search results from one inflated row layout: picture, name, optional other name,
 * optional estimate text, and a colour swatch chosen by food type. The type string given at
 * construction decides click handling. In diet-search mode the add control hands the food to
 * onAddShowDialog and a tap on the row opens FoodDetailActivity; in any other mode the add control
 * is hidden. setData swaps in new results together with a suffix shared by every estimate line.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.NutriInfo;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.record.FoodDetailActivity;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 食材搜索结果。type "dietSearch"（饮食记录搜索）时每行有“添加”，交给 onAddShowDialog，
 * 点行本身看食物详情；其它 type 由页面自己处理点击。
 */
public class IngredientSearchAdapter extends BaseAdapter {

	/** 点“添加”时由页面弹出份量选择 */
	public interface onAddShowDialog {
		void addShowDialog(NutriInfo nutriInfo);
	}

	private Context context;
	private ArrayList<NutriInfo> list;
	private String type;
	/**
	 * Starts empty, so nothing is appended to the estimate line until setData supplies a suffix.
	 */
	private String msg90kcal = "";
	private onAddShowDialog listener;
	private FinalBitmap fb;

	public IngredientSearchAdapter(Context context, ArrayList<NutriInfo> list, String type,
			String insertTime, String mtid, String city, onAddShowDialog listener) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.listener = listener;
		fb = FinalBitmap.create(context);
	}

	public void setData(ArrayList<NutriInfo> list, String msg90kcal) {
		this.list = list;
		this.msg90kcal = msg90kcal;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ingredient_search, null);
		}
		final NutriInfo info = list.get(position);
		fb.display((ImageView) convertView.findViewById(R.id.iv_search_pic), info.getImg());
		((TextView) convertView.findViewById(R.id.tv_search_name)).setText(info.getName());
		TextView tvOther = (TextView) convertView.findViewById(R.id.tv_search_othername);
		String other = info.getOtherName();
		// A null or empty other name hides the view. Visibility is reset on each bind because rows
		// are recycled.
		tvOther.setVisibility(other == null || other.equals("") ? View.GONE : View.VISIBLE);
		tvOther.setText(other);
		TextView tvEstimate = (TextView) convertView.findViewById(R.id.tv_search_estimate);
		String estimate = info.getEstimate_message();
		tvEstimate.setVisibility(estimate == null || estimate.equals("") ? View.GONE : View.VISIBLE);
		// The shared suffix follows the item's estimate after a space, and a null suffix adds
		// nothing.
		tvEstimate.setText(estimate + " " + (msg90kcal == null ? "" : msg90kcal));
		ImageView ivType = (ImageView) convertView.findViewById(R.id.iv_search_type);
		// Types "1" and "2" each get a fixed colour, and any other value, null included, falls
		// into the third colour.
		ivType.setBackgroundColor("1".equals(info.getType()) ? 0xFF66CC66 : "2".equals(info.getType()) ? 0xFFFFCC33 : 0xFFFF6666);
		TextView tvAdd = (TextView) convertView.findViewById(R.id.tv_search_add);
		if ("dietSearch".equals(type)) {
			tvAdd.setVisibility(View.VISIBLE);
			tvAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener, a tap on the add control does nothing.
					if (listener != null) {
						listener.addShowDialog(info);
					}
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FoodDetailActivity.class);
					// The food id is passed to the detail screen under the "nfid" key.
					intent.putExtra("nfid", info.getId());
					context.startActivity(intent);
				}
			});
		} else {
			tvAdd.setVisibility(View.GONE);
		}
		return convertView;
	}
}

/*
 * Backs a single-choice list of VIP membership plans. getView inflates or reuses a row for each
 * ModelVipMember and fills in the price and period, a struck-through original price and a
 * description. It checks the radio button only on the row whose position equals selectedIndex.
 * setSelectedIndex changes that field and calls notifyDataSetChanged, so the list rebinds its rows
 * and shows one checked row.
 */
package com.pelvevia.baby.adapter.person;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.ModelVipMember;

import java.util.ArrayList;

public class VipMemberListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<ModelVipMember> mList;
	/**
	 * Position of the chosen plan. As an int field it starts at 0, so the first row is checked
	 * until setSelectedIndex is called.
	 */
	private int selectedIndex;

	public VipMemberListAdapter(Context context, ArrayList<ModelVipMember> mList) {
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
	
	// 刷新
	public void setSelectedIndex(int position) {
		selectedIndex=position;
		notifyDataSetChanged();
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			
			holder=new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.view_vipmembership, null);
			
			holder.tvPricePeriod = (TextView) convertView.findViewById(R.id.tv_vip_priceperiod);
			holder.tvOriginalPrice = (TextView) convertView.findViewById(R.id.tv_vip_originalprice);

			holder.tvVipDesc = (TextView) convertView.findViewById(R.id.tv_vip_desc);
			holder.cbVipChoose=(RadioButton) convertView.findViewById(R.id.cb_vip_choose);
			// The holder is kept in the tag so that recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		
		
		ModelVipMember vipMember = mList.get(position);
		
		holder.tvPricePeriod.setText(vipMember.getVipPrice() + "/" + vipMember.getVipPeriod());
		
		// INVISIBLE keeps the label's space, so rows with and without an original price stay the
		// same height. The text is still set below in both cases.
		if (vipMember.getOriginalPrice().equals("")) {
			holder.tvOriginalPrice.setVisibility(View.INVISIBLE);
		}else {
			holder.tvOriginalPrice.setVisibility(View.VISIBLE);
		}
		holder.tvOriginalPrice.setText("原价："+vipMember.getOriginalPrice()+"元");
		holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		
		holder.tvVipDesc.setText(vipMember.getVipDesc());
		
		// Both branches are needed because a recycled row keeps the previous row's checked state.
		if (selectedIndex==position){
			holder.cbVipChoose.setChecked(true);
		} else {
			holder.cbVipChoose.setChecked(false);
		}
		
		return convertView;
	}

	private class ViewHolder {
		
		TextView tvPricePeriod;
		TextView tvOriginalPrice;
		TextView tvVipDesc;
		RadioButton cbVipChoose;
		
	}

}

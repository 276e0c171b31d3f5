/*
 * Shows the item_host entries of an ElementArray as nutrition rows, each with a name, value and
 * unit. Each row also has an image whose URL is passed to BgView along with a round image view.
 * The caller's array is used directly, and a null array yields no rows.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.widget.RoundImageView;
import com.model.ElementArray;
import com.view.BgView;

public class AdapterHostElement extends BaseAdapter{
	
	private Context mContext;
	private ElementArray mList;
	private String userID;
	
	public AdapterHostElement(Context c, ElementArray list){
		mContext = c;
		mList = list;
	}

	@Override
	public int getCount() {
		// Only the host list sets the count; the item_micro list of the same array is shown by
		// AdapterMicroElement.
		return mList!=null?mList.item_host.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList.item_host.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String hostElementID =mList.item_host.get(position).hostElementID;
		final String img = mList.item_host.get(position).hostElementImg;
		final String name = mList.item_host.get(position).hostElementName;
		final String value = mList.item_host.get(position).hostElementValue;
		final String unit = mList.item_host.get(position).hostElementUnit;
		
		if(convertView == null){
			// The item_nutrition layout must contain a RoundImageView with id img for the cast
			// below.
			convertView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_nutrition, null);
		}
		
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_value = (TextView) convertView.findViewById(R.id.tv_value);
		TextView tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
		
		tv_name.setText(name);
		tv_value.setText(value);
		tv_unit.setText(unit);
		
		// The BgView is created only for its constructor's work with the image URL and this row's
		// image view; the instance is dropped.
		BgView bgView = new BgView(mContext, img, (RoundImageView) convertView.findViewById(R.id.img));
		return convertView;
	}
}

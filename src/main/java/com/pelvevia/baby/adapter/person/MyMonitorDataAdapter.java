/*
 * Lists record types, one recycled row each, with an icon, a name and a count followed by a
 * counter word. Icons come from the global Universal Image Loader, which this adapter uses only
 * when other code has already initialised it.
 */
package com.pelvevia.baby.adapter.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.RecordMonitorData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的数据：每种记录的图标、名称和当天条数
 */
public class MyMonitorDataAdapter extends BaseAdapter {

	private Context context;
	private List<RecordMonitorData> mList;

	public MyMonitorDataAdapter(Context context, List<RecordMonitorData> mList) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mymonitordata_item, null);
		}
		RecordMonitorData data = mList.get(position);
		ImageView ico = (ImageView) convertView.findViewById(R.id.iv_mymonitor_ico);
		// The icon loads only when the loader is initialised and the address is non-empty.
		// Otherwise any pending load for this recycled view is cancelled and the image is cleared,
		// so an earlier row's icon cannot appear.
		if (ImageLoader.getInstance().isInited() && data.getIco() != null && data.getIco().length() > 0) {
			ImageLoader.getInstance().displayImage(data.getIco(), ico);
		} else {
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().cancelDisplayTask(ico);
			}
			ico.setImageDrawable(null);
		}
		((TextView) convertView.findViewById(R.id.tv_mymonitor_name)).setText(data.getTypename());
		((TextView) convertView.findViewById(R.id.tv_mymonitor_count)).setText(data.getCount() + "条");
		return convertView;
	}
}

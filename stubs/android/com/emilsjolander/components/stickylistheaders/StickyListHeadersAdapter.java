// Stand-in for StickyListHeaders' StickyListHeadersAdapter (old package): a ListAdapter that also gives section headers.
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/** 同一组的行返回相同的id */
	long getHeaderId(int position);
}

// Stand-in for kankan android-wheel's WheelViewAdapter: gives the wheel its item views.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);

	/** 空项(滚轮两端之外) */
	View getEmptyItem(View convertView, ViewGroup parent);
}

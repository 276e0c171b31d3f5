/*
 * Shows a fixed grid of twelve activity categories and opens a list screen for the one tapped.
 * onCreate sets the layout, context and title, then runs initView before initData, because
 * initData attaches the adapter and listener to the grid that initView looks up. menuList is read
 * by both ActionAdapter and the click listener, so a grid position is also an index into that
 * list. The tapped entry's label text, not its numeric id, is what gets passed on.
 */
package com.pelvevia.baby.activity.discover.eatanddo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.customview.MyGridView;
import com.pelvevia.baby.model.DiscoverMenu;

import java.util.ArrayList;

public class CanDoActivity extends BaseActivity implements
		InitActivityInterFace {

	/**
	 * Holds this activity so the inner adapter and the anonymous click listener can inflate
	 * layouts and build intents.
	 */
	private Context context;
	private MyGridView eatGridMain;
	private ActionAdapter adActionAdapter;
	private ArrayList<DiscoverMenu> menuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_can_eat);
		// Must be set before initData, since the adapter's getView and the click listener both
		// read context.
		context = this;
		titleText.setText("能不能做");
		initView();
		initData();
	}

	@Override
	public void initView() {
		eatGridMain = (MyGridView) findViewById(R.id.eatGrid);
	}

	@Override
	public void initData() {
		// Entries are added in id order 1 to 12, so grid position p always holds the entry with id
		// p + 1; tapping the first cell (position 0) reads the entry with id 1.
		menuList = new ArrayList<DiscoverMenu>();
		DiscoverMenu dm_1 = new DiscoverMenu();
		dm_1.setIco(R.drawable.do_menu1);
		dm_1.setId(1);
		dm_1.setText("出行");
		menuList.add(dm_1);

		DiscoverMenu dm_2 = new DiscoverMenu();
		dm_2.setIco(R.drawable.do_menu2);
		dm_2.setId(2);
		dm_2.setText("居家生活");
		menuList.add(dm_2);

		DiscoverMenu dm_3 = new DiscoverMenu();
		dm_3.setIco(R.drawable.do_menu3);
		dm_3.setId(3);
		dm_3.setText("防辐射");
		menuList.add(dm_3);

		DiscoverMenu dm_4 = new DiscoverMenu();
		dm_4.setIco(R.drawable.do_menu4);
		dm_4.setId(4);
		dm_4.setText("妊娠纹");
		menuList.add(dm_4);

		DiscoverMenu dm_5 = new DiscoverMenu();
		dm_5.setIco(R.drawable.do_menu5);
		dm_5.setId(5);
		dm_5.setText("身体清洗");
		menuList.add(dm_5);

		DiscoverMenu dm_6 = new DiscoverMenu();
		dm_6.setIco(R.drawable.do_menu6);
		dm_6.setId(6);
		dm_6.setText("身体护理");
		menuList.add(dm_6);

		DiscoverMenu dm_7 = new DiscoverMenu();
		dm_7.setIco(R.drawable.do_menu7);
		dm_7.setId(7);
		dm_7.setText("乳房护理");
		menuList.add(dm_7);

		DiscoverMenu dm_8 = new DiscoverMenu();
		dm_8.setIco(R.drawable.do_menu8);
		dm_8.setId(8);
		dm_8.setText("口腔护理");
		menuList.add(dm_8);

		DiscoverMenu dm_9 = new DiscoverMenu();
		dm_9.setIco(R.drawable.do_menu9);
		dm_9.setId(9);
		dm_9.setText("面部护理");
		menuList.add(dm_9);

		DiscoverMenu dm_10 = new DiscoverMenu();
		dm_10.setIco(R.drawable.do_menu10);
		dm_10.setId(10);
		dm_10.setText("头发护理");
		menuList.add(dm_10);
		DiscoverMenu dm_11 = new DiscoverMenu();
		dm_11.setIco(R.drawable.do_menu11);
		dm_11.setId(11);
		dm_11.setText("家务");
		menuList.add(dm_11);
		DiscoverMenu dm_12 = new DiscoverMenu();
		dm_12.setIco(R.drawable.do_menu12);
		dm_12.setId(12);
		dm_12.setText("着装");
		menuList.add(dm_12);
		// The adapter is attached only after all twelve entries are in menuList, so the first
		// layout pass already sees the full grid.
		adActionAdapter = new ActionAdapter();
		eatGridMain.setAdapter(adActionAdapter);
		eatGridMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position comes from the grid backed by the same menuList, so it is always a
				// valid index here.
				DiscoverMenu dm = menuList.get(position);
				Intent in = new Intent(context, CanDoListActivity.class);
				// The label text travels as "cate"; CanDoListActivity shows it as its title and
				// posts it unchanged as the "cate" request parameter.
				in.putExtra("cate", dm.getText());
				startActivity(in);
			}
		});
	}

	/**
	 * Reads menuList on every call rather than keeping a copy, so the grid reflects whatever the
	 * list holds when it asks.
	 */
	class ActionAdapter extends BaseAdapter {
		public int getCount() {
			return menuList.size();
		}

		public Object getItem(int arg0) {
			return menuList.get(arg0);
		}

		/**
		 * The row position doubles as the item id; the DiscoverMenu id set in initData is not used
		 * by the adapter.
		 */
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * A new view is inflated only when the grid offers no recycled one; the holder is then
		 * stored as the view's tag, so later reuse skips the findViewById lookups and just rebinds
		 * icon and text.
		 */
		public View getView(int index, View convertView, ViewGroup arg2) {
			DiscoverMenu dm = menuList.get(index);
			ViewHodler viewHolder = new ViewHodler();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_discover_gridview, null);
				viewHolder.menuicon = (ImageView) convertView
						.findViewById(R.id.menuicon);
				viewHolder.menuname = (TextView) convertView
						.findViewById(R.id.menuname);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHodler) convertView.getTag();
			}
			// Both fields are rebound on every call, because a recycled view still shows whatever
			// entry it held before.
			viewHolder.menuicon.setImageResource(dm.getIco());
			viewHolder.menuname.setText(dm.getText());
			return convertView;
		}

		/**
		 * Caches the two child views of one grid cell, stored on the cell through setTag.
		 */
		class ViewHodler {
			ImageView menuicon;
			TextView menuname;
		}
	}

}

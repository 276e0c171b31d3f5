/*
 * Shows a paged list of MonitorData records fetched from the getdata endpoint, with pull-down
 * refresh, footer load-more and a swipe-left delete action on each row. The list is held in mList,
 * which is also the adapter's backing list, so every handler edits it in place and then calls
 * notifyDataSetChanged. The page field tracks the last page shown. refreshTask resets it to 1, and
 * loadMoreTask advances it, then rolls it back when nothing new arrives. A delete posts to deldata
 * and removes the row locally only when the onMailvSuccess handler runs.
 */
package com.pelvevia.baby.activity.person;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.discover.ChartdetailActivity;
import com.pelvevia.baby.adapter.person.MonitorDataAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.MonitorData;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.YzLog;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorDataActivity extends BaseActivity implements
		InitActivityInterFace, AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private SwipeMenuListView mListView = null;
	/**
	 * Shared with MonitorDataAdapter from initData onward, so it is cleared, appended to and
	 * pruned but never reassigned; a new list would leave the adapter showing the old one.
	 */
	List<MonitorData> mList = null;
	private MonitorDataAdapter myListViewAdapter = null;
	private RelativeLayout nodatalayout;
	/**
	 * Last page number loaded; loadMoreTask raises it before its request and lowers it again on an
	 * empty result, a JSONException or a failure, so 1 becomes 2 and then back to 1 if page 2 is
	 * empty.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_monitordata);
		titleText.setText("监控数据");
		// initView must run first because initData sets the adapter on mListView and its refresh
		// touches the views that initView looks up.
		initView();
		initData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	/**
	 * 刷新数据任务
	 */
	public void refreshTask() {
		// Always asks for page 1 with type 0. A non-empty result replaces the whole list; an empty
		// one clears it and swaps the list area for nodatalayout.
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("type", "0");
		params.put("page", "1");
		AbHttpUtil.getInstance(this).post(
				"https://app.example/measuredata/getdata", params,
				new PelveviaRequestListener(this) {
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						YzLog.e("监控数据", obj.toString());
						try {
							JSONArray array = obj.getJSONArray("list");
							List<MonitorData> nList = ResponseParserUtil
									.getDataInfoList(array);
							if (nList != null && nList.size() > 0) {
								page = 1;
								mAbPullToRefreshView.setVisibility(View.VISIBLE);
								nodatalayout.setVisibility(View.GONE);
								mList.clear();
								mList.addAll(nList);
								myListViewAdapter.notifyDataSetChanged();
								// The items are already copied into mList, so clearing nList
								// leaves the shown data intact.
								nList.clear();
							} else {
								page = 1;
								mList.clear();
								myListViewAdapter.notifyDataSetChanged();
								nodatalayout.setVisibility(View.VISIBLE);
								mAbPullToRefreshView.setVisibility(View.GONE);
							}
							// The header spinner is stopped in every path, including the exception
							// and onMailvFailure paths, so the pull gesture is never left stuck.
							mAbPullToRefreshView.onHeaderRefreshFinish();
						} catch (JSONException e) {
							e.printStackTrace();
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(MonitorDataActivity.this, reason);
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});
	}

	/**
	 * 加载更多
	 */
	public void loadMoreTask() {
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("type", "0");
		// The pre-increment stores the requested page in the field while the request is in flight,
		// e.g. page 1 sends "2" and page stays 2 unless a rollback below runs.
		params.put("page", String.valueOf(++page));
		AbHttpUtil.getInstance(this).post(
				"https://app.example/measuredata/getdata", params,
				new PelveviaRequestListener(this) {
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						try {
							JSONArray array = obj.getJSONArray("list");
							List<MonitorData> nList = ResponseParserUtil
									.getDataInfoList(array);
							if (nList != null && nList.size() > 0) {
								mList.addAll(nList);
								myListViewAdapter.notifyDataSetChanged();
								nList.clear();
							} else {
								// No new rows, so the increment is undone and the next footer pull
								// asks for the same page again.
								page--;
								Toast.makeText(MonitorDataActivity.this, "数据加载完毕",
										Toast.LENGTH_SHORT).show();
							}
							mAbPullToRefreshView.onFooterLoadFinish();
						} catch (JSONException e) {
							e.printStackTrace();
							page--;
							mAbPullToRefreshView.onFooterLoadFinish();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						page--;
						AbToastUtil.showToast(MonitorDataActivity.this, reason);
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause in onPause so the analytics page session brackets the
		// time the screen is visible.
		MobclickAgent.onPageStart("监测数据");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("监测数据");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (SwipeMenuListView) findViewById(R.id.mListView);
		nodatalayout = (RelativeLayout) findViewById(R.id.nodatalayout);
		// 设置监听器
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));

		// 设置listItem里面的点击事件
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent in = null;
						// Picks the target screen by the row's type string: "4" opens
						// HaoyunlvActivity, "5" opens ChartdetailActivity and any other value
						// opens ChartInfoActivity. Each gets the row's type and name as extras.
						if (mList.get(position).getType().equals("4")) {
							in = new Intent(MonitorDataActivity.this,
									HaoyunlvActivity.class);
						} else if (mList.get(position).getType().equals("5")) {
							in = new Intent(MonitorDataActivity.this,
									ChartdetailActivity.class);
						} else {
							in = new Intent(MonitorDataActivity.this,
									ChartInfoActivity.class);
						}
						in.putExtra("type", mList.get(position).getType());
						in.putExtra("name", mList.get(position).getName());
						startActivity(in);
					}
				});

		// 设置listView左划删除
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// Builds the single swipe action, a 90dp red "删除" button, so it is menu index 0.
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		mListView.setMenuCreator(creator);
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the only item the creator adds, so this case handles every
						// delete tap.
						switch (index) {
						case 0:
							deleteData(position);
							break;
						}
						// false : close the menu; true : not close the menu
						return false;
					}
				});
	}

	@Override
	public void initData() {
		mList = new ArrayList<MonitorData>();
		myListViewAdapter = new MonitorDataAdapter(this, mList);
		mListView.setAdapter(myListViewAdapter);
		// Called after setAdapter so the first response can notify an adapter that is already
		// attached.
		refreshTask();
	}

	/**
	 * Converts density-independent pixels to device pixels with the screen's display metrics; the
	 * int cast truncates, so 90dp at density 1.5 gives 135 and at 1.33 gives 119.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 删除单条数据
	 */
	public void deleteData(final int position) {
		// Sends the row's type and dataid. The row object is captured so the success handler
		// removes that object from mList rather than whatever sits at the position later.
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("type", mList.get(position).getType());
		params.put("dataID", mList.get(position).getDataid());
		final MonitorData item = mList.get(position);
		AbHttpUtil.getInstance(this).post(
				"https://app.example/measuredata/deldata", params,
				new PelveviaRequestListener(this) {
					// The dialog lives with this listener: it is shown in onStart and dismissed in
					// onFinish, so it covers the whole request whatever the outcome.
					LoadingDialog dialog = new LoadingDialog(
							MonitorDataActivity.this, "正在删除。。。");

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						AbToastUtil.showToast(MonitorDataActivity.this, "删除成功");
						mList.remove(item);
						myListViewAdapter.notifyDataSetChanged();
						// When the last row is deleted, the empty layout replaces the list,
						// matching what refreshTask shows for an empty result.
						if (mList.size() <= 0) {
							nodatalayout.setVisibility(View.VISIBLE);
							mAbPullToRefreshView.setVisibility(View.GONE);
						}

					}

					@Override
					protected void onMailvFailure(String reason) {
						// On failure the row stays in mList and only the reason is shown.
						AbToastUtil.showToast(MonitorDataActivity.this, reason);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}
}

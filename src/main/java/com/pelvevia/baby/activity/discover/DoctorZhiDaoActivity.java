/*
 * Shows a pull-to-refresh, paged list of doctor messages with two tabs. The selected tab is held
 * in type ("1" or "2"), and type is sent with every request to the doctorservice endpoint.
 * refreshTask resets page to 1 and replaces mList with the first page. loadMoreTask raises page
 * before requesting and appends the result, then lowers page again on failure so the same page is
 * retried. flag records which tab's data is loaded, so clicking a tab clears and reloads only when
 * the tab actually changes. mList is shared with the adapter and is only ever changed in place.
 */
package com.pelvevia.baby.activity.discover;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.adapter.discover.DoctorZhiDaoAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.DocZdHfInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生指导/医生回访
 */
@SuppressLint("NewApi")
public class DoctorZhiDaoActivity extends BaseActivity implements InitActivityInterFace,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {

	private RelativeLayout tv_huifang_layout, tv_zhidao_layout;
	private TextView tv_zhidao, tv_huifang, tv_zhidao_num, tv_huifang_num;
	private AbPullToRefreshView mAbPullToRefreshView = null; // 上拉下拉刷新view
	private ListView mListView = null;
	/**
	 * Created in initData and handed to the adapter; refresh and load-more fill it in place,
	 * followed by notifyDataSetChanged.
	 */
	List<DocZdHfInfo> mList = null;
	private DoctorZhiDaoAdapter myListViewAdapter = null;
	/**
	 * The last page requested: 1 after a refresh, and raised before each load-more request.
	 */
	private int page = 1;
	private RelativeLayout nodatalayout;
	/**
	 * Sent as the "type" parameter. It starts at "1"; the intent extra or a tab click can change
	 * it.
	 */
	private String type = "1";
	/**
	 * Mirrors the loaded tab as 1 or 2. onClick compares it so that clicking the tab already shown
	 * does not clear and reload.
	 */
	private int flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_sugarmama_topyisheng);
		titleText.setText("医生建议");
		// initView must run first, because initData attaches the adapter to mListView and restyles
		// the views found there.
		initView();
		initData();
	}

	@Override
	public void initView() {
		tv_huifang_layout = (RelativeLayout) findViewById(R.id.tv_huifang_layout);
		tv_zhidao_layout = (RelativeLayout) findViewById(R.id.tv_zhidao_layout);
		tv_huifang_layout.setOnClickListener(this);
		tv_zhidao_layout.setOnClickListener(this);
		tv_zhidao = (TextView) findViewById(R.id.tv_zhidao);
		tv_huifang = (TextView) findViewById(R.id.tv_huifang);
		tv_zhidao_num = (TextView) findViewById(R.id.tv_zhidao_num);
		// Both count badges are hidden here, and nothing in this class makes them visible again;
		// tab clicks only change their backgrounds.
		tv_zhidao_num.setVisibility(View.GONE);
		tv_huifang_num = (TextView) findViewById(R.id.tv_huifang_num);
		tv_huifang_num.setVisibility(View.GONE);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);
		mListView.setDivider(getResources().getDrawable(R.drawable.my_diver));
		nodatalayout = (RelativeLayout) findViewById(R.id.nodatalayout);
		// Tapping the empty-state placeholder retries loading the first page.
		nodatalayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshTask();
			}
		});

		// 设置上拉刷新和加载更多的监听
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	@Override
	public void initData() {
		mList = new ArrayList<DocZdHfInfo>();
		myListViewAdapter = new DoctorZhiDaoAdapter(this, mList);
		mListView.setAdapter(myListViewAdapter);
		// Only a non-null "type" extra is used. The value "2" restyles the tabs as a click on tab
		// 2 would, sets flag to 2 and refreshes. Any other value is stored in type as-is, with no
		// restyling and flag left at 1.
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("type") != null) {
			type = getIntent().getExtras().getString("type");
			if (type.equals("2")) {
				type = "2";
				tv_zhidao.setTextColor(getResources().getColor(R.color.white));
				tv_zhidao_layout.setBackground(getResources().getDrawable(R.drawable.shape_answer_pink_left));
				tv_zhidao_num.setBackground(getResources().getDrawable(R.drawable.sugmama_ponint_selected));
				tv_huifang.setTextColor(getResources().getColor(R.color.pink));
				tv_huifang_layout.setBackground(getResources().getDrawable(R.drawable.shape_answer_white_right));
				tv_huifang_num.setBackground(getResources().getDrawable(R.drawable.shape_btn_pink_kongxinround));
				if (flag == 1) {
					flag = 2;
					mList.clear();
					refreshTask();
				}
			}
		}
		// Requests the first page for whatever type now holds.
		refreshTask();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	public void refreshTask() {
		// Resetting page here means the next load-more asks for page 2.
		page = 1;
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("type", type);
		params.put("page", "1");
		AbHttpUtil.getInstance(this).post("https://app.example/sugarmama/doctorservice", params,
				new PelveviaRequestListener(this) {
					// Each request creates its own dialog, shown in onStart and dismissed in
					// onFinish.
					LoadingDialog dialog = new LoadingDialog(DoctorZhiDaoActivity.this, "正在加载...");

					@Override
					public void onStart() {
						dialog.show();
						super.onStart();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						YzLog.e("监控数据", obj.toString());
						List<DocZdHfInfo> nList = new ArrayList<DocZdHfInfo>();
						try {
							JSONArray array = obj.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								DocZdHfInfo docinfo = new DocZdHfInfo();
								JSONObject temobj = array.getJSONObject(i);
								docinfo.setContent(temobj.getString("content"));
								docinfo.setCreateTime(temobj.getString("createtime"));
								docinfo.setDoctor(temobj.getString("doctor"));
								docinfo.setMessageid(temobj.getString("messageid"));
								docinfo.setIsread(temobj.getString("isread"));
								nList.add(docinfo);
							}
							// Only a non-empty result replaces mList and swaps the placeholder for
							// the list. An empty result leaves both the items and the visibility
							// as they were.
							if (nList != null && nList.size() > 0) {
								mListView.setVisibility(View.VISIBLE);
								nodatalayout.setVisibility(View.GONE);
								// Clearing and refilling keeps the same list instance the adapter
								// holds.
								mList.clear();
								mList.addAll(nList);
								myListViewAdapter.notifyDataSetChanged();
								nList.clear();
							}
							// The header spinner is stopped on success and on both error paths, so
							// the pull gesture always completes.
							mAbPullToRefreshView.onHeaderRefreshFinish();
						} catch (JSONException e) {
							e.printStackTrace();
							AbToastUtil.showToast(DoctorZhiDaoActivity.this, "数据加载失败");
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(DoctorZhiDaoActivity.this, reason);
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});
	}

	public void loadMoreTask() {
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("type", type);
		// page is incremented before use: after a refresh it goes from 1 to 2 and "2" is sent. A
		// parse error or failure lowers it back to 1, so the next pull asks for "2" again.
		params.put("page", String.valueOf(++page));
		AbHttpUtil.getInstance(this).post("https://app.example/sugarmama/doctorservice", params,
				new PelveviaRequestListener(this) {
					LoadingDialog dialog = new LoadingDialog(DoctorZhiDaoActivity.this, "正在加载...");

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						YzLog.e("监控数据", obj.toString());
						List<DocZdHfInfo> nList = new ArrayList<DocZdHfInfo>();
						try {
							JSONArray array = obj.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								DocZdHfInfo docinfo = new DocZdHfInfo();
								JSONObject temobj = array.getJSONObject(i);

								docinfo.setContent(temobj.getString("content"));
								docinfo.setCreateTime(temobj.getString("createtime"));
								docinfo.setDoctor(temobj.getString("doctor"));
								docinfo.setMessageid(temobj.getString("messageid"));
								docinfo.setIsread(temobj.getString("isread"));
								nList.add(docinfo);
							}
							// An empty page leaves the list unchanged and shows a toast saying
							// loading is finished. page keeps its raised value, so after an empty
							// page 3 the next pull asks for 4.
							if (nList != null && nList.size() > 0) {
								mList.addAll(nList);
								myListViewAdapter.notifyDataSetChanged();
								nList.clear();
							} else {
								Toast.makeText(DoctorZhiDaoActivity.this, "数据加载完毕", Toast.LENGTH_SHORT).show();
							}
							mAbPullToRefreshView.onFooterLoadFinish();
						} catch (JSONException e) {
							e.printStackTrace();
							page--;
							AbToastUtil.showToast(DoctorZhiDaoActivity.this, "数据加载失败");
							mAbPullToRefreshView.onFooterLoadFinish();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(DoctorZhiDaoActivity.this, reason);
						page--;
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
	}

	@Override
	public void onResume() { // 友盟统计
		super.onResume();
		// Starts Umeng page tracking under the name "MainScreen"; onPause ends the same name.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() { // 友盟统计
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	protected void onStart() {
		// Before the screen becomes visible, shows the empty-state placeholder while there are no
		// items; a refresh that returns items hides it again.
		if (mList == null || mList.size() <= 0) {
			nodatalayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Styles the first tab as selected and the second as unselected.
		case R.id.tv_zhidao_layout:
			type = "1";
			tv_zhidao.setTextColor(getResources().getColor(R.color.pink));
			tv_zhidao_layout.setBackground(getResources().getDrawable(R.drawable.shape_answer_white_left));
			tv_zhidao_num.setBackground(getResources().getDrawable(R.drawable.shape_btn_pink_kongxinround));
			tv_huifang.setTextColor(getResources().getColor(R.color.white));
			tv_huifang_layout.setBackground(getResources().getDrawable(R.drawable.shape_answer_pink_right));
			tv_huifang_num.setBackground(getResources().getDrawable(R.drawable.sugmama_ponint_selected));
			// Old items are cleared and the adapter is notified at once, so the previous tab's
			// rows disappear before the new request returns.
			if (flag == 2) {
				flag = 1;
				mList.clear();
				myListViewAdapter.notifyDataSetChanged();
				refreshTask();
			}
			break;
		// The mirror of the first tab's case: it sets type "2" and reloads only when flag was 1.
		case R.id.tv_huifang_layout:
			type = "2";
			tv_zhidao.setTextColor(getResources().getColor(R.color.white));
			tv_zhidao_layout.setBackground(getResources().getDrawable(R.drawable.shape_answer_pink_left));
			tv_zhidao_num.setBackground(getResources().getDrawable(R.drawable.sugmama_ponint_selected));
			tv_huifang.setTextColor(getResources().getColor(R.color.pink));
			tv_huifang_layout.setBackground(getResources().getDrawable(R.drawable.shape_answer_white_right));
			tv_huifang_num.setBackground(getResources().getDrawable(R.drawable.shape_btn_pink_kongxinround));
			if (flag == 1) {
				flag = 2;
				mList.clear();
				myListViewAdapter.notifyDataSetChanged();
				refreshTask();
			}
			break;
		default:
			break;
		}
	}
}

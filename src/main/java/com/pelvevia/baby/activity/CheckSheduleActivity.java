/*
 * Shows the check schedule. It posts type "1" to the index endpoint, puts the returned tip in
 * tv_pregnancy, and binds each entry's first list element into an item_check_schedule row. Tapping
 * a row opens CheckSheduleDetailActivity with that entry's name as "numberCheck" and its id. The
 * parsed response is kept in a final local, so the item click listener reads from the same data
 * list the adapter was built from.
 */
package com.pelvevia.baby.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.adapter.util.BaseAdapterHelper;
import com.pelvevia.baby.adapter.util.CommonAdapter;
import com.pelvevia.baby.customview.ListViewForScrollview;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.CheckScheduleInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.FastJsonUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class CheckSheduleActivity extends BaseActivity implements
		InitActivityInterFace, View.OnClickListener {

	private LinearLayout ll_root;
	private ListViewForScrollview mListView;
	private TextView tv_pregnancy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as BabyVaccineSheduleActivity, but mListView is cast to
		// ListViewForScrollview here, so the view declared in the layout must be of that type.
		setAbContentView(R.layout.activity_check_schedule);
		getTitleBar();
		titleText.setText("产检时间表");
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
		tv_pregnancy = (TextView) findViewById(R.id.tv_pregnancy);
		mListView = (ListViewForScrollview) findViewById(R.id.mListView);
	}

	@Override
	public void initData() {
		getCheckSheduleData();
	}

	/**
	 * Request parameters are RequestUtil's shared set plus type "1", which selects this schedule
	 * from the same index endpoint that the vaccine schedule queries with "2".
	 */
	@SuppressLint("ResourceAsColor")
	private void getCheckSheduleData() {
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("type", "1");
		AbHttpUtil.getInstance(this).post("https://api.example/chanjian/index",
				params, new PelveviaRequestListener(this) {
					// Created with the listener, so there is one dialog per request. It is shown
					// in onStart and dismissed in onFinish.
					LoadingDialog dialog = new LoadingDialog(
							CheckSheduleActivity.this);

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@SuppressLint("ResourceAsColor")
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						// Logs the whole raw response under the tag "abc" before parsing.
						YzLog.e("abc", obj.toString() + "=======");
						final CheckScheduleInfo checkScheduleInfo = FastJsonUtil
								.parseObject(obj.toString(),
										CheckScheduleInfo.class);
						// Only a non-null parse fills the screen. The code then needs getData()
						// and its data list to be present.
						if (checkScheduleInfo != null) {
							tv_pregnancy.setText(checkScheduleInfo.getData()
									.getInfoTip());
							mListView
									.setAdapter(new CommonAdapter<CheckScheduleInfo.DataBean.DataListBean>(
											CheckSheduleActivity.this,
											R.layout.item_check_schedule,
											checkScheduleInfo.getData()
													.getDataList()) {
										@Override
										public void onUpdate(
												BaseAdapterHelper helper,
												CheckScheduleInfo.DataBean.DataListBean item,
												int position) {
											// The colour is set in both branches because rows are
											// recycled. isRed "1" turns the day number and title
											// pink, and any other value, null included, turns them
											// black.
											if ("1".equals(item.getIsRed())) {// 判断day是不是淡粉颜色
												helper.setTextColor(
														R.id.tv_number,
														getResources()
																.getColor(
																		R.color.pink));
												helper.setTextColor(
														R.id.tv_time,
														getResources()
																.getColor(
																		R.color.pink));
											} else {
												helper.setTextColor(
														R.id.tv_number,
														getResources()
																.getColor(
																		R.color.black));
												helper.setTextColor(
														R.id.tv_time,
														getResources()
																.getColor(
																		R.color.black));
											}
											helper.setText(R.id.tv_number,
													item.getName());
											// Each entry must hold at least one list element,
											// since element 0 supplies the title, description and
											// suggested time. Any further elements are not shown,
											// unlike the vaccine schedule, which shows two.
											helper.setText(R.id.tv_time, item
													.getList().get(0).getTitle());
											helper.setText(
													R.id.tv_character,
													item.getList().get(0)
															.getDesc());
											helper.setText(
													R.id.tv_suggest_time,
													item.getList().get(0)
															.getTime());
										}
									});

							// arg2 is the tapped row's position. It is used as the index into the
							// same data list handed to the adapter, so the row and the extras
							// refer to the same entry.
							mListView
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
											Intent intent = new Intent(
													CheckSheduleActivity.this,
													CheckSheduleDetailActivity.class);
											// The entry's name goes out under "numberCheck" and
											// its id under "id". These keys differ from the "id"
											// and "name" pair that the vaccine screens use.
											intent.putExtra(
													"numberCheck",
													checkScheduleInfo.getData()
															.getDataList()
															.get(arg2)
															.getName());
											intent.putExtra(
													"id",
													checkScheduleInfo.getData()
															.getDataList()
															.get(arg2).getId());
											startActivity(intent);
										}
									});

							// The content root is revealed only after both the adapter and the
							// click listener are installed.
							ll_root.setVisibility(View.VISIBLE);
						}
					}

					// Failure is silent. onFinish still closes the dialog.
					@Override
					protected void onMailvFailure(String reason) {
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd share this page name so that Umeng can pair them across
		// onResume and onPause.
		MobclickAgent.onPageStart("产检时间表");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("产检时间表");
		MobclickAgent.onPause(this);
	}

}

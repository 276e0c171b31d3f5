/*
 * Lists the baby vaccine schedule. It posts type "2" to the same index endpoint that
 * CheckSheduleActivity calls with type "1", shows the returned tip, and binds each day entry to an
 * item_baby_vaccine_schedule row. A row holds at most two vaccines: list element 0 goes into the
 * ll_root block and element 1 into the ll_root1 block, and any further elements are not shown.
 * Tapping a block opens BabyVaccineDetailActivity with the day's id and that vaccine's title. The
 * screen reuses the activity_check_schedule layout, so it looks up the same tv_pregnancy,
 * mListView and ll_root ids.
 */
package com.pelvevia.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.adapter.util.BaseAdapterHelper;
import com.pelvevia.baby.adapter.util.CommonAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.BabyVaccineInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.FastJsonUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class BabyVaccineSheduleActivity extends BaseActivity implements
		InitActivityInterFace, View.OnClickListener {

	private TextView tv_pregnancy;
	private ListView mListView;
	private LinearLayout ll_root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_check_schedule);
		getTitleBar();
		titleText.setText("宝宝疫苗时间表");
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		tv_pregnancy = (TextView) findViewById(R.id.tv_pregnancy);
		mListView = (ListView) findViewById(R.id.mListView);
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
	}

	@Override
	public void initData() {
		getCheckSheduleData();
	}

	/**
	 * The request parameters are the shared ones from RequestUtil plus type "2". The loading
	 * dialog below is created once per request and closed in onFinish on success and failure
	 * alike.
	 */
	private void getCheckSheduleData() {
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("type", "2");
		AbHttpUtil.getInstance(this).post("https://api.example/chanjian/index",
				params, new PelveviaRequestListener(this) {
					LoadingDialog dialog = new LoadingDialog(
							BabyVaccineSheduleActivity.this);

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {

						final BabyVaccineInfo babyVaccineInfo = FastJsonUtil
								.parseObject(obj.toString(),
										BabyVaccineInfo.class);
						if (babyVaccineInfo != null) {
							tv_pregnancy.setText(babyVaccineInfo.getData()
									.getInfoTip());
							// A new adapter wraps the parsed data list directly on every
							// successful response. Each row is filled in onUpdate, which the
							// adapter calls for every visible position, including recycled rows.
							mListView
									.setAdapter(new CommonAdapter<BabyVaccineInfo.DataBean.DataListBean>(
											BabyVaccineSheduleActivity.this,
											R.layout.item_baby_vaccine_schedule,
											babyVaccineInfo.getData()
													.getDataList()) {

										@Override
										public void onUpdate(
												BaseAdapterHelper helper,
												final BabyVaccineInfo.DataBean.DataListBean item,
												int position) {
											// size decides which blocks a row fills. For example,
											// 0 vaccines clears the first block and hides
											// ll_root1, 1 vaccine fills the first block and hides
											// ll_root1, and 3 vaccines fill both blocks with
											// elements 0 and 1 only.
											int size = item.getList().size();
											// One Intent per bind, shared by both click listeners.
											// Each click overwrites "id" and "name" before
											// starting the activity, so the extras always match
											// the block tapped last.
											final Intent intent = new Intent(
													BabyVaccineSheduleActivity.this,
													BabyVaccineDetailActivity.class);
											if (size >= 1) {// 有内容
												// Both branches set a colour because recycled rows
												// would otherwise keep the pink or black from the
												// day they last showed. isRed "1" means pink and
												// anything else, null included, means black.
												if ("1".equals(item.getIsRed())) {// 判断day是不是淡粉颜色
													helper.setTextColor(
															R.id.tv_number,
															getResources()
																	.getColor(
																			R.color.pink));
													helper.setTextColor(
															R.id.tv_name,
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
															R.id.tv_name,
															getResources()
																	.getColor(
																			R.color.black));
												}
												helper.setText(
														R.id.tv_name,
														item.getList().get(0)
																.getTitle());
												helper.setText(
														R.id.tv_jiliang,
														item.getList().get(0)
																.getJiliang());
												helper.setText(
														R.id.tv_prevent,
														item.getList().get(0)
																.getDesc());
												helper.setText(
														R.id.tv_suggest_time,
														item.getList().get(0)
																.getTime());
												helper.setText(R.id.tv_number,
														item.getName());// day
												// Clicking the first block sends the day's id, which
												// is shared by both blocks, with the first vaccine's
												// title as "name".
												helper.setOnClickListener(
														R.id.ll_root,
														new View.OnClickListener() {
															@Override
															public void onClick(
																	View arg0) {
																intent.putExtra(
																		"id",
																		item.getId());
																intent.putExtra(
																		"name",
																		item.getList()
																				.get(0)
																				.getTitle());
																startActivity(intent);
															}
														});
											} else {
												// Cleared so that a recycled row does not keep the
												// previous day's vaccine or its click.
												helper.setTextColor(R.id.tv_number, getResources().getColor("1".equals(item.getIsRed()) ? R.color.pink : R.color.black));
												// The day label stays visible even when the day has
												// no vaccine, so the list keeps one row per day
												// entry.
												helper.setText(R.id.tv_number, item.getName());// day
												helper.setText(R.id.tv_name, "");
												helper.setText(R.id.tv_jiliang, "");
												helper.setText(R.id.tv_prevent, "");
												helper.setText(R.id.tv_suggest_time, "");
												helper.setOnClickListener(R.id.ll_root, null);
											}
											// The second block repeats the first block's logic for
											// list element 1 in the "1"-suffixed views. Its colour
											// follows the same isRed rule.
											if (size >= 2) {
												if ("1".equals(item.getIsRed())) {// 判断day是不是淡粉颜色
													helper.setTextColor(
															R.id.tv_name1,
															getResources()
																	.getColor(
																			R.color.pink));
												} else {
													helper.setTextColor(
															R.id.tv_name1,
															getResources()
																	.getColor(
																			R.color.black));
												}
												// It is set visible explicitly because a recycled
												// row may come from a day with fewer than two
												// vaccines, where the else branch hid it.
												helper.setVisible(R.id.ll_root1,
														true);
												helper.setText(R.id.tv_name1,
														item.getList().get(1)
																.getTitle());
												helper.setText(
														R.id.tv_prevent1,
														item.getList().get(1)
																.getDesc());
												helper.setText(
														R.id.tv_jiliang1,
														item.getList().get(1)
																.getJiliang());
												helper.setText(
														R.id.tv_suggest_time1,
														item.getList().get(1)
																.getTime());
												// Same shared Intent and day id as the first block,
												// but "name" carries the second vaccine's title.
												helper.setOnClickListener(
														R.id.ll_root1,
														new View.OnClickListener() {
															@Override
															public void onClick(
																	View arg0) {
																intent.putExtra(
																		"id",
																		item.getId());
																intent.putExtra(
																		"name",
																		item.getList()
																				.get(1)
																				.getTitle());
																startActivity(intent);
															}
														});
											} else {
												helper.setVisible(R.id.ll_root1,
														false);
											}
										}

									});
							// ll_root is revealed only after the adapter is set. A failed request
							// or a null parse leaves it as the layout set it.
							ll_root.setVisibility(View.VISIBLE);
						}
					}

					// No feedback on failure. onFinish still dismisses the dialog.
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
		// The same page name is used in onPause, so the Umeng page start and end events pair up.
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

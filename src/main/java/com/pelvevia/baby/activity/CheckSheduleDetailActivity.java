/*
 * Shows one prenatal check plan entry, fetched by the id passed in the launching intent. onCreate
 * sets up the title bar, binds views in initView, and then initData posts that id with type 1. The
 * response fills the views and is kept in checkScheduleDetailInfo. A loading dialog covers the
 * request, and the root layout is made visible only after a non-null parse. Page start and end are
 * reported to the analytics agent in onResume and onPause.
 */
package com.pelvevia.baby.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.adapter.util.BaseAdapterHelper;
import com.pelvevia.baby.adapter.util.CommonAdapter;
import com.pelvevia.baby.customview.ListViewForScrollview;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.CheckScheduleDetailInfo;
import com.pelvevia.baby.model.CheckScheduleDetailInfo.DataBean.ListBean.ItemBean;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.FastJsonUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 产检计划表详情页面
 */
public class CheckSheduleDetailActivity extends BaseActivity implements InitActivityInterFace, OnClickListener {
	
	// 根布局
	private LinearLayout ll_root;
	// 产检时间
	private TextView tv_week;
	// 产检项目建议时间
	private TextView tv_suggest_time;
	// 产检检查条目
	private TextView tv_check;
	// 温馨提示
	private TextView tv_tips;
	// 产检项目
	private ListViewForScrollview lv_check_item;
	private TextView tv_title_2;
	private TextView tv_check_title;
	
	/**
	 * Parsed response, replaced on each successful reply and read inside that same callback.
	 */
	private CheckScheduleDetailInfo checkScheduleDetailInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_check_schedule_detail);
		getTitleBar();
		titleText.setText("产检详情");
		// Views must be bound before initData, because the response callback writes into these
		// fields.
		initView();
		initData();
	}
	
	@Override
	public void onClick(View view) {
		
	}

	
	@Override
	public void initView() {
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_title_2 = (TextView) findViewById(R.id.tv_title_2);
		tv_suggest_time = (TextView) findViewById(R.id.tv_suggest_time);
		tv_check = (TextView) findViewById(R.id.tv_check);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_check_title = (TextView) findViewById(R.id.tv_check_title);
		lv_check_item = (ListViewForScrollview) findViewById(R.id.lv_check_item);
	}

	
	
	@Override
	public void initData() {
		getCheckSheduleDetailData();
	}
	
	
	/**
	 * 获取产检时间项目详情
	 */
	private void getCheckSheduleDetailData() {
		AbRequestParams params=RequestUtil.getRequestParams(CheckSheduleDetailActivity.this);
		params.put("type", "1");
		// The id comes from the launching intent; getStringExtra yields null when that extra is
		// absent.
		params.put("id", getIntent().getStringExtra("id"));
		YzLog.e("id", params.toString()+"=====================");
		AbHttpUtil.getInstance(CheckSheduleDetailActivity.this).post("https://app.example/chanjian/detail",
				params, new PelveviaRequestListener(CheckSheduleDetailActivity.this){

					// Created together with the listener, shown in onStart and dismissed in
					// onFinish, so it spans the whole request whether it succeeds or fails.
					LoadingDialog dialog = new LoadingDialog(CheckSheduleDetailActivity.this);
					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}
					
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						checkScheduleDetailInfo = FastJsonUtil.parseObject(obj.toString(), CheckScheduleDetailInfo.class);
						// FastJsonUtil can return null; then no view is filled and ll_root is not
						// made visible.
						if (checkScheduleDetailInfo != null) {
							tv_week.setText(checkScheduleDetailInfo.getData().getWhen());
							tv_suggest_time.setText(checkScheduleDetailInfo.getData().getTime());
							// The first list group holds the check items, and each row shows an
							// item's title and content through item_check.
							lv_check_item.setAdapter(new CommonAdapter<ItemBean>(CheckSheduleDetailActivity.this, R.layout.item_check, checkScheduleDetailInfo.getData().getList().get(0).getItem()) {
								
								@Override
								public void onUpdate(BaseAdapterHelper helper,
										ItemBean item, int position) {
									helper.setText(R.id.tv_name, item.getItemTitle());
									helper.setText(R.id.tv_effect, item.getItemContent());
								}
							});
							
							// The second group holds the check notes. When it is empty, both its
							// heading and its text are hidden; otherwise only item 0's content is
							// shown, so a group of 3 items displays just the first.
							if (checkScheduleDetailInfo.getData().getList().get(1).getItem().size() == 0) {
								tv_check_title.setVisibility(View.GONE);
								tv_check.setVisibility(View.GONE);
							} else {
								tv_check.setText(checkScheduleDetailInfo.getData().getList().get(1).getItem().get(0).getItemContent());
							}
							// Tips come from the third group's first item, so the response must
							// carry at least three groups and a non-empty third one for this read
							// to succeed.
							tv_tips.setText(checkScheduleDetailInfo.getData().getList().get(2).getItem().get(0).getItemContent());
							// Content is revealed only once every field above has been set.
							ll_root.setVisibility(View.VISIBLE);
						}
					}
					
					// On failure no view is filled; onFinish still dismisses the dialog.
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
		// The page name matches the title text; onPageStart here pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart("产检详情");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("产检详情");
		MobclickAgent.onPause(this);
	}

	
}

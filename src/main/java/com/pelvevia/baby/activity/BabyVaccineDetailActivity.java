/*
 * Shows the details of one vaccine, picked by the "id" and "name" Intent extras that
 * BabyVaccineSheduleActivity sends. onCreate sets the layout and title, binds the views, and then
 * posts a detail request with type "2" and those two extras. The anonymous listener shows a
 * loading dialog from start to finish of the request. When the response parses, it fills the text
 * views from the response's list entries and reveals ll_root. onResume and onPause report page and
 * session start and end to the Umeng analytics agent.
 */
package com.pelvevia.baby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.BabyVaccineDetailInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.FastJsonUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class BabyVaccineDetailActivity extends BaseActivity implements
		InitActivityInterFace, View.OnClickListener {

	private TextView tv_who;
	private TextView tv_age;
	private TextView tv_suggest_time;
	private TextView tv_baby_vaccine;
	private TextView tv_prevent;
	private TextView tv_nurse_title;
	private TextView tv_nurse;
	private TextView tv_attention;
	private TextView tv_attention_content;
	private LinearLayout ll_root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: the request started by initData writes into the TextViews found by
		// initView, so the views must be bound before the request can call back.
		setAbContentView(R.layout.activity_vaccine_detail);
		getTitleBar();
		titleText.setText("疫苗详情");
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		tv_who = (TextView) findViewById(R.id.tv_who);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_suggest_time = (TextView) findViewById(R.id.tv_suggest_time);
		tv_baby_vaccine = (TextView) findViewById(R.id.tv_baby_vaccine);
		tv_prevent = (TextView) findViewById(R.id.tv_prevent);
		tv_nurse_title = (TextView) findViewById(R.id.tv_nurse_title);
		tv_nurse = (TextView) findViewById(R.id.tv_nurse);
		tv_attention = (TextView) findViewById(R.id.tv_attention);
		tv_attention_content = (TextView) findViewById(R.id.tv_attention_content);
		ll_root = (LinearLayout) findViewById(R.id.ll_root);

	}

	@Override
	public void initData() {
		getCheckSheduleDetailData();
	}

	/**
	 * Builds the shared request parameters from RequestUtil and adds type "2" plus the id and name
	 * taken from the launching Intent. Both strings are passed through unchanged, so the detail
	 * shown depends entirely on what the schedule screen put into the Intent.
	 */
	private void getCheckSheduleDetailData() {
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("type", "2");
		params.put("id", getIntent().getStringExtra("id"));
		params.put("name", getIntent().getStringExtra("name"));
		AbHttpUtil.getInstance(this).post("https://api.example/chanjian/detail",
				params, new PelveviaRequestListener(this) {
					// Each call builds a new listener, and so a new dialog. It is shown in onStart
					// and dismissed in onFinish, which keeps it up for the whole request whether
					// it succeeds or fails.
					LoadingDialog dialog = new LoadingDialog(
							BabyVaccineDetailActivity.this);

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						// Logs the whole raw response before parsing, under the tag "aaa".
						YzLog.e("aaa", obj.toString() + "================");
						BabyVaccineDetailInfo babyVaccineDetailInof = FastJsonUtil
								.parseObject(obj.toString(),
										BabyVaccineDetailInfo.class);
						// Only a non-null parse updates the screen. The code then reads getData(),
						// list entries 0, 1 and 2, and the first item of each, so the response has
						// to carry at least three entries with at least one item each, or get(...)
						// throws. Entry 0 fills the vaccine section, entry 1 the nurse section and
						// entry 2 the attention section.
						if (babyVaccineDetailInof != null) {
							tv_who.setText("【"
									+ babyVaccineDetailInof.getData().getList()
											.get(0).getTitle() + "】");
							tv_nurse_title.setText("【"
									+ babyVaccineDetailInof.getData().getList()
											.get(1).getTitle() + "】");
							tv_attention.setText("【"
									+ babyVaccineDetailInof.getData().getList()
											.get(2).getTitle() + "】");

							// The prevention text gets a fixed label prefix, while the suggested
							// time on the next line is shown exactly as received.
							tv_prevent.setText("预防："
									+ babyVaccineDetailInof.getData()
											.getYufang());
							tv_suggest_time.setText(babyVaccineDetailInof
									.getData().getWhen());
							tv_nurse.setText(babyVaccineDetailInof.getData()
									.getList().get(1).getItem().get(0)
									.getItemContent());
							tv_attention_content
									.setText(babyVaccineDetailInof.getData()
											.getList().get(2).getItem().get(0)
											.getItemContent());
							tv_baby_vaccine.setText(babyVaccineDetailInof
									.getData().getList().get(0).getItem()
									.get(0).getItemContent());
							// ll_root is switched to VISIBLE only here, so a failed or unparsable
							// response leaves it however the layout set it.
							ll_root.setVisibility(View.VISIBLE);
						}
					}

					// Failure does nothing here. The dialog still closes through onFinish and the
					// views keep their layout defaults.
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
		// onPageStart and onPageEnd use the same page name so that Umeng can pair them. Both
		// activity callbacks must also call super.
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

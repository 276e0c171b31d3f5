/*
 * Shows a blood sugar evaluation screen. On creation it binds its views, then posts a request with
 * type "2" to the evaluation endpoint and parses a successful reply into WeightAssesInfo. The
 * reply's status picks an illustration and a tip colour, and its food list fills a
 * ListViewForScrollview through a CommonAdapter whose rows open TaoCanDetailActivity. One loading
 * dialog held by the request listener is shown on start and dismissed on finish. The root layout
 * is made visible only at the end of the success path.
 */
package com.pelvevia.baby.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.nutrition.ModelMyRecipe;
import com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanDetailActivity;
import com.pelvevia.baby.adapter.util.BaseAdapterHelper;
import com.pelvevia.baby.adapter.util.CommonAdapter;
import com.pelvevia.baby.adapter.util.UniversalImageLoader;
import com.pelvevia.baby.customview.ListViewForScrollview;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.WeightAssesInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.FastJsonUtil;
import com.pelvevia.baby.util.YzLog;

import java.util.List;

import org.json.JSONObject;

public class BloodSugarAssesActivity extends BaseActivity implements
		View.OnClickListener, InitActivityInterFace {

	/**
	 * Root container, made visible only after a reply has been parsed and every view below has
	 * been filled.
	 */
	private LinearLayout ll_root;
	/**
	 * Lists the recommended food packages from the reply, one item_new_weight_asses row each.
	 */
	private ListViewForScrollview lv_weight_assess;
	private ImageView iv_weightbuy_pic;
	private TextView tv_tip_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the weight assessment layout, so the views and colour names below carry weight
		// naming.
		setAbContentView(R.layout.activity_weight_asses);

		titleText.setText("血糖评估");

		// initView must run first because the response callback started by initData writes into
		// the fields it assigns.
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
		lv_weight_assess = (ListViewForScrollview) findViewById(R.id.lv_weight_assess);
		iv_weightbuy_pic = (ImageView) findViewById(R.id.iv_weightbuy_pic);
		tv_tip_info = (TextView) findViewById(R.id.tv_tip_info);
	}

	@Override
	public void initData() {
		AbRequestParams params = RequestUtil.getRequestParams(
				BloodSugarAssesActivity.this);
		// Adds type "2" to the common parameters built by RequestUtil before posting them to the
		// evaluation endpoint.
		params.put("type", "2");

		AbHttpUtil
				.getInstance(BloodSugarAssesActivity.this)
				.post("https://app.example/measuredata/evaluation",
						params, new PelveviaRequestListener(
								BloodSugarAssesActivity.this) {
							// A field of the anonymous listener, so onStart and onFinish show and
							// dismiss the same dialog instance.
							LoadingDialog dialog = new LoadingDialog(
									BloodSugarAssesActivity.this);

							@Override
							public void onStart() {
								super.onStart();
								dialog.show();
							}

							@Override
							protected void onMailvSuccess(JSONObject obj) {
								YzLog.e("blood", obj.toString() + "====");
								WeightAssesInfo weightAssesInfo = FastJsonUtil
										.parseObject(obj.toString(),
												WeightAssesInfo.class);
								// A null parse result is treated as bad JSON: a toast is shown and
								// the method returns before any view is changed, so the root stays
								// as laid out.
								if (weightAssesInfo == null) {
									Toast.makeText(getApplicationContext(),
											"json解析错误", Toast.LENGTH_LONG)
											.show();
									return;
								}

								// Literal-first equals means a null status matches no branch.
								// Statuses "1", "2" and "3" pick their own image, with blue text
								// for "1" and purple for the other two. Any other value leaves the
								// image and text colour as the layout set them.
								String status = weightAssesInfo.getStatus();
								if ("1".equals(status)) {
									iv_weightbuy_pic
											.setImageResource(R.drawable.blood_normal);
									tv_tip_info.setTextColor(getResources()
											.getColor(R.color.weight_assess_blue));
								} else if ("2".equals(status)) {
									iv_weightbuy_pic
											.setImageResource(R.drawable.blood_exceed);
									tv_tip_info.setTextColor(getResources()
											.getColor(R.color.weight_assess_purple));
								} else if ("3".equals(status)) {
									iv_weightbuy_pic
											.setImageResource(R.drawable.blood_lighter);
									tv_tip_info.setTextColor(getResources()
											.getColor(R.color.weight_assess_purple));
								}

								// The tip text is applied whatever the status, including an
								// unmatched one.
								tv_tip_info.setText(weightAssesInfo.getTip());
								// A new adapter over getFood() is built on every successful reply,
								// replacing any earlier one.
								lv_weight_assess
										.setAdapter(new CommonAdapter<WeightAssesInfo.FoodBean>(
												BloodSugarAssesActivity.this,
												R.layout.item_new_weight_asses,
												weightAssesInfo.getFood()) {

											// Called once per row. Every branch sets tv_tag and
											// tv_1 to tv_4 visible or hidden explicitly, so a row
											// never keeps an earlier item's state if its views are
											// reused.
											@Override
											public void onUpdate(
													BaseAdapterHelper helper,
													final WeightAssesInfo.FoodBean item,
													int position) {

												List<String> listTag = item
														.getTag();
												// Only the first tag is shown; a null or empty tag
												// list hides the tag view.
												if (listTag == null) {
													helper.setVisible(
															R.id.tv_tag, false);
												} else if (listTag.size() < 1) {
													helper.setVisible(
															R.id.tv_tag, false);
												} else {
													helper.setVisible(
															R.id.tv_tag, true);
													helper.setText(R.id.tv_tag,
															listTag.get(0));
												}

												helper.setText(R.id.tv1,
														item.getDoctor_name());
												helper.setText(
														R.id.tv_recomend,
														item.getName());
												// The loader is installed on the helper before the
												// two setImageUrl calls below, which load the doctor
												// photo and the food image.
												helper.setImageLoad(new UniversalImageLoader());
												helper.setImageUrl(
														R.id.iv_head,
														item.getDoctor_imgurl());
												helper.setImageUrl(
														R.id.iv_food,
														item.getImgurl());
												// Up to four symptom names fill tv_1 to tv_4 in
												// order, and any past the fourth are dropped: 6
												// symptoms show the first 4. With a null or empty
												// list all four of these views are hidden.
												List<WeightAssesInfo.FoodBean.SymptomlistBean> tag_list = item
														.getSymptomlist();
												int size = tag_list == null ? 0
														: tag_list.size();
												if (size == 1) {
													helper.setVisible(R.id.tv_1,
															true);
													helper.setVisible(R.id.tv_2,
															false);
													helper.setVisible(R.id.tv_3,
															false);
													helper.setVisible(R.id.tv_4,
															false);

													helper.setText(R.id.tv_1,
															tag_list.get(0)
																	.getName());
												} else if (size == 2) {
													helper.setVisible(R.id.tv_1,
															true);
													helper.setVisible(R.id.tv_2,
															true);
													helper.setVisible(R.id.tv_3,
															false);
													helper.setVisible(R.id.tv_4,
															false);

													helper.setText(R.id.tv_1,
															tag_list.get(0)
																	.getName());
													helper.setText(R.id.tv_2,
															tag_list.get(1)
																	.getName());
												} else if (size == 3) {
													helper.setVisible(R.id.tv_1,
															true);
													helper.setVisible(R.id.tv_2,
															true);
													helper.setVisible(R.id.tv_3,
															true);
													helper.setVisible(R.id.tv_4,
															false);

													helper.setText(R.id.tv_1,
															tag_list.get(0)
																	.getName());
													helper.setText(R.id.tv_2,
															tag_list.get(1)
																	.getName());
													helper.setText(R.id.tv_3,
															tag_list.get(2)
																	.getName());
												} else if (size >= 4) {
													helper.setVisible(R.id.tv_1,
															true);
													helper.setVisible(R.id.tv_2,
															true);
													helper.setVisible(R.id.tv_3,
															true);
													helper.setVisible(R.id.tv_4,
															true);

													helper.setText(R.id.tv_1,
															tag_list.get(0)
																	.getName());
													helper.setText(R.id.tv_2,
															tag_list.get(1)
																	.getName());
													helper.setText(R.id.tv_3,
															tag_list.get(2)
																	.getName());
													helper.setText(R.id.tv_4,
															tag_list.get(3)
																	.getName());

												} else {
													helper.setVisible(R.id.tv_1,
															false);
													helper.setVisible(R.id.tv_2,
															false);
													helper.setVisible(R.id.tv_3,
															false);
													helper.setVisible(R.id.tv_4,
															false);
												}

												// item is final so this listener can capture it;
												// each tap reads the item bound when the row was
												// last updated.
												helper.setOnClickListener(
														R.id.rl_item,
														new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																// The food row's fields are copied into a new
																// ModelMyRecipe. Because putExtra accepts it,
																// ModelMyRecipe must be Serializable or Parcelable.
																// TaoCanDetailActivity reads it under the key
																// "modelMyRecipe".
																Intent in = new Intent(
																		BloodSugarAssesActivity.this,
																		TaoCanDetailActivity.class);
																ModelMyRecipe modeMyRecipe = new ModelMyRecipe();
																modeMyRecipe
																		.setName(item
																				.getName());
																modeMyRecipe
																		.setImgurl(item
																				.getImgurl());
																modeMyRecipe
																		.setDesc(item
																				.getDesc());
																modeMyRecipe
																		.setCount(item
																				.getCount());
																modeMyRecipe
																		.setPkgid(item
																				.getPkgid());
																modeMyRecipe
																		.setDoctor_id(item
																				.getDoctor_id());
																modeMyRecipe
																		.setDoctor_imgurl(item
																				.getDoctor_imgurl());
																modeMyRecipe
																		.setDoctor_name(item
																				.getDoctor_name());
																modeMyRecipe
																		.setDesc(item
																				.getDesc());
																in.putExtra(
																		"modelMyRecipe",
																		modeMyRecipe);
																startActivity(in);
															}
														});
											}
										});

								// Shown last, after the tip, image and list are all set.
								ll_root.setVisibility(View.VISIBLE);

							}

							@Override
							protected void onMailvFailure(String reason) {
								// A failure is only logged: no message reaches the user, and the
								// root layout is left as laid out.
								YzLog.e("weight", reason + "====");
							}

							@Override
							public void onFinish() {
								super.onFinish();
								// Dismisses the dialog shown in onStart, using the same field.
								dialog.dismiss();
							}
						});

	}

}

/*
 * Shows a weight or blood-sugar assessment fetched from the server. onCreate reads two intent
 * extras and then runs initView before initData, because the request callback writes into the view
 * fields that initView fills. initData posts one request whose "type" depends on which extra
 * matched, and shows a loading dialog from onStart to onFinish. On success the JSON becomes a
 * WeightAssesInfo, whose status picks the banner image and tip color and whose food list fills the
 * list view. Each row opens TaoCanDetailActivity with a ModelMyRecipe copied from that row's item.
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

public class WeightAssesActivity extends BaseActivity implements View.OnClickListener,InitActivityInterFace{
	private ListViewForScrollview lv_weight_assess;
	private LinearLayout tv_tag;
	/**来自血糖的数据*/
	private static final String SUGARASSESS = "sugarAssess";
	/**来自体重的数据*/
	private static final String WEIGHTASSESS = "weightAssess";
	/** 显示数据的title布局*/
	private LinearLayout ll_root;
	/**大图标*/
	private ImageView iv_weightbuy_pic;
	/**提示信息*/
	private TextView tv_tip_info;
	/**从哪个界面过来*/
	private String sugarAssess;
	private String weightAssess;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_weight_asses);
		titleText.setText("体重评估");
		// Each extra counts only if it equals its own key string; any other value, or a missing
		// extra, is treated as not set.
		sugarAssess = getIntent().getStringExtra(SUGARASSESS);
		weightAssess = getIntent().getStringExtra(WEIGHTASSESS);
		initView();
		initData();
	}
	@Override
	public void initView() {
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
		lv_weight_assess = (ListViewForScrollview) findViewById(R.id.lv_weight_assess);
		iv_weightbuy_pic = (ImageView) findViewById(R.id.iv_weightbuy_pic);
		tv_tip_info = (TextView) findViewById(R.id.tv_tip_info);
		tv_tag = (LinearLayout) findViewById(R.id.tv_sugar);
	}
	@Override
	public void initData() {
		AbRequestParams params = RequestUtil.getRequestParams(this);
		// The sugar check comes first, so if both extras match, "2" is sent; if neither matches,
		// no "type" parameter is added.
		if (SUGARASSESS.equals(sugarAssess)) {
			params.put("type", "2");
		}else if (WEIGHTASSESS.equals(weightAssess)) {
			params.put("type", "1");
		}
		AbHttpUtil.getInstance(this).post("https://app.example/measuredata/evaluation", params, new PelveviaRequestListener(this){
			// The dialog is created with the listener, so each initData call gets its own dialog,
			// which this listener alone shows and dismisses.
			LoadingDialog dialog = new LoadingDialog(WeightAssesActivity.this);
			
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}
			
			@Override
			protected void onMailvSuccess(JSONObject obj) {
				YzLog.e("weight", obj.toString()+"====");
				// A null result means parsing failed: only a toast is shown, and ll_root is not
				// made visible by this code.
				final WeightAssesInfo weightAssesInfo = FastJsonUtil.parseObject(obj.toString(), WeightAssesInfo.class);
				if (weightAssesInfo == null) {
					Toast.makeText(getApplicationContext(), "json解析错误", Toast.LENGTH_LONG).show();
				}else {
					String status = weightAssesInfo.getStatus();
					// The status picks both the image and the tip color; "2" and "3" share the
					// purple color but use different images. Any other status leaves both as they
					// were before this call.
					if ("1".equals(status)) {
						iv_weightbuy_pic.setImageResource(R.drawable.weight_normal);
						tv_tip_info.setTextColor(getResources().getColor(R.color.weight_assess_blue));
					}else if ("2".equals(status)) {
						iv_weightbuy_pic.setImageResource(R.drawable.weight_exceed);
						tv_tip_info.setTextColor(getResources().getColor(R.color.weight_assess_purple));
					}else if ("3".equals(status)) {
						iv_weightbuy_pic.setImageResource(R.drawable.weight_lighter);
						tv_tip_info.setTextColor(getResources().getColor(R.color.weight_assess_purple));
					}
					tv_tip_info.setText(weightAssesInfo.getTip());
					// The food list from the response is the adapter's data, and onUpdate runs for
					// each row as the list binds it.
					CommonAdapter<WeightAssesInfo.FoodBean> adapter = new CommonAdapter<WeightAssesInfo.FoodBean>(WeightAssesActivity.this, R.layout.item_new_weight_asses,weightAssesInfo.getFood()) {
						
						@Override
						public void onUpdate(BaseAdapterHelper helper, final WeightAssesInfo.FoodBean item,
								int position) {
							/*先显示标签数据*/
							List<String> listTag = item.getTag();
							// Only the first tag is shown; for example, ["a", "b"] shows "a". A
							// null or empty list hides the label, which also clears any label left
							// over from a recycled row.
							if (listTag != null && listTag.size() >= 1) {
								helper.setVisible(R.id.tv_tag, true);
								helper.setText(R.id.tv_tag, listTag.get(0));
							}else {
								helper.setVisible(R.id.tv_tag, false);
							}
							helper.setText(R.id.tv1, item.getDoctor_name());
							helper.setText(R.id.tv_recomend, item.getName());
							helper.setImageLoad(new UniversalImageLoader());
							helper.setImageUrl(R.id.iv_head, item.getDoctor_imgurl());
							helper.setImageUrl(R.id.iv_food, item.getImgurl());
							List<WeightAssesInfo.FoodBean.SymptomlistBean> tag_list = item.getSymptomlist();
							int size = tag_list.size();
							
							// Rows are recycled, so each branch sets the visibility of all four
							// labels, not only the ones it fills. At most four symptoms are shown;
							// for example, six entries show the first four. With size 0 all four
							// labels are hidden.
							if (size == 1) {
								helper.setVisible(R.id.tv_1,true);
								helper.setVisible(R.id.tv_2,false);
								helper.setVisible(R.id.tv_3,false);
								helper.setVisible(R.id.tv_4,false);
								helper.setText(R.id.tv_1, tag_list.get(0).getName());
							}else if (size == 2) {
								helper.setVisible(R.id.tv_1,true);
								helper.setVisible(R.id.tv_2,true);
								helper.setVisible(R.id.tv_3,false);
								helper.setVisible(R.id.tv_4,false);
								helper.setText(R.id.tv_1, tag_list.get(0).getName());
								helper.setText(R.id.tv_2, tag_list.get(1).getName());
							}else if (size == 3) {
								helper.setVisible(R.id.tv_1,true);
								helper.setVisible(R.id.tv_2,true);
								helper.setVisible(R.id.tv_3,true);
								helper.setVisible(R.id.tv_4,false);
								helper.setText(R.id.tv_1, tag_list.get(0).getName());
								helper.setText(R.id.tv_2, tag_list.get(1).getName());
								helper.setText(R.id.tv_3, tag_list.get(2).getName());
							}else if (size >= 4) {
								helper.setVisible(R.id.tv_1,true);
								helper.setVisible(R.id.tv_2,true);
								helper.setVisible(R.id.tv_3,true);
								helper.setVisible(R.id.tv_4,true);
								helper.setText(R.id.tv_1, tag_list.get(0).getName());
								helper.setText(R.id.tv_2, tag_list.get(1).getName());
								helper.setText(R.id.tv_3, tag_list.get(2).getName());
								helper.setText(R.id.tv_4, tag_list.get(3).getName());
							}else {
								helper.setVisible(R.id.tv_1,false);
								helper.setVisible(R.id.tv_2,false);
								helper.setVisible(R.id.tv_3,false);
								helper.setVisible(R.id.tv_4,false);
							}
							// The listener is set again on every bind so that it captures this
							// row's final item rather than the one the recycled view last showed.
							helper.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									/**点击跳转到套餐详情界面*/
									Intent in = new Intent(WeightAssesActivity.this, TaoCanDetailActivity.class);
				    				// The screen gets its data from the row item alone, with no
				    				// new request; name, image, description, count, package id and
				    				// doctor fields are copied across.
				    				ModelMyRecipe modeMyRecipe = new ModelMyRecipe();
				    				modeMyRecipe.setName(item.getName());
				    				modeMyRecipe.setImgurl(item.getImgurl());
				    				modeMyRecipe.setDesc(item.getDesc());
				    				modeMyRecipe.setCount(item.getCount());
				    				modeMyRecipe.setPkgid(item.getPkgid());
				    				modeMyRecipe.setDoctor_id(item.getDoctor_id());
				    				modeMyRecipe.setDoctor_imgurl(item.getDoctor_imgurl());
				    				modeMyRecipe.setDoctor_name(item.getDoctor_name());
				    				modeMyRecipe.setDesc(item.getDesc());
				    				in.putExtra("modelMyRecipe", modeMyRecipe);
				    				startActivity(in);
								}
							});
						}
					};
					// The adapter is replaced on every successful response, and ll_root is made
					// visible only once that data is bound.
					lv_weight_assess.setAdapter(adapter);
					ll_root.setVisibility(View.VISIBLE);
				}
			}
			@Override
			protected void onMailvFailure(String reason) {
				// A failure is only logged; the views keep whatever they showed before.
				YzLog.e("weight", reason+"====");
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// The dialog shown in onStart is dismissed here, in the same listener that showed
				// it.
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	
	
}

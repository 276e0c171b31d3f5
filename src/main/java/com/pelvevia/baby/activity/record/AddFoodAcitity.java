/*
 * Shows one food item handed over in the launching intent and lets the user add it to a meal
 * record on the server. onCreate copies the intent extras and the NutriInfo fields into fields,
 * then initView fills the screen from them. The amount row opens FoodChooseActivity (request 101),
 * and onActivityResult writes the chosen value and unit back into tvValue and tvUnit. The
 * title-bar "加入" button calls requestDiet, which sends those two texts with the food id as a
 * one-element JSON array. On ret "0" the screen returns RESULT_OK and closes.
 */
package com.pelvevia.baby.activity.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.nutrition.NounExplainActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.model.NutriInfo;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFoodAcitity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private LoadingDialog dialog;
	private TextView tvValue, tvUnit, tvFenshu, tvKaluli;
	/**
	 * Set once in onCreate from the intent, then read by initView, onClick and requestDiet;
	 * nothing else updates them.
	 */
	private String insertTime, mtid, fnid, img, name, otherName, estimate_img,
			estimate_message, in_city, msg_90kcal;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_food);
		context = this;
		dialog = new LoadingDialog(context, "正在加载...");

		msg_90kcal = getIntent().getStringExtra("msg_90kcal");
		insertTime = getIntent().getStringExtra("insertTime");
		mtid = getIntent().getStringExtra("mtid");
		// The fields below are read straight off nutriInfo, so the launching intent must carry a
		// NutriInfo under "nutriInfo", or onCreate throws.
		NutriInfo nutriInfo = (NutriInfo) getIntent().getSerializableExtra(
				"nutriInfo");
		fnid = nutriInfo.getId();
		img = nutriInfo.getImg();
		name = nutriInfo.getName();
		otherName = nutriInfo.getOtherName();
		estimate_img = nutriInfo.getEstimate_img();
		estimate_message = nutriInfo.getEstimate_message();
		in_city = getIntent().getStringExtra("in_city");

		// The loader is initialised here, before initView calls displayImage with these options.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zanwu)
				.showImageForEmptyUri(R.drawable.zanwu)
				.showImageOnFail(R.drawable.zanwu).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();

		// Must run after the fields above are filled, because initView reads name, otherName, img,
		// msg_90kcal and estimate_img.
		initView();
	}

	/*
	 * 控件初始化事件
	 */
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		TextView tvRight = (TextView) findViewById(R.id.tv_titlebar_right);

		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("加入");
		tvTitle.setText("添加食材");
		tvRight.setOnClickListener(this);
		iBtnTitleBarLeft.setOnClickListener(this);

		ImageView ivImg = (ImageView) findViewById(R.id.iv_food_pic);
		TextView tvName = (TextView) findViewById(R.id.tv_food_name);
		TextView tvDescrition = (TextView) findViewById(R.id.tv_food_description);
		tvName.setText(name);
		tvDescrition.setText(otherName);
		imageLoader.displayImage(img, ivImg, options);

		tvFenshu = (TextView) findViewById(R.id.tv_fenshu);
		tvKaluli = (TextView) findViewById(R.id.tv_kaluli);
		// The kcal hint is written now but stays hidden; onActivityResult shows it only when a
		// unit other than "克" is picked.
		tvKaluli.setText("(" + msg_90kcal + ")");
		tvFenshu.setText("重量");
		tvKaluli.setVisibility(View.GONE);

		RelativeLayout relativeChooseValue = (RelativeLayout) findViewById(R.id.relative_choose_value);
		tvValue = (TextView) findViewById(R.id.tv_food_value);
		tvUnit = (TextView) findViewById(R.id.tv_food_unit);

		TextView tvGusuan = (TextView) findViewById(R.id.tv_food_gusuan);
		TextView tvFoodDetail = (TextView) findViewById(R.id.tv_food_detail);
		// An empty estimate_img hides the estimate link. estimate_img must not be null, since
		// equals is called on it.
		if (estimate_img.equals("")) {
			tvGusuan.setVisibility(View.GONE);
		} else {
			tvGusuan.setVisibility(View.VISIBLE);
		}
		relativeChooseValue.setOnClickListener(this);
		tvGusuan.setOnClickListener(this);
		tvFoodDetail.setOnClickListener(this);

	}

	/*
	 * 具体控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			finish();
			break;
		case R.id.tv_titlebar_right:
			requestDiet();
			break;
		case R.id.relative_choose_value:
			Intent foodChoose = new Intent(context, FoodChooseActivity.class);
			// Request code 101 is matched in onActivityResult to read back "value" and "unit".
			startActivityForResult(foodChoose, 101);
			break;
		case R.id.tv_food_gusuan:
			Intent gusuan = new Intent(context, NounExplainActivity.class);
			gusuan.putExtra("type", "gusuan");
			gusuan.putExtra("estimate_img", estimate_img);
			gusuan.putExtra("estimate_message", estimate_message);
			startActivity(gusuan);
			break;
		case R.id.tv_food_detail:
			Intent foodDetail = new Intent(context, FoodDetailActivity.class);
			// The food id is passed under the key "nfid", the same key listToJsonArray uses.
			foodDetail.putExtra("nfid", fnid);
			startActivity(foodDetail);
			break;
		default:
			break;
		}

	}

	/**
	 * 将所有信息封装成JsonArray
	 * 
	 * @return
	 */
	private String listToJsonArray() {
		// Builds the array from whatever tvValue and tvUnit currently show. For example, after a
		// pick of value 2 and unit "份" it yields [{"nfid":<fnid>,"value":"2","unit":"份"}].
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("nfid", fnid);
			jsonObject.put("value", tvValue.getText().toString());
			jsonObject.put("unit", tvUnit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(jsonObject);
		return jsonArray.toString();
	}

	/**
	 * 饮食餐类型添加食材请求
	 */
	private void requestDiet() {
		// Shown here and dismissed in both onSuccess and onFailure.
		dialog.show();
		// Starts from the shared base parameters from RequestUtil; the diet-specific fields are
		// added on top.
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		String obj = listToJsonArray();
		params.put("insertTime", insertTime);
		params.put("opt", "add");
		params.put("mtid", mtid);
		params.put("obj", obj);
		params.put("in_city", in_city);
		YzLog.e("aa---添加饮食记录参数城市", " " + in_city);
		YzLog.e("aa---添加饮食记录参数obj", " " + obj.toString());
		YzLog.e("aa---添加饮食记录参数", " " + params.getParamString().toString());

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.example/sugarmama/foodrecord195", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						dialog.dismiss();
						YzLog.e("aa---添加饮食记录", " " + t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							// ret "0" means the item was added. "4" sends the user to
							// LoginActivity. Any other value only toasts the server message.
							if ("0".equals(ret)) {
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								Intent foodAdd = new Intent(context,
										DietFoodSearchActivity.class);
								// The intent only carries RESULT_OK back to the caller; its target
								// class is not started.
								setResult(RESULT_OK, foodAdd);
								finish();
							} else if ("4".equals(ret)) {
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								Intent in = new Intent(context,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						dialog.dismiss();
						Toast.makeText(context, "添加失败，请检查网络后重试",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/*
	 * activity回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			// Cancelling the picker, or getting no data back, leaves the previous value and unit
			// untouched.
			if (resultCode == RESULT_OK && data != null) {
				String value = data.getExtras().getString("value");
				String unit = data.getExtras().getString("unit");
				tvValue.setText(value);
				tvUnit.setText(unit);

				// Grams are labelled as weight with the kcal hint hidden; any other unit is
				// labelled as portions and shows the hint. unit must not be null here.
				if (unit.equals("克")) {
					tvFenshu.setText("重量");
					tvKaluli.setVisibility(View.GONE);
				} else {
					tvFenshu.setText("份数");
					tvKaluli.setVisibility(View.VISIBLE);
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This page name must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("添加食物");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加食物");
		MobclickAgent.onPause(this);
	}
}

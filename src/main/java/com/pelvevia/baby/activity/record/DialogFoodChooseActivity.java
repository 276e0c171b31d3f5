/*
 * Shows a dialog-style screen where the user picks an amount for one food item, either in grams
 * through the tune view or in portions through a wheel of values, and sends it to the server as a
 * new diet record. onCreate reads the food and record context from the launching intent and then
 * builds the view through initView. onClick switches between the two input modes, flips to an
 * estimate panel, or submits. postData wraps the chosen amount through listToJsonArray and posts
 * it. On success the screen returns RESULT_OK to its caller and closes.
 */
package com.pelvevia.baby.activity.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.person.SexChooseAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.TuneView;
import com.model.NutriInfo;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：对话框---食物克数/份数选择
 */
public class DialogFoodChooseActivity extends Activity implements
		View.OnClickListener {
	/**
	 * wheelView1 shows the selectable portion values; wheelView2 only shows a fixed label beside
	 * it.
	 */
	private WheelView wheelView1, wheelView2;
	private Button btnConfirm;
	private TextView tvFen, tvKe, tvTitle, tvValue;
	private View vFen, vKe;
	private LinearLayout linearFen;
	private RelativeLayout relativeKe;
	/**
	 * intList holds the portion values shown by wheelView1, and its index matches the wheel's
	 * current item; floatList holds the single label for wheelView2.
	 */
	private ArrayList<String> intList, floatList;
	private Context context;
	private TuneView tuneView;// 自定义控件的属性
	/**
	 * These values are read once in onCreate and are sent unchanged with the record in postData,
	 * except estimate_img and estimate_message, which fill the estimate panel.
	 */
	private String nfid, mtid, estimate_img, estimate_message, insertTime,
			in_city;
	private LoadingDialog dialog;
	/**
	 * These are the two faces that flipit swaps; exactly one of them is meant to be visible at a
	 * time.
	 */
	private LinearLayout linearWeight, linearGusuan;// 克数布局，详细内容布局
	private TextView tvGusuan;
	private ImageView ivImg;//图片
	private TextView tvMessage;//介绍
	private Button btnKown;

	// ImageLoader获取图片。
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_food_choose);
		context = this;

		// ============================图片展示================================//
		// 创建配置ImageLoader
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(context);
		// 初始化ImageLoader
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
				// 设置在下载过程中显示的图片
				.showImageOnLoading(R.drawable.home_icon)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.home_icon)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.home_icon)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在磁盘中
				.cacheOnDisk(true)
				// 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
				.considerExifParams(true)
				// 是否设置为圆角，弧度为多少
				.displayer(new RoundedBitmapDisplayer(10))
				.build();

		// =================获取从上一个界面传过来的数据=========================//
		Intent intent = getIntent();
		// mtid and insertTime are not used on this screen beyond being posted with the record.
		mtid = intent.getStringExtra("mtid");
		insertTime = intent.getStringExtra("insertTime");

		// A NutriInfo extra is required, because its id becomes the nfid of the submitted record.
		NutriInfo nutriInfo = (NutriInfo) intent
				.getSerializableExtra("nutriInfo");
		nfid = nutriInfo.getId();
		estimate_img = nutriInfo.getEstimate_img();
		estimate_message = nutriInfo.getEstimate_message();

		in_city = intent.getStringExtra("in_city");
		// The dialog is created here but is only shown while postData's request is in flight.
		dialog = new LoadingDialog(context, "正在提交...");
		initView();
	}

	/**
	 * 方法描述：初始化控件
	 */
	private void initView() {
		FrameLayout frameLayout =(FrameLayout) findViewById(R.id.frame_layout);
		frameLayout.setOnClickListener(this);
		
		tvGusuan = (TextView) findViewById(R.id.tv_gusuan);
		linearWeight = (LinearLayout) findViewById(R.id.linear_weight);
		linearGusuan = (LinearLayout) findViewById(R.id.linear_gusuan);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		
		// The estimate link is hidden when the food has no estimate image, so flipit can then only
		// be reached through btnKown.
		if(estimate_img.equals("")){
			tvGusuan.setVisibility(View.GONE);
		}else{
			tvGusuan.setVisibility(View.VISIBLE);
		}

		tvFen = (TextView) findViewById(R.id.tv_fen);
		tvKe = (TextView) findViewById(R.id.tv_ke);

		vFen = findViewById(R.id.v_fen);
		vKe = findViewById(R.id.v_ke);

		linearFen = (LinearLayout) findViewById(R.id.linear_fen);
		relativeKe = (RelativeLayout) findViewById(R.id.relative_ke);

		wheelView1 = (WheelView) findViewById(R.id.wheelView1);
		wheelView2 = (WheelView) findViewById(R.id.wheelView2);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);

		tvValue = (TextView) findViewById(R.id.tv_self_ingredient_value);

		tuneView = (TuneView) findViewById(R.id.tuneView);
		// Each change of the tune view is mirrored into tvValue, which is the text that gram mode
		// submits.
		tuneView.setValueChangeListener(new TuneView.OnValueChangeListener() {

			@Override
			public void onValueChange(int value) {
				tvValue.setText(String.valueOf(value));
			}
		});

		ivImg = (ImageView) findViewById(R.id.iv_gusuan_img);
		tvMessage = (TextView) findViewById(R.id.tv_gusuan_message);
		
		
		imageLoader.displayImage(estimate_img, ivImg, options);
		tvMessage.setText(estimate_message);
		
		
		
	    // The screen opens in gram mode, matching what the tv_ke branch of onClick sets up.
	    tvTitle.setText("选择克数");
		tvKe.setTextColor(getResources().getColor(R.color.pink));
		tvFen.setTextColor(getResources().getColor(R.color.black));

		vFen.setVisibility(View.INVISIBLE);
		vKe.setVisibility(View.VISIBLE);

		linearFen.setVisibility(View.GONE);
		relativeKe.setVisibility(View.VISIBLE);

		wheelView1.setVisibleItems(5);
		wheelView1.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView1.setWheelForeground(R.drawable.wheel_val_holo);

		wheelView2.setVisibleItems(5);
		wheelView2.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView2.setWheelForeground(R.drawable.wheel_val_holo);

		intList = new ArrayList<String>();
		floatList = new ArrayList<String>();

		// Portion choices run from 1.0 to 6.0 in steps of 0.5, giving 11 entries; for example,
		// wheel index 3 gives "2.5".
		intList.add("1.0");
		intList.add("1.5");
		intList.add("2.0");
		intList.add("2.5");
		intList.add("3.0");
		intList.add("3.5");
		intList.add("4.0");
		intList.add("4.5");
		intList.add("5.0");
		intList.add("5.5");
		intList.add("6.0");
		
		floatList.add("份数");


		SexChooseAdapter adapterInt = new SexChooseAdapter(context, intList);
		wheelView1.setViewAdapter(adapterInt);
		// Both wheels start at their first entry, so an untouched portion wheel submits "1.0".
		wheelView1.setCurrentItem(0);

		SexChooseAdapter adapterFloat = new SexChooseAdapter(context, floatList);
		wheelView2.setViewAdapter(adapterFloat);
		wheelView2.setCurrentItem(0);
		
		btnKown = (Button) findViewById(R.id.btn_kown);

		tvFen.setOnClickListener(this);
		tvKe.setOnClickListener(this);
		tvGusuan.setOnClickListener(this);
		 btnKown.setOnClickListener(this);
		tvGusuan.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		
		linearWeight.setVisibility(View.VISIBLE);
	}

	/**
	 * 方法描述：图片翻转效果
	 */
	@SuppressLint("NewApi")
	private void flipit() {
		// Flips between the amount panel and the estimate panel as a two-stage rotation about the
		// Y axis. The visible face turns to edge-on in 200 ms with acceleration, and then the
		// hidden face turns in from edge-on in 200 ms with deceleration, for 400 ms in total.
		LinearLayout visibleList;
		LinearLayout invisibleList;
		final ObjectAnimator visToInvis;
		final ObjectAnimator invisToVis;

		// ★判别翻转方向
		if (linearWeight.getVisibility() == View.GONE) {

			visibleList = linearGusuan;
			invisibleList = linearWeight;

			visToInvis = ObjectAnimator.ofFloat(visibleList, "rotationY", 0f,
					90f);

			invisToVis = ObjectAnimator.ofFloat(invisibleList, "rotationY",
					-90f, 0f);
		} else {
			invisibleList = linearGusuan;
			visibleList = linearWeight;

			visToInvis = ObjectAnimator.ofFloat(visibleList, "rotationY", 0f,
					-90f);
			invisToVis = ObjectAnimator.ofFloat(invisibleList, "rotationY",
					90f, 0f);
		}

		visToInvis.setDuration(200);
		invisToVis.setDuration(200);
		Interpolator accelerator = new AccelerateInterpolator();
		Interpolator decelerator = new DecelerateInterpolator();
		visToInvis.setInterpolator(accelerator);
		invisToVis.setInterpolator(decelerator);

		// These final copies let the listener below reach the local choices.
		final LinearLayout layout = visibleList;
		final ObjectAnimator animator2 = invisToVis;
		final LinearLayout layout1 = invisibleList;

		visToInvis.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator anim) {
				// The second half starts only after the first ends, so the outgoing panel is
				// hidden at edge-on, where the swap cannot be seen.
				layout.setVisibility(View.GONE);
				animator2.start();
				layout1.setVisibility(View.VISIBLE);
			}
		});
		visToInvis.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// tv_ke and tv_fen act as tabs: they set the title, highlight one tab, move the underline,
		// and show either the gram or the portion input.
		case R.id.tv_ke:
			tvTitle.setText("选择克数");
			tvFen.setTextColor(getResources().getColor(R.color.black));
			tvKe.setTextColor(getResources().getColor(R.color.pink));

			vFen.setVisibility(View.INVISIBLE);
			vKe.setVisibility(View.VISIBLE);

			linearFen.setVisibility(View.GONE);
			relativeKe.setVisibility(View.VISIBLE);

			break;
		case R.id.tv_fen:	
			tvTitle.setText("选择份数");
			tvFen.setTextColor(getResources().getColor(R.color.pink));
			tvKe.setTextColor(getResources().getColor(R.color.black));

			vFen.setVisibility(View.VISIBLE);
			vKe.setVisibility(View.INVISIBLE);

			linearFen.setVisibility(View.VISIBLE);
			relativeKe.setVisibility(View.GONE);
			break;
		case R.id.btn_confirm:
			// The visible input decides the unit. Portion mode sends the wheel entry with "份", for
			// example index 0 → "1.0". Gram mode sends tvValue's current text with "g".
			if (linearFen.getVisibility() == View.VISIBLE) {
				
				int int1 = wheelView1.getCurrentItem();
				String value = intList.get(int1);				
				postData(value, "份");
			} else {
				postData(tvValue.getText().toString(), "g");
			}
			break;
		case R.id.frame_layout:
			// Tapping outside the dialog closes it without setting a result.
			finish();//点击屏幕外关闭本页面
			break;
		case R.id.btn_kown:
			flipit();
			break;
		case R.id.tv_gusuan:
			flipit();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 方法描述：将数据转换为JSONArray
	 * 
	 * @param value
	 * @param unit
	 * @return String 返回类型
	 */
	private String listToJsonArray(String value, String unit) {
		// Builds a one-element JSON array string such as [{"nfid":…, "value":"2.5", "unit":"份"}].
		// A JSONException is only printed, so the object may be incomplete.
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("nfid", nfid);
			jsonObject.put("value", value);
			jsonObject.put("unit", unit);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		jsonArray.put(jsonObject);
		return jsonArray.toString();
	}

	/**
	 * 方法描述：上传数据
	 * 
	 * @param value
	 * @param unit
	 */
	private void postData(String value, String unit) {
		// The loading dialog is dismissed in both onSuccess and onFailure, so every finished
		// request hides it.
		dialog.show();
		// The base parameters come from RequestUtil, and the record fields are added on top of
		// them.
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		String obj = listToJsonArray(value, unit);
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
						DialogFoodChooseActivity.this.dialog.dismiss();
						YzLog.e("aa---添加饮食记录", " " + t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							// ret "0" means the record was added: RESULT_OK goes back to the
							// caller and this screen closes. ret "4" shows the message and opens
							// LoginActivity with exit "Y", leaving this screen open. Any other ret
							// only shows the message. If the reply cannot be parsed, the error is
							// only printed.
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							if ("0".equals(ret)) {
								Intent intent = new Intent(context,
										DietFoodSearchActivity.class);
								setResult(RESULT_OK, intent);
								finish();
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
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
						DialogFoodChooseActivity.this.dialog.dismiss();
						Toast.makeText(context, "提交失败，请检查网络后重试",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟页面统计
		MobclickAgent.onPageStart("快捷添加食物"); // 统计页面
		// Page start and page end in onPause use the same page name and must stay paired for the
		// analytics page statistics.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟页面统计
		MobclickAgent.onPageEnd("快捷添加食物"); // 统计页面
		MobclickAgent.onPause(this);
	}
}

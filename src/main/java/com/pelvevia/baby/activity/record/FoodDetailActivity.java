/*
 * Loads and shows the detail of one food, identified by the id the caller passes under the "nfid"
 * extra. onCreate shows the loading dialog, configures the image options and binds the views. It
 * then calls requestFoodDetail, which posts the id and, on a "0" reply, fills the header, a list
 * of property rows and a list of clickable sections. Each section opens either the nutrient page
 * or a general section page depending on its "iselements" flag, and forwards the food id, the
 * section id and the section name. Reply code "4" leads to the login screen; other codes only show
 * the server message.
 */
package com.pelvevia.baby.activity.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.customview.LoadingDialog;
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

/**
 * 食物详情页面
 */
public class FoodDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private Context context;
	private LoadingDialog dialog;
	/**
	 * Read from the "nfid" extra and forwarded to the section pages under the key "fnid"; both
	 * spellings are used as they stand.
	 */
	private String fnid;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageView ivImg;
	private TextView tvName;
	private TextView tvDescription;
	private LinearLayout linearIntro;
	private LinearLayout linearIntroSection;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_detail);
		context = this;
		inflater = LayoutInflater.from(context);
		dialog = new LoadingDialog(context, "正在加载...");
		dialog.show();
		fnid = getIntent().getStringExtra("nfid");
		
		// The same placeholder covers loading, empty and failed URLs, and pictures get corners
		// rounded by 10 pixels.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zanwu)
				.showImageForEmptyUri(R.drawable.zanwu)
				.showImageOnFail(R.drawable.zanwu)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
		
		// Views must be bound before the request because the success callback writes straight into
		// them.
		initView();
		requestFoodDetail();
	}
	
	
	/**
	 * 请求食物详情
	 */
	private void requestFoodDetail() {
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		// The food id is the only page-specific parameter added on top of the shared request
		// parameters.
		params.put("nfid", fnid);
		YzLog.e("aa---获取食物详情参数"," " + params.getParamString().toString());
		
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.nursery.example/nutrition/fooddetail195", params, new AjaxCallBack<Object>() {
			
			@Override
			public void onSuccess(Object t) {
				// The dialog shown in onCreate is dismissed here before parsing, so it closes even
				// if the reply is malformed and the JSONException is only printed.
				dialog.dismiss();
				YzLog.e("aa---获取食物详情结果", " " + t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					if ("0".equals(ret)) {
						// All displayed data sits under "food". A missing key throws
						// JSONException, which stops the rendering, while rows already added stay
						// on screen.
						JSONObject food = jsonObject.getJSONObject("food");
						String name = food.getString("name");
						String imgurl = food.getString("imgurl");
						String othername = food.getString("othername");

						JSONArray propertylist = food.getJSONArray("propertylist");
						// Each property becomes a title-and-content row, appended in reply order.
						for (int i = 0; i < propertylist.length(); i++) {
							String desName = propertylist.getJSONObject(i).getString("title");
							String desContent = propertylist.getJSONObject(i).getString("content");
							// 填充简介
							View vJianjie = inflater.inflate(R.layout.food_detail_intro, null);
							// This tvName is a local that shadows the field, so the header name
							// set after the loops is not touched here.
							TextView tvName = (TextView) vJianjie.findViewById(R.id.tv_intro_name);
							TextView tvDes = (TextView) vJianjie.findViewById(R.id.tv_intro_decription);
							tvName.setText(desName);
							tvDes.setText(desContent);
							linearIntro.addView(vJianjie);
						}
						JSONArray sectionlist = food.getJSONArray("sectionlist");
						for (int i = 0; i < sectionlist.length(); i++) {
							// These are final locals so the anonymous click listener can capture
							// them; each section's listener keeps its own values.
							final String desName = sectionlist.getJSONObject(i).getString("name");
							final String iselements = sectionlist.getJSONObject(i).getString("iselements");
							final String secid = sectionlist.getJSONObject(i).getString("secid");
							
							// 填充子项
							View vJianjie = inflater.inflate(R.layout.food_detail_intro_section, null);
							RelativeLayout relativeSection = (RelativeLayout) vJianjie.findViewById(R.id.relative_section);
							TextView tvName = (TextView) vJianjie.findViewById(R.id.tv_section_name);
							tvName.setText(desName);
							relativeSection.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// Only the exact string "1" routes to the nutrient page. Any
									// other value, such as "0", opens the general section page,
									// and both intents carry the same four extras.
									if (iselements.equals("1")) {
										// 跳转到营养素页面
										Intent intent = new Intent(context, NutritionElementActivity.class);
										intent.putExtra("name", desName);
										intent.putExtra("fnid", fnid);
										intent.putExtra("secid", secid);
										intent.putExtra("iselements", iselements);
										startActivity(intent);
									}else {
										// 跳转到一般子项详情
										Intent intent = new Intent(context, FoodDetailIntroActivity.class);
										intent.putExtra("name", desName);
										intent.putExtra("fnid", fnid);
										intent.putExtra("secid", secid);
										intent.putExtra("iselements", iselements);
										startActivity(intent);
									}
									
								}
							});
							linearIntroSection.addView(vJianjie);
						}
						// The header is filled after both lists, with the "othername" value as the
						// description line.
						tvName.setText(name);
						tvDescription.setText(othername);
						// The picture loads asynchronously, and a failure shows the placeholder.
						imageLoader.displayImage(imgurl, ivImg, options);
						
					}else if ("4".equals(ret)) {
						// For code "4", the login screen is opened with "exit" set to "Y"; this
						// page does not call finish here.
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					}else {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On a network failure the dialog is dismissed and nothing is filled in.
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * 界面初始化
	 */
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText("食材详情");
		iBtnTitleBarLeft.setOnClickListener(this);
		
		ivImg = (ImageView) findViewById(R.id.iv_food_detail_pic);
		tvName = (TextView) findViewById(R.id.tv_food_detail_name);
		tvDescription = (TextView) findViewById(R.id.tv_food_detail_description);
		linearIntro = (LinearLayout) findViewById(R.id.linear_intro);
		linearIntroSection = (LinearLayout) findViewById(R.id.linear_intro_section);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title-bar back button closes the page.
		case R.id.iBtn_titlebar_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name here must match the onPageEnd name in onPause so the analytics page
		// session pairs up.
		MobclickAgent.onPageStart("饮食记录-食物详情");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("饮食记录-食物详情");
		MobclickAgent.onPause(this);
	}
}

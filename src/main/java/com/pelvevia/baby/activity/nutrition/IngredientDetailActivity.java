/*
 * Shows the detail screen for one food item, fetched from the server by its nfid. onCreate builds
 * the image display options, wires the views, shows a loading dialog and posts the id to the
 * food-detail endpoint. The success callback fills the name, health badge, picture, up to four
 * related foods, the core nutrient grid and list, and a description list built from alternating
 * title and content items. The item list, the views and the dialog must all exist before the
 * request is sent, because the callback writes to each of them. A related-picture id in onClick
 * reloads this same screen with that food's nfid, while tapping a core-list row opens
 * ElementDetailActivity.
 */
package com.pelvevia.baby.activity.nutrition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.nutrition.DataRecipeListContent;
import com.pelvevia.baby.adapter.nutrition.IngredientContentItem;
import com.pelvevia.baby.adapter.nutrition.IngredientDescritionAdapter;
import com.pelvevia.baby.adapter.nutrition.IngredientGridAdapter;
import com.pelvevia.baby.adapter.nutrition.IngredientLabelItem;
import com.pelvevia.baby.adapter.nutrition.IngredientListAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.MyGridView;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 食材详情
 * 
 */
public class IngredientDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView ivPic,
	// 第一个相关食材
			ivRelativeOne,
			// 第二个相关食材
			ivRelativeTwo,
			// 第三个相关食材
			ivRelativeThree,
			// 第四个相关食材
			ivRelativeFour;
	private TextView tvName, tvType,
			// 第一个相关食材
			tvRelativeOne,
			// 第二个相关食材
			tvRelativeTwo,
			// 第三个相关食材
			tvRelativeThree,
			// 第四个相关食材
			tvRelativeFour,
			// 无相关食材
			tvNoRelative;
	private MyGridView gridView;
	private ListView lvIngredient, lvDescrition;
	/**
	 * Flat list fed to the description adapter; each desc entry from the response contributes a
	 * label item followed by a content item.
	 */
	private ArrayList<ListTypeItems> mListItems;
	private DisplayImageOptions options;
	private LinearLayout linearRelative;
	/**
	 * Core nutrient array from the latest successful response, handed to both the grid adapter and
	 * the list adapter.
	 */
	private JSONArray core;
	private Context context;
	// JSON对象
	private JSONObject food = null;
	// 相关食材的营养ID
	private String nfidOne = "", nfidTwo = "", nfidThree = "", nfidFour = "";
	// 加载中
	private LoadingDialog dialog;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Only read here to be passed on unchanged to ElementDetailActivity.
	 */
	private String userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meal_items_detail);
		context = this;
		userID = getIntent().getStringExtra("userID");
		// Initialises the shared loader with default settings before any displayImage call made in
		// the request callback.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// 图片显示配置
		options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.zanwu)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.zanwu)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.zanwu).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				// 设置图片的圆角
				.displayer(new RoundedBitmapDisplayer(10)).build();

		Intent intent = getIntent();
		// Read through getExtras, so the launching intent must carry an extras bundle; a missing
		// nfid key yields null.
		String nfid = intent.getExtras().getString("nfid");

		// 初始化食材说明List
		initListData();
		// 初始化View
		initView();
		
		// Created before the request is sent because both the success and failure callbacks
		// dismiss it.
		dialog = new LoadingDialog(context, "正在加载...");
		dialog.show();

		requestFoodDetail(nfid);
	}

	/**
	 * 请求食材详情
	 * 
	 * @param nfid
	 */
	private void requestFoodDetail(String nfid) {
		// 参数
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		// Adds the food id on top of the common parameters that RequestUtil builds for this
		// context.
		params.put("nfid", nfid);

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.example/nutrition/fooddetail", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						try {
							// Dismissed first so the dialog closes even when the parsing below
							// throws a JSONException.
							dialog.dismiss();
							JSONObject jsonObject = new JSONObject(t.toString());
							YzLog.e("ingredientdetail ", t.toString());

							// getString throws if ret or message is absent, which jumps to the
							// catch and leaves the screen unfilled.
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");

							if ("0".equals(ret)) {
								// json食材对象
								food = jsonObject.getJSONObject("food");

								String name = food.getString("name");
								tvName.setText(name);
								String type = food.getString("type");
								// Type "1" maps to a green healthy badge, "2" to a yellow
								// sub-healthy badge, and any other value to a red unhealthy badge.
								if (type.equals("1")) {
									tvType.setBackgroundDrawable(context
											.getResources()
											.getDrawable(R.drawable.shape_type_green));
									tvType.setText("健康");
								} else if (type.equals("2")) {
									tvType.setBackgroundDrawable(context
											.getResources()
											.getDrawable(R.drawable.shape_type_yellow));
									tvType.setText("亚健康");
								} else {
									tvType.setBackgroundDrawable(context
											.getResources()
											.getDrawable(R.drawable.shape_type_red));
									tvType.setText("不健康");
								}

								// 加载图片
								imageLoader.displayImage(food
										.getString("imgurl"), ivPic, options,
										animateFirstListener);

								// 至少有4个相关食材时才显示
								JSONArray relationlist = jsonObject
										.getJSONArray("relationlist");
								// Only the first four entries are used: a list of six shows
								// indexes 0 to 3, while a list of three hides the whole related
								// section and shows the no-related text.
								if (relationlist.length() >= 4) {
									// 显示相关食材
									linearRelative.setVisibility(View.VISIBLE);
									tvNoRelative.setVisibility(View.GONE);
									// 相关食材第一个食材
									JSONObject relativeOne = relationlist
											.optJSONObject(0);
									// The stored id is what onClick later sends to
									// requestFoodDetail for this slot.
									nfidOne = relativeOne.getString("nfid");
									imageLoader.displayImage(
											relativeOne.getString("imgurl"),
											ivRelativeOne, options,
											animateFirstListener);
									tvRelativeOne.setText(relativeOne
											.getString("name"));

									// 相关食材第二个食材
									JSONObject relativeTwo = relationlist
											.optJSONObject(1);
									nfidTwo = relativeTwo.getString("nfid");
									imageLoader.displayImage(
											relativeTwo.getString("imgurl"),
											ivRelativeTwo, options,
											animateFirstListener);
									tvRelativeTwo.setText(relativeTwo
											.getString("name"));

									// 相关食材第三个食材
									JSONObject relativeThree = relationlist
											.optJSONObject(2);
									nfidThree = relativeThree.getString("nfid");
									imageLoader.displayImage(
											relativeThree.getString("imgurl"),
											ivRelativeThree, options,
											animateFirstListener);
									tvRelativeThree.setText(relativeThree
											.getString("name"));

									// 相关食材第四个食材
									JSONObject relativeFour = relationlist
											.optJSONObject(3);
									nfidFour = relativeFour.getString("nfid");
									imageLoader.displayImage(
											relativeFour.getString("imgurl"),
											ivRelativeFour, options,
											animateFirstListener);
									tvRelativeFour.setText(relativeFour
											.getString("name"));
								} else {
									// 不显示相关食材
									linearRelative.setVisibility(View.GONE);
									tvNoRelative.setVisibility(View.VISIBLE);
								}

								// 食材核心资料
								core = jsonObject.getJSONArray("core");

								// 食材说明
								JSONArray desc = jsonObject.getJSONArray("desc");
								// Cleared so a reload for a related food replaces the previous
								// description instead of appending to it.
								mListItems.clear();
								// Each entry adds two items in order, a title label then its
								// content, so three entries give six rows: label, content, label,
								// content, label, content.
								for (int i = 0; i < desc.length(); i++) {
									IngredientLabelItem labelItem = new IngredientLabelItem(
											desc.optJSONObject(i).getString(
													"title"));
									mListItems.add(labelItem);
									DataRecipeListContent content = new DataRecipeListContent();
									content.setMealName(desc.optJSONObject(i)
											.getString("content"));
									IngredientContentItem contentItem = new IngredientContentItem(
											content);
									mListItems.add(contentItem);
								}

								// With an empty core array no new adapters are set, so the grid
								// and list keep whatever they showed before.
								if (core != null && core.length() > 0) {
									// 设置适配器
									IngredientGridAdapter adapter = new IngredientGridAdapter(
											context, core);
									gridView.setAdapter(adapter);

									IngredientListAdapter lvAdapter = new IngredientListAdapter(
											context, core);
									lvIngredient.setAdapter(lvAdapter);
									ViewUtil.setListViewHeightBasedOnChildren(lvIngredient);
								}

								IngredientDescritionAdapter lvDAdapter = new IngredientDescritionAdapter(
										context, mListItems);
								lvDescrition.setAdapter(lvDAdapter);
								ViewUtil.setListViewHeightBasedOnChildren(lvDescrition);

							} else if ("4".equals(ret)) {
								// ret "4" shows the server message and then opens the login screen
								// with the exit extra set to "Y".
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								Intent in = new Intent(context,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								// 提示消息
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// Parse failures are only printed; the dialog has already been
							// dismissed at the top of onSuccess.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A network failure only closes the dialog; no message is shown and the
						// views keep their previous content.
						dialog.dismiss();
					}
				});
	}

	/**
	 * 初始化食材说明List
	 */
	private void initListData() {
		// Created before the request is sent so the success callback can clear and refill it.
		mListItems = new ArrayList<ListTypeItems>();
	}

	/**
	 * 初始化View和设置监听器
	 */
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		// 标题
		tvTitle.setText("食材详情");
		iBtnTitleBarLeft.setOnClickListener(this);

		// 食材图片
		ivPic = (ImageView) findViewById(R.id.iv_meal_detail_pic);
		// 食材名称
		tvName = (TextView) findViewById(R.id.tv_meal_detail_name);
		// 食材类型
		tvType = (TextView) findViewById(R.id.tv_meal_detail_type);
		// Tapping the health badge is routed through onClick to the declaration screen.
		tvType.setOnClickListener(this);
		// 核心资料
		gridView = (MyGridView) findViewById(R.id.gridView_meal_detail);
		// 核心资料列表
		lvIngredient = (ListView) findViewById(R.id.lv_meal_detail);
		// A transparent selector removes the visible highlight when a core row is pressed.
		lvIngredient.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 食材说明
		lvDescrition = (ListView) findViewById(R.id.lv_meal_detail_descrition);
		
		lvIngredient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intenElement=new Intent(IngredientDetailActivity.this, ElementDetailActivity.class);
				intenElement.putExtra("userID", userID);
				// food stays null until the first successful response, so a tap before then starts
				// the activity without the food id extra.
				if (food != null) {
					try {
						intenElement.putExtra("fnid", food.getString("nfid"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Row 0 sends type "2" and row 1 sends type "1"; any later row starts the activity
				// with no type extra.
				if (position == 0) {
					intenElement.putExtra("type", "2");
				} else if (position == 1) {
					intenElement.putExtra("type", "1");
				}
				startActivity(intenElement);
			}
			
		});

		// 相关食材布局
		linearRelative = (LinearLayout) findViewById(R.id.linear_relative);
		// 无相关食材
		tvNoRelative = (TextView) findViewById(R.id.tv_no_relative);
		// 第一个相关食材
		ivRelativeOne = (ImageView) findViewById(R.id.iv_meal_detail_relate_pic_one);
		// 第二个相关食材
		ivRelativeTwo = (ImageView) findViewById(R.id.iv_meal_detail_relate_pic_two);
		// 第三个相关食材
		ivRelativeThree = (ImageView) findViewById(R.id.iv_meal_detail_relate_pic_three);
		// 第四个相关食材
		ivRelativeFour = (ImageView) findViewById(R.id.iv_meal_detail_relate_pic_four);
		// 第一个相关食材
		tvRelativeOne = (TextView) findViewById(R.id.tv_meal_detail_relate_name_one);
		// 第二个相关食材
		tvRelativeTwo = (TextView) findViewById(R.id.tv_meal_detail_relate_name_two);
		// 第三个相关食材
		tvRelativeThree = (TextView) findViewById(R.id.tv_meal_detail_relate_name_three);
		// 第四个相关食材
		tvRelativeFour = (TextView) findViewById(R.id.tv_meal_detail_relate_name_four);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			finish();
			break;
		case R.id.tv_meal_detail_type:
			// 跳转声明
			startActivity(new Intent(context, ActNutriDeclare.class));
			break;
		// Each related-picture case reloads the screen with the id stored for that slot; the ids
		// start as empty strings and are only filled by a response listing at least four related
		// foods, so the check skips the request before then.
		case R.id.iv_meal_detail_relate_pic_one:
			// 点击第一个相关食材
			if (!nfidOne.equals("")) {
				ivPic.setFocusable(true);
				// Reloads in place, so the previous food is replaced on screen without adding a
				// new activity to the back stack.
				requestFoodDetail(nfidOne);
			}
			break;
		case R.id.iv_meal_detail_relate_pic_two:
			// 点击第二个相关食材
			if (!nfidTwo.equals("")) {
				ivPic.setFocusable(true);
				requestFoodDetail(nfidTwo);
			}
			break;
		case R.id.iv_meal_detail_relate_pic_three:
			// 点击第三个相关食材
			if (!nfidThree.equals("")) {
				ivPic.setFocusable(true);
				requestFoodDetail(nfidThree);
			}
			break;
		case R.id.iv_meal_detail_relate_pic_four:
			// 点击第四个相关食材
			if (!nfidFour.equals("")) {
				ivPic.setFocusable(true);
				requestFoodDetail(nfidFour);
			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts page tracking under this page name, paired with onPageEnd using the same name in
		// onPause.
		MobclickAgent.onPageStart("食材详情"); 
        MobclickAgent.onResume(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page tracking begun in onResume; the names must match for the page to be
		// paired.
		MobclickAgent.onPageEnd("食材详情"); 
	    MobclickAgent.onPause(this);
	}

}

/*
 * Shows a pregnancy recipe screen: a user header (phone, status, cycle time, round avatar and
 * label chips) above a paged list of recommended recipe packages. onCreate builds two image option
 * sets, wires the views and the list adapter in initView, then sends two independent POST
 * requests. getUserIco fills the header and the chip row, and getRecomonendRecipe appends one page
 * of packages. A footer pull advances page and fetches again until page passes pages, while a
 * header pull only closes its indicator. Tapping a row copies that listBean entry into a
 * ModelMyRecipe and opens the package detail screen.
 */
package com.pelvevia.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.nutrition.ModelMyRecipe;
import com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanDetailActivity;
import com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanListActivity;
import com.pelvevia.baby.adapter.util.BaseAdapterHelper;
import com.pelvevia.baby.adapter.util.CommonAdapter;
import com.pelvevia.baby.adapter.util.UniversalImageLoader;
import com.pelvevia.baby.customview.FlowLayout;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.SugarMotherRecipeInfo;
import com.pelvevia.baby.model.SugarMotherRecipeInfo.ListBean;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.FastJsonUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名：SugarMotherRecipeActivity.java
 * 功能：孕期食谱
 */
public class SugarMotherRecipeActivity extends BaseActivity implements
		InitActivityInterFace, AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener,
		View.OnClickListener {

	/**
	 * Row of label chips built from the user's signs_data. getUserIco clears it before refilling
	 * it.
	 */
	private FlowLayout linear_user_label;
	/**
	 * Square placeholder options, used for the chip icons.
	 */
	private DisplayImageOptions options;
	private TextView user_phone, user_state, user_cycle_time;
	private ImageView user_head;
	private LinearLayout ll_root;
	/**
	 * Avatar options: the mother icon as placeholder, rounded by RoundedBitmapDisplayer(100).
	 */
	private DisplayImageOptions options2;

	/**
	 * Process-wide loader singleton. It is initialised in onCreate before any request callback
	 * calls displayImage.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ListView lv_sugar_recipe;
	private CommonAdapter<ListBean> adapter;
	private AbPullToRefreshView mAbPullToRefreshViewDrx;
	/**
	 * 1-based page number sent with the next recipe request. onFooterLoad raises it and a failed
	 * request lowers it again.
	 */
	private int page =1;
	/**
	 * Total page count from the last successful response. It stays 0 until then, so a footer pull
	 * before the first page arrives gets page 2 > 0 and only shows the no-more toast.
	 */
	private int pages;
	
	// 主页加载的数据
	private List<ListBean> listBean = new ArrayList<ListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_sugar_recipe);
		titleText.setText("孕期食谱");
		titleRight.setText("更多食谱");
		// The right title button opens the full package list with isSugMama "0" and empty symptom,
		// tab and user ids.
		titleRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intentRecommend = new Intent(getApplicationContext(),TaoCanListActivity.class);
				intentRecommend.putExtra("isSugMama", "0");
				intentRecommend.putExtra("symptomsID","");
				intentRecommend.putExtra("tabID","");
				intentRecommend.putExtra("userID", "");
				startActivity(intentRecommend);
				
			}
		});
		titleRight.setVisibility(View.VISIBLE);

		// The loader must be initialised before displayImage runs in the header callback or the
		// list rows.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this
				.getApplicationContext()));
		options2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_default_momicon) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.iv_default_momicon) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.iv_default_momicon) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100)) // 设置成圆角图片
				.build(); // 创建配置过得DisplayImageOption对象
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_shop_default) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.iv_shop_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.iv_shop_default) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100)) // 设置成圆角图片
				.build(); // 创建配置过得DisplayImageOption对象
		// initView must run before the two requests, because their callbacks use adapter,
		// mAbPullToRefreshViewDrx and the header TextViews that it assigns.
		initView();
		initData();
		getUserIco();
		getRecomonendRecipe();
	}

	/**
	 * 获取套餐数据
	 */
	private void getRecomonendRecipe() {
		// Base parameters come from RequestUtil. The fixed filters and the current page are added
		// on top for each request.
		AbRequestParams params = RequestUtil.getRequestParams(getApplicationContext());
		params.put("issugarmama", "1");
		params.put("pkgtype", "1");
		params.put("logFlag", "1");
		params.put("symptom", "糖妈妈");
		// Sent as a string, so page 2 goes out as "2".
		params.put("page", page+"");
		YzLog.e("完善信息", params.getParamsList().toString() + "==========");
		AbHttpUtil.getInstance(getApplicationContext()).post(
				"https://service.example/nutrition/recommendpkg195", params,
				new PelveviaRequestListener(getApplicationContext()) {
					// One dialog per request: it is shown in onStart and dismissed in onFinish.
					LoadingDialog dialog = new LoadingDialog(SugarMotherRecipeActivity.this);

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						YzLog.e("abccc", obj.toString() + "================");
						SugarMotherRecipeInfo sugMotherRecipeInfo = FastJsonUtil.parseObject(obj.toString(), SugarMotherRecipeInfo.class);
						if (sugMotherRecipeInfo != null) {
							// Integer.parseInt throws if the pages value is null or not a decimal
							// number.
							pages = Integer.parseInt(sugMotherRecipeInfo.getPages());
							// Each page is appended after the earlier ones and nothing is cleared,
							// so rows build up in request order.
							listBean.addAll(sugMotherRecipeInfo.getList());
							adapter.addAll(sugMotherRecipeInfo.getList());
							adapter.notifyDataSetChanged();
							// Stops the footer spinner once the new rows are in.
							mAbPullToRefreshViewDrx.onFooterLoadFinish();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						// Steps page back so the next footer pull asks for the same page again.
						// For example, if page 3 fails, page drops to 2 and the next pull asks for
						// 3 again. It never goes below 1.
						if (page > 1) {
							page--;
						}
						AbToastUtil.showToast(
								getApplicationContext(),
								reason);
						mAbPullToRefreshViewDrx.onFooterLoadFinish();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
						// The footer is finished on every outcome, including a success that parsed
						// to null.
						mAbPullToRefreshViewDrx.onFooterLoadFinish();
					}
				});
	}

	/** 获取用户头像信息 */
	public void getUserIco() {
		// Removes the old chips first, so calling this again does not stack a second set.
		linear_user_label.removeAllViews();
		AbRequestParams params = RequestUtil
				.getRequestParams(getApplicationContext());
		AbHttpUtil.getInstance(getApplicationContext()).post(
				"https://service.example/user/getmustinfo", params,
				new PelveviaRequestListener(getApplicationContext()) {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The header root is shown when the request ends, whether it succeeded or
						// failed.
						ll_root.setVisibility(View.VISIBLE);
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						YzLog.e("aaa", obj.toString());
						JSONObject object;
						try {
							// 判断是否信息完整
							String isComplete = obj.getString("is_complete");
							// 取元祖的 数据
							object = obj.getJSONObject("return_data");
							// An empty return_data object leaves the header and chips untouched. A
							// missing key makes getString throw JSONException, which the catch
							// below handles, and the header may then be only partly filled.
							if (object.length() > 0) {
								// 获取用户信息
								String userIco = object.getString("userIco");
								final String userName = object
										.getString("userName");
								String body_status = object
										.getString("body_status");
								final String userPhone = object
										.getString("userPhone");
								final String user_status = object
										.getString("user_status");
								final String user_status_time = object
										.getString("user_status_time");
								LayoutInflater flaterUser = LayoutInflater
										.from(getApplicationContext());
								// 添加头像
								View viewUserIcon = flaterUser
										.inflate(
												R.layout.package_user_information,
												null);
								user_phone.setText(userPhone);
								user_state.setText(user_status);
								user_cycle_time.setText(user_status_time);
								// The avatar URL is loaded with the rounded options2 placeholders.
								imageLoader.displayImage(userIco, user_head,
										options2);
								// 获取标签数据
								JSONArray signs_data = object
										.getJSONArray("signs_data");
								// Each signs_data entry becomes one chip with an icon and a text.
								for (int i = 0; i < signs_data.length(); i++) {
									String icon = signs_data.getJSONObject(i)
											.getString("icon");
									String title = signs_data.getJSONObject(i)
											.getString("title");
									String text = signs_data.getJSONObject(i)
											.getString("text");
									LayoutInflater flater = LayoutInflater
											.from(getApplicationContext());
									View viewCount = flater.inflate(
											R.layout.view_taocan_user_label,
											null);
									ImageView ivWeightIcon = (ImageView) viewCount
											.findViewById(R.id.iv_taocan_weight_icon);
									TextView tvWeight = (TextView) viewCount
											.findViewById(R.id.tv_taocan_weight);
									// An empty icon URL skips loading, so the chip keeps whatever
									// image its layout declares.
									if (!icon.equals("")) {
										imageLoader.displayImage(icon,
												ivWeightIcon, options);
									}
									// Title and text are joined with no separator. For example,
									// "Weight: " and "60kg" give "Weight: 60kg".
									tvWeight.setText(title
											+ text
													.toString());
									// Wrap-content size lets FlowLayout move chips to a new row
									// when the width runs out.
									FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
											FlowLayout.LayoutParams.WRAP_CONTENT,
											FlowLayout.LayoutParams.WRAP_CONTENT);
									viewCount.setLayoutParams(params);
									linear_user_label.addView(viewCount);

								}
								linear_user_label.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil
								.showToast(getApplicationContext(),
										reason);
					}
				});
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// page goes up before the check. With pages = 3 and page = 3, page becomes 4, 4 > 3 shows
		// the toast, and page stays at 4, so every later pull shows the toast as well.
		page++;
		if(page>pages){
			Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_LONG).show();
			view.onFooterLoadFinish();
		}else{
			getRecomonendRecipe();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A header pull reloads nothing. It only closes the refresh indicator after 500 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mAbPullToRefreshViewDrx.onHeaderRefreshFinish();
			}
		}, 500);
	}

	// 初始化控件
	@Override
	public void initView() {
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
		lv_sugar_recipe = (ListView) findViewById(R.id.lv_sugar_recipe);
		linear_user_label = (FlowLayout) findViewById(R.id.linear_user_label);
		user_phone = (TextView) findViewById(R.id.user_phone);
		user_state = (TextView) findViewById(R.id.user_state);
		user_cycle_time = (TextView) findViewById(R.id.user_cycle_time);
		user_head = (ImageView) findViewById(R.id.user_head);
		// The adapter is created over listBean with the item_weight_asses row layout. onUpdate
		// binds one ListBean to each row.
		adapter = new CommonAdapter<ListBean>(SugarMotherRecipeActivity.this,R.layout.item_weight_asses, listBean){

			@Override
			public void onUpdate(BaseAdapterHelper helper, ListBean item,int position) {
				helper.setText(R.id.tv_recomend, item.getName());
				helper.setText(R.id.tv1, item.getDoctor_name());
				List<String> listTag = item.getTag();
				// Only the first entry of getTag is shown. A null or empty list hides tv_tag.
				if(listTag!=null&&listTag.size()>=1){
					helper.setVisible(R.id.tv_tag, true);
					helper.setText(R.id.tv_tag, listTag.get(0));
				}else{
					helper.setVisible(R.id.tv_tag, false);
				}
				helper.setText(R.id.tv_organtition, item.getHospital());
				// The image loader is set before setImageUrl, so the two URL calls below can use
				// it.
				helper.setImageLoad(new UniversalImageLoader());
				helper.setImageUrl(R.id.iv_head, item.getDoctor_imgurl());
				helper.setImageUrl(R.id.iv_food, item.getImgurl());
				// Shows up to four symptom chips, in list order. With 2 entries, tv_1 and tv_2 are
				// shown and filled while tv_3 and tv_4 are hidden. With 0 entries, all four are
				// hidden. Beyond four, only the first four appear.
				List<ListBean.SymptomlistBean> tag_list = item.getSymptomlist();
				int size = tag_list.size();
				if(size==1){
					helper.setVisible(R.id.tv_1, true);
					helper.setVisible(R.id.tv_2, false);
					helper.setVisible(R.id.tv_3, false);
					helper.setVisible(R.id.tv_4, false);
					helper.setText(R.id.tv_1, tag_list.get(0).getName());
				}else if(size==2){
					helper.setVisible(R.id.tv_1, true);
					helper.setVisible(R.id.tv_2, true);
					helper.setVisible(R.id.tv_3, false);
					helper.setVisible(R.id.tv_4, false);
					helper.setText(R.id.tv_1, tag_list.get(0).getName());
					helper.setText(R.id.tv_2, tag_list.get(1).getName());
				}else if(size==3){
					helper.setVisible(R.id.tv_1, true);
					helper.setVisible(R.id.tv_2, true);
					helper.setVisible(R.id.tv_3, true);
					helper.setVisible(R.id.tv_4, false);
					helper.setText(R.id.tv_1, tag_list.get(0).getName());
					helper.setText(R.id.tv_2, tag_list.get(1).getName());
					helper.setText(R.id.tv_3, tag_list.get(2).getName());
				}else if(size>=4){
					helper.setVisible(R.id.tv_1, true);
					helper.setVisible(R.id.tv_2, true);
					helper.setVisible(R.id.tv_3, true);
					helper.setVisible(R.id.tv_4, true);
					helper.setText(R.id.tv_1, tag_list.get(0).getName());
					helper.setText(R.id.tv_2, tag_list.get(1).getName());
					helper.setText(R.id.tv_3, tag_list.get(2).getName());
					helper.setText(R.id.tv_4, tag_list.get(3).getName());
				}else{
					helper.setVisible(R.id.tv_1, false);
					helper.setVisible(R.id.tv_2, false);
					helper.setVisible(R.id.tv_3, false);
					helper.setVisible(R.id.tv_4, false);
				}
			}
			
		};
		//  为 滚动条 设定监听
		mAbPullToRefreshViewDrx = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView_drx);
		mAbPullToRefreshViewDrx.setOnHeaderRefreshListener(this);
		mAbPullToRefreshViewDrx.setOnFooterLoadListener(this);
		// Both the pull header and the footer use the same circular progress drawable.
		mAbPullToRefreshViewDrx.getHeaderView().setHeaderProgressBarDrawable(this.getApplicationContext().getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshViewDrx.getFooterView().setFooterProgressBarDrawable(this.getApplicationContext().getResources().getDrawable(R.drawable.progress_circular));

		lv_sugar_recipe.setAdapter(adapter);
		lv_sugar_recipe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is read from listBean by the clicked position. Its fields are copied
				// into a ModelMyRecipe passed under the "modelMyRecipe" extra, so ModelMyRecipe
				// must fit one of the Intent putExtra value types.
				Intent in = new Intent(SugarMotherRecipeActivity.this,
						TaoCanDetailActivity.class);
				ModelMyRecipe modeMyRecipe = new ModelMyRecipe();
				modeMyRecipe.setName(listBean.get(position).getName());
				modeMyRecipe.setImgurl(listBean.get(position).getImgurl());
				modeMyRecipe.setDesc(listBean.get(position).getDesc());
				modeMyRecipe.setCount(listBean.get(position).getCount());
				modeMyRecipe.setPkgid(listBean.get(position).getPkgid());
				modeMyRecipe.setDoctor_id(listBean.get(position).getDoctor_id());
				modeMyRecipe.setDoctor_imgurl(listBean.get(position).getDoctor_imgurl());
				modeMyRecipe.setDoctor_name(listBean.get(position).getDoctor_name());
				modeMyRecipe.setDesc(listBean.get(position).getDesc());
				in.putExtra("modelMyRecipe", modeMyRecipe);
				startActivity(in);
			}
		});
	}

	@Override
	public void initData() {

	}
}

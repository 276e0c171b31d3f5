/*
 * Collects one body measurement per visit: mother's weight, baby's weight, baby's height or head
 * circumference, each on its own DataInputShengwanFragment page inside a sliding tab view. The
 * tabs are hidden and swiping is off, so the "selectid" extra picks the page. Each page hands its
 * current DataInputInfo back through a PriorityListener into commitDataInputInfo. The title-bar
 * submit button checks the field for the current pageid, fills in a missing creation time and
 * posts the record. On ret "0" a home-refresh flag is saved and DialogRemindActivity is opened,
 * and its RESULT_OK closes this screen.
 */
package com.pelvevia.baby.activity.datainput;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.sliding.AbSlidingTabView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.util.TextUtil;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.datainput.fragment.DataInputShengwanFragment;
import com.pelvevia.baby.activity.datainput.fragment.DataInputShengwanFragment.PriorityListener;
import com.pelvevia.baby.activity.datainput.fragment.DataInputShengwanFragment.Type;
import com.pelvevia.baby.activity.record.DialogRemindActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.DataInputInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生晚录入主界面
 */
@SuppressLint("ResourceAsColor")
public class DataInputShengwanActivity extends BaseActivity implements
		InitActivityInterFace, View.OnClickListener, PriorityListener {
	/**
	 * State shared by all four pages: each page's listener overwrites it, and the submit handler
	 * and postDataInputInfo read it. The submit handler reads it without a null check, so a page
	 * must have reported before the button is pressed.
	 */
	private DataInputInfo commitDataInputInfo;// 提交数据

	/** Pages restored after the screen is recreated lost their own listener and report here. */
	@Override
	public void returnDataToActivity(DataInputInfo dataInputInfo) {
		// Does the same assignment as the anonymous listeners built in onCreate, so whichever page
		// reported last decides what is submitted.
		commitDataInputInfo = dataInputInfo;
	}

	private ImageView ivGuanggaoPic;// 广告图片
	private AbSlidingTabView mAbSlidingTabView;
	/**
	 * Decides which single field the submit handler checks. It starts from selectid and is kept
	 * current by onPageSelected.
	 */
	private int pageid = 0;// 当前显示的页面id，0:妈妈体重，1：宝宝体重，2：宝宝身高，3：头围
	/**
	 * Read with getInt, so it stays 0 (mother's weight) when the extra is missing.
	 */
	private int selectid = 0;// 跳转时候显示的子菜单
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_shengwan_datainput);
		// 标题相关
		ivGuanggaoPic = (ImageView) findViewById(R.id.iv_guanggao_pic);
		initTitleRightLayout();
		if (getIntent().getExtras() != null) {
			title = getIntent().getExtras().getString("title");
		}
		titleText.setText(title);
		// 其他标题相关
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setText("提交");
		titleRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hintKbOne();
				// A null or empty creation time becomes the current time as yyyy-MM-dd HH:mm:ss,
				// while a time already set by the page is kept.
				if(commitDataInputInfo.getCreateTime() == null|| commitDataInputInfo.getCreateTime().length()<=0){
					commitDataInputInfo.setCreateTime(AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
				}
				// Only the measurement of the visible page is checked, and posting happens only
				// when it passes. Every failure shows a toast and sends nothing.
				switch (pageid) {
				case 0:
					// 妈妈体重上传
					if (commitDataInputInfo.getGbMothWeight() != null
							&& !("").equals(commitDataInputInfo.getGbMothWeight())) {
						// Accepted range is 30 to 150 inclusive: 150 passes, while 29 shows the
						// lower-bound toast and nothing is posted.
						if (TextUtil.parseOrNegative(commitDataInputInfo
								.getGbMothWeight()) > 150) {
							AbToastUtil.showToast(
									DataInputShengwanActivity.this, "体重不能大于150kg");
						} else if (TextUtil.parseOrNegative(commitDataInputInfo
								.getGbMothWeight()) < 30) {
							AbToastUtil.showToast(
									DataInputShengwanActivity.this, "体重不能小于30kg");
						} else {
							postDataInputInfo();
						}
					} else {
						AbToastUtil.showToast(DataInputShengwanActivity.this,
								"请输入妈妈体重");
					}
					break;
				case 1:
					// 宝宝体重
					if (commitDataInputInfo.getGbBabyWeight() != null
							&& !("").equals(commitDataInputInfo
									.getGbBabyWeight())) {
						// Accepted range is above 0 up to 50: 0 is rejected by the <= 0 branch and
						// 50 passes.
						if (TextUtil.parseOrNegative(commitDataInputInfo
								.getGbBabyWeight()) > 50) {
							AbToastUtil.showToast(
									DataInputShengwanActivity.this,
									"宝宝体重不能大于50kg");
						} else if (TextUtil.parseOrNegative(commitDataInputInfo
								.getGbBabyWeight()) <= 0) {
							AbToastUtil.showToast(
									DataInputShengwanActivity.this,
									"宝宝体重不能小于等于0kg");
						} else {
							postDataInputInfo();
						}
					} else {
						AbToastUtil.showToast(DataInputShengwanActivity.this,
								"请输入宝宝体重");
					}
					break;
				case 2:
					// 宝宝身高
					if (commitDataInputInfo.getGbBabyHeight() != null
							&& !("").equals(commitDataInputInfo
									.getGbBabyHeight())) {
						// Accepted range is above 0 up to 150: 150 passes and 150.1 shows the
						// upper-bound toast.
						if (TextUtil.parseOrNegative(commitDataInputInfo
								.getGbBabyHeight()) > 150) {
							AbToastUtil.showToast(
									DataInputShengwanActivity.this,
									"宝宝身高不能大于150cm");

						} else if (TextUtil.parseOrNegative(commitDataInputInfo
								.getGbBabyHeight()) <= 0) {
							AbToastUtil.showToast(
									DataInputShengwanActivity.this,
									"宝宝身高不能小于等于0cm");
						} else {
							postDataInputInfo();
						}
					} else {
						AbToastUtil.showToast(DataInputShengwanActivity.this,
								"请输入宝宝身高");
					}
					break;
				case 3:
					// 宝宝头围
					if (commitDataInputInfo.getGbBabyHeadCir() != null
							&& !("").equals(commitDataInputInfo
									.getGbBabyHeadCir())) {
						// Accepted range is above 0 up to 70: 70 passes and 0 shows the
						// lower-bound toast.
						if (TextUtil.parseOrNegative(commitDataInputInfo
								.getGbBabyHeadCir()) > 70) {
							AbToastUtil.showToast(
									DataInputShengwanActivity.this,
									"宝宝头围不能大于70cm");
						} else if (TextUtil.parseOrNegative(commitDataInputInfo
								.getGbBabyHeadCir()) <= 0) {
							AbToastUtil.showToast(
									DataInputShengwanActivity.this,
									"宝宝头围不能小于等于0cm");
						} else {
							postDataInputInfo();
						}
					} else {
						AbToastUtil.showToast(DataInputShengwanActivity.this,
								"请输入宝宝头围");
					}
					break;
				}
			}
		});
		// tab相关
		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		// With the tab strip hidden and sliding disabled, the user cannot move between pages, so
		// the page chosen by the extra is the one used for this visit.
		mAbSlidingTabView.setTabLayoutVisibility(false);// 隐藏标签
		mAbSlidingTabView.setSlidingEnabled(false);// 禁止左右滑动
		if (getIntent().getExtras() != null) {
			selectid = getIntent().getExtras().getInt("selectid");
			mAbSlidingTabView.setCurrentItem(selectid);// 打开相应子tab
			// pageid is set directly here rather than left to onPageSelected, so the submit
			// handler checks the field of the page that was opened.
			pageid = selectid;
		}
		// 设置ViewPager的最大缓存页面
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(5);

		// Each page gets its own listener that writes into the shared commitDataInputInfo, which
		// is how its values reach the submit handler.
		DataInputShengwanFragment mMamaWeightFG = new DataInputShengwanFragment(
				Type.MAMAWEIGHT,
				new PriorityListener() {
					// 向activity传递数据
					public void returnDataToActivity(
							DataInputInfo dataInputInfo) {
						commitDataInputInfo = dataInputInfo;
					}
				});
		DataInputShengwanFragment mBabyWeightFG = new DataInputShengwanFragment(
				Type.BABYWEIGHT,
				new PriorityListener() {
					// 向activity传递数据
					public void returnDataToActivity(
							DataInputInfo dataInputInfo) {
						commitDataInputInfo = dataInputInfo;
					}
				});
		DataInputShengwanFragment mBabyHightFG = new DataInputShengwanFragment(
				Type.BABYHIGHT,
				new PriorityListener() {
					// 向activity传递数据
					public void returnDataToActivity(
							DataInputInfo dataInputInfo) {
						commitDataInputInfo = dataInputInfo;
					}
				});
		DataInputShengwanFragment mTouweiFG = new DataInputShengwanFragment(
				Type.TOUWEI,
				new PriorityListener() {
					// 向activity传递数据
					public void returnDataToActivity(
							DataInputInfo dataInputInfo) {
						commitDataInputInfo = dataInputInfo;
					}
				});
		// List order must match the pageid numbering (0 mother's weight, 1 baby's weight, 2 baby's
		// height, 3 head circumference) and the order of tabTexts below.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(mMamaWeightFG);
		fragments.add(mBabyWeightFG);
		fragments.add(mBabyHightFG);
		fragments.add(mTouweiFG);
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("妈妈体重");
		tabTexts.add("宝宝体重");
		tabTexts.add("宝宝身高");
		tabTexts.add("头围");

		mAbSlidingTabView.setTabTextColor(Color.rgb(255, 102, 102));// 设置普通tab文字颜色:浅粉色
		mAbSlidingTabView.setTabSelectColor(Color.rgb(255, 255, 255));// 设置选择时候tab文字颜色:白色。
		mAbSlidingTabView
				.setTabBackgroundResource(R.drawable.selector_tab_bg);// 设置选择时候tab背景
		mAbSlidingTabView
				.setTabLayoutBackgroundResource(R.drawable.shape_btn_pink_kongxin);// 设置tab父布局背景图片
		mAbSlidingTabView.addItemViews(tabTexts, fragments);// 添加tab
		mAbSlidingTabView.setTabPadding(5, 8, 5, 8);// 设置tab 内间距：左上右下
		mAbSlidingTabView.setGravity(Gravity.CENTER_HORIZONTAL);// 水平居中
		mAbSlidingTabView.setPadding(20, 0, 20, 0);// 设置tab 外间距：左上右下
		// Keeps pageid in step with the page actually shown. All four cases set the same banner
		// image.
		mAbSlidingTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					pageid = 0;
					ivGuanggaoPic.setImageResource(R.drawable.iv_guanggao_tizhong);// 妈妈体重
					break;
				case 1:
					pageid = 1;
					ivGuanggaoPic.setImageResource(R.drawable.iv_guanggao_tizhong);// 宝宝体重
					break;
				case 2:
					pageid = 2;
					ivGuanggaoPic.setImageResource(R.drawable.iv_guanggao_tizhong);// 宝宝身高
					break;
				case 3:
					pageid = 3;
					ivGuanggaoPic.setImageResource(R.drawable.iv_guanggao_tizhong);// 头围
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * 隐藏键盘
	 */
	public void hintKbOne() {
		// Hides the soft keyboard only when the input method is active and a focused view with a
		// window token exists. The submit handler calls it before checking values.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics library can track when
		// this screen is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initTitleRightLayout() {

	}

	/**
	 * 体征数据录入提交
	 */
	private void postDataInputInfo() {
		// Request parameters are built from the shared record as it stands after the creation time
		// was filled in by the submit handler.
		AbRequestParams params = RequestUtil.getDataInputParams(this,
				commitDataInputInfo);
		final String url = "https://app.example/measuredata/adddata";
		AbHttpUtil.getInstance(this).post(url, params,
				new PelveviaRequestListener(this) {
					// 定义 loading dialog
					Dialog loadingDialog = new LoadingDialog(
							DataInputShengwanActivity.this, "正在保存...");

					@Override
					public void onStart() {
						super.onStart();
						// 显示对话框
						loadingDialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						try {
							// Only ret "0" counts as success. Any other value produces no dialog
							// or toast here.
							String ret = obj.getString("ret");
							obj.getString("message");
							if ("0".equals(ret)) {
								// 首页刷新
								PelveviaSharedUtil.saveHomeIsRefresh(
										DataInputShengwanActivity.this,
										"homeIsRefresh", true);
								// If return_data or any of its four keys is missing, a
								// JSONException skips the reminder dialog and is only printed.
								JSONObject remind_data = obj
										.getJSONObject("return_data");
								String type_ico = remind_data
										.getString("type_ico");
								String title = remind_data.getString("title");
								String content = remind_data
										.getString("content");
								String is_warning = remind_data
										.getString("is_warning");
								// 录入完成后，弹出对话框
								Intent intent = new Intent(
										DataInputShengwanActivity.this,
										DialogRemindActivity.class);
								intent.putExtra("icon", type_ico);// 传递图标地址
								intent.putExtra("title", title);// 传递的参数1——提示信息标题
								intent.putExtra("message", content);// 传递的参数2——提示内容
								intent.putExtra("flag", is_warning);
								// Request code 102 is the one onActivityResult checks to decide
								// whether to close this screen.
								DataInputShengwanActivity.this.startActivityForResult(intent,
										102);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						// Shows the failure reason supplied by PelveviaRequestListener, and the
						// screen stays open so the user can retry.
						AbToastUtil
								.showToast(DataInputShengwanActivity.this,
										reason);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}
				});

	}

	/**
	 * 处理录入完成后弹出窗的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 102:
			// Only RESULT_OK from the reminder dialog closes this screen. Any other result leaves
			// it open for another entry.
			if (resultCode == RESULT_OK) {
				// 退出当前页面
				finish();
			}
			break;

		default:
			break;
		}
	}

}

/*
 * Hosts four data-entry pages (weight, blood glucose, fetal movement, baby weight) in an
 * AbSlidingTabView with the tabs hidden and swiping turned off, so only the starting page from the
 * intent is shown. Each page hands its current DataInputInfo back through a PriorityListener,
 * which stores it in commitDataInputInfo. The title-bar submit button checks that object against
 * the rules for the page in pageid, then postDataInputInfo sends it. On a success reply, the
 * server's reminder opens DialogRemindActivity with request code 102. If that activity returns OK,
 * onActivityResult opens the blood sugar assessment screen.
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
import com.pelvevia.baby.activity.datainput.fragment.DataInputYunZhongFragment;
import com.pelvevia.baby.activity.record.BloodSugarAssesActivity;
import com.pelvevia.baby.activity.record.DialogRemindActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.DataInputInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class DataInputYunZhongActivity extends BaseActivity implements InitActivityInterFace,View.OnClickListener,DataInputYunZhongFragment.PriorityListener{

	private AbSlidingTabView mAbSlidingTabView;
	private ImageView ivGuanggaoPic;

	// Index of the visible page, 0 to 3, matching the order of the fragments list. It chooses
	// which validation branch the submit button runs, so it must change whenever the visible page
	// changes.
	private int pageid = 0;
	// Read from the intent's "selectid" extra. Bundle.getInt returns 0 when the key is absent, so
	// the weight page is the default.
	private int selectid=0; //点击首页item跳转时
	private String title = ""; //标题
	
	// Shared by all four pages: it holds whichever DataInputInfo was reported last. The submit
	// handler dereferences it, so a page must have reported before submit is tapped.
	private DataInputInfo commitDataInputInfo;

	/** Pages restored after the screen is recreated lost their own listener and report here. */
	@Override
	public void returnDataToActivity(DataInputInfo dataInputInfo) {
		// Replaces the whole object rather than merging, so the latest reporter wins.
		commitDataInputInfo = dataInputInfo;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置布局文件
		setAbContentView(R.layout.activity_yunzhong_datainput);

		initTitleRightLayout();
		
		ivGuanggaoPic = (ImageView) findViewById(R.id.iv_guanggao_pic);

		if (getIntent().getExtras() != null) {
			// Bundle.getString returns null when the "title" key is missing, so the title text can
			// be set to null here.
			title = getIntent().getExtras().getString("title");
		}
		
		titleText.setText(title);
		
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setText("提交");
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hintKbOne();
				
				// Stamps the current time when the page left createTime null or empty, so each
				// posted record carries a timestamp.
				if (commitDataInputInfo.getCreateTime() == null || commitDataInputInfo.getCreateTime().length() <= 0) {
					commitDataInputInfo.setCreateTime(AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
				}

				// Each failed check shows a toast and breaks out of the switch, so
				// postDataInputInfo is reached only when every rule for the current page holds.
				switch (pageid) {
				case 0:
					//数据填写校验
					if (commitDataInputInfo.getpWeight() == null||"".equals(commitDataInputInfo.getpWeight())) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "请输入体重");
						break;
					}

					// Weight must lie in 30..150 inclusive. For example, "25" is rejected by this
					// check, "160" by the next one, and "60" is posted.
					if (TextUtil.parseOrNegative(commitDataInputInfo.getpWeight()) < 30) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "体重不能小于30Kg");
						break;
					}

					if (TextUtil.parseOrNegative(commitDataInputInfo.getpWeight()) > 150) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "体重不能大于150kg");
						break;
					}

					postDataInputInfo();
					//请求网络
					break;
				case 1:
					//数据填写校验
					if (commitDataInputInfo.getpBGlucose() == null||"".equals(commitDataInputInfo.getpBGlucose())) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "请输入血糖");
						break;
					}

					// Glucose must be above 0 and at most 20. "0" is rejected here, "25" by the
					// next check, and "5.6" passes.
					if (TextUtil.parseOrNegative(commitDataInputInfo.getpBGlucose()) <= 0) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "血糖不能小于等于0mmol/L");
						break;
					}

					if (TextUtil.parseOrNegative(commitDataInputInfo.getpBGlucose()) > 20) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "血糖不能大于20mmol/L");
						break;
					}

					postDataInputInfo();
					//请求网络

					break;
				// The fetal movement page has no required fields, so it posts whatever its page
				// reported.
				case 2:

					//非必填
					postDataInputInfo();
						//请求网络
					break;
				// All four fetal measurements must be present before any range is checked. The
				// ranges are then BPD (0,10], head circumference (0,40], abdominal circumference
				// (0,35] and femur length (0,10]. A head value of "45" stops at the head check,
				// and the later ones are not run.
				case 3:

					//数据填写校验
					if (commitDataInputInfo.getPbpd() == null||"".equals(commitDataInputInfo.getPbpd())) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "请输入双顶径");
						break;
					}
					
					if (commitDataInputInfo.getPhc() == null||"".equals(commitDataInputInfo.getPhc())) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "请输入头围");
						break;
					}
					
					if (commitDataInputInfo.getPac() == null||"".equals(commitDataInputInfo.getPac())) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "请输入腹围");
						break;
					}
					
					if (commitDataInputInfo.getPfl() == null||"".equals(commitDataInputInfo.getPfl())) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "请输入股骨长");
						break;
					}
					
					//双顶径
					if (TextUtil.parseOrNegative(commitDataInputInfo.getPbpd()) > 10) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "双顶径不能大于10cm");
						break;
					}
					
					if (TextUtil.parseOrNegative(commitDataInputInfo.getPbpd()) <= 0) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "双顶径不能小于等于0cm");
						break;
					}
					
					//头围
					if (TextUtil.parseOrNegative(commitDataInputInfo.getPhc()) > 40) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "头围不能大于40cm");
						break;
					}
					
					if (TextUtil.parseOrNegative(commitDataInputInfo.getPhc()) <= 0) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "头围不能小于等于0cm");
						break;
					}
					
					//腹围
					if (TextUtil.parseOrNegative(commitDataInputInfo.getPac()) > 35) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "腹围不能大于35cm");
						break;
					}
					
					if (TextUtil.parseOrNegative(commitDataInputInfo.getPac()) <= 0) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "腹围不能小于等于0cm");
						break;
					}
					
					//股骨长
					if (TextUtil.parseOrNegative(commitDataInputInfo.getPfl()) > 10) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "股骨长不能大于10cm");
						break;
					}
					
					if (TextUtil.parseOrNegative(commitDataInputInfo.getPfl()) <= 0) {
						AbToastUtil.showToast(DataInputYunZhongActivity.this, "股骨长不能小于等于0cm");
						break;
					}

					postDataInputInfo();
					//请求网络

					break;
				}
			}
		});

		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);

		//tab隐藏
		mAbSlidingTabView.setTabLayoutVisibility(false);
		
		//设置不可左右滑动
		mAbSlidingTabView.setSlidingEnabled(false);

		//获取传过来的位置消息
		if (getIntent().getExtras() != null) {
			selectid = getIntent().getExtras().getInt("selectid");
			mAbSlidingTabView.setCurrentItem(selectid);
			pageid = selectid;
			
			YzLog.e("selectid", String.valueOf(selectid));
		}

		// A limit of 5 covers all four pages, so the ViewPager keeps every fragment alive when the
		// page changes instead of destroying and rebuilding it.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(5);

		//实例化Fragment
		DataInputYunZhongFragment weigthFragment = new DataInputYunZhongFragment(DataInputYunZhongFragment.Type.WEIGHT,new DataInputYunZhongFragment.PriorityListener() {
			
			@Override
			public void returnDataToActivity(DataInputInfo dataInputInfo) {
				commitDataInputInfo = dataInputInfo;
			}
		});
		
		DataInputYunZhongFragment xuetangFragment = new DataInputYunZhongFragment(DataInputYunZhongFragment.Type.XUETANG,new DataInputYunZhongFragment.PriorityListener() {
			
			@Override
			public void returnDataToActivity(DataInputInfo dataInputInfo) {
				commitDataInputInfo = dataInputInfo;
			}
		});
		
		DataInputYunZhongFragment taidongFragment = new DataInputYunZhongFragment(DataInputYunZhongFragment.Type.TAIDONG,new DataInputYunZhongFragment.PriorityListener() {
			
			@Override
			public void returnDataToActivity(DataInputInfo dataInputInfo) {
				commitDataInputInfo = dataInputInfo;
			}
		});
		
		DataInputYunZhongFragment babyWeightFragment = new DataInputYunZhongFragment(DataInputYunZhongFragment.Type.BABYWEIGHT,new DataInputYunZhongFragment.PriorityListener() {
			
			@Override
			public void returnDataToActivity(DataInputInfo dataInputInfo) {
				commitDataInputInfo = dataInputInfo;
			}
		});

		// The list order fixes the page indices: weight 0, glucose 1, fetal movement 2, baby
		// weight 3. The pageid switch cases and the tab texts follow the same order.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(weigthFragment);
		fragments.add(xuetangFragment);
		fragments.add(taidongFragment);
		fragments.add(babyWeightFragment);
		
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("体重");
		tabTexts.add("血糖");
		tabTexts.add("胎动");
		tabTexts.add("宝宝体重");
		
		// The unselected tab text is pink and the selected tab text is white.
		mAbSlidingTabView.setTabTextColor(Color.rgb(0xff,0x66,0x66));
		mAbSlidingTabView.setTabSelectColor(Color.rgb(0xff, 0xff, 0xff));

		mAbSlidingTabView.setTabBackgroundResource(R.drawable.selector_tab_bg);
		mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.shape_btn_pink_kongxin);
		mAbSlidingTabView.addItemViews(tabTexts, fragments);

		mAbSlidingTabView.setTabPadding(5, 8, 5, 8); //左上右下
		mAbSlidingTabView.setGravity(Gravity.CENTER_HORIZONTAL);
		mAbSlidingTabView.setPadding(20, 0, 20, 0);

		//给切换菜单一个监听
		mAbSlidingTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps pageid in step with the shown page so submit validates the right fields,
				// and swaps the banner image. Page 3 reuses the weight banner.
				switch (position) {
				case 0:
					pageid = 0;

					ivGuanggaoPic.setImageResource(R.drawable.iv_guanggao_tizhong);

					break;
				case 1:
					pageid = 1;

					ivGuanggaoPic.setImageResource(R.drawable.iv_guanggao_xuetang);

					break;
				case 2:
					pageid = 2;

					ivGuanggaoPic.setImageResource(R.drawable.iv_guanggao_xueya);

					break;
				case 3:
					pageid = 3;
					
					ivGuanggaoPic.setImageResource(R.drawable.iv_guanggao_tizhong);
					
					break;
				}
			}
		});
	}
	
	/**
	 * 收起键盘
	 */
	public void hintKbOne() {  
		// Hides the soft keyboard only when the input method is active and a focused view with a
		// window token exists. The submit handler calls this first.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    if (imm.isActive()&&getCurrentFocus()!=null){ 
	        if (getCurrentFocus().getWindowToken()!=null) {  
	            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	        }  
	    }  
	}
	
	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {

	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {

	}

	/**
	 * 事件的处理.
	 * @param v
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {//统计时长
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics library can measure the time
		// spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Must mirror the onResume call above, or the session timing has no end.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@SuppressLint("NewApi")
	private void initTitleRightLayout() {
	}
	
	// Builds request parameters from commitDataInputInfo through RequestUtil, logs them, and posts
	// them. The anonymous listener shows a loading dialog for the life of the request and handles
	// the JSON reply.
	private void postDataInputInfo() {
		
		AbRequestParams mParams = RequestUtil.getDataInputParams(this, commitDataInputInfo);
		
		YzLog.e("提交数据==", mParams.getParamsList().toString()+"======");

		AbHttpUtil
		.getInstance(this)
		.post("https://app.example/measuredata/adddata", mParams,
				new PelveviaRequestListener(this) {
			
			// One dialog per request, created together with its listener. It is shown in onStart
			// and dismissed in onFinish.
			Dialog loadingDialog = new LoadingDialog(DataInputYunZhongActivity.this, "正在保存...");
			
			@Override
			public void onStart() {
				// 获取数据开始
				super.onStart();
				loadingDialog.show();
			}

			@Override
			protected void onMailvSuccess(org.json.JSONObject obj) {
				try {
					// A "ret" of "0" means the data was saved. Any other value closes the callback
					// without a message. A missing "ret", "message" or reminder field throws
					// JSONException, which is caught and only printed.
					String ret = obj.getString("ret");
					obj.getString("message");

					if ("0".equals(ret)) {
						
						// Sets a stored flag so the home screen reloads and shows the new
						// measurement.
						PelveviaSharedUtil.saveHomeIsRefresh(DataInputYunZhongActivity.this, "homeIsRefresh", true);
						
						// The reminder's icon, title, content and warning flag from "return_data"
						// become extras for the dialog. Request code 102 is what onActivityResult
						// waits for.
						JSONObject remind_data = obj.getJSONObject("return_data");
						
						String type_ico = remind_data.getString("type_ico");
						String title = remind_data.getString("title");
						String content = remind_data.getString("content");
						String is_warning= remind_data.getString("is_warning");
						
						Intent intent = new Intent(DataInputYunZhongActivity.this,DialogRemindActivity.class);
						intent.putExtra("icon", type_ico);
						intent.putExtra("title", title);
						intent.putExtra("message", content);
						intent.putExtra("flag", is_warning);
						startActivityForResult(intent, 102);
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			protected void onMailvFailure(String reason) {
				// Shows the failure reason the request listener passes in.
				AbToastUtil.showToast(DataInputYunZhongActivity.this, reason);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}
			
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 102 with RESULT_OK leads on to the blood sugar assessment screen. Any other
		// result from the reminder dialog leaves the user on this page.
		switch (requestCode) {
		case 102:
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(DataInputYunZhongActivity.this, BloodSugarAssesActivity.class);
				intent.putExtra("sugarAssess", "sugarAssess");
				startActivity(intent);
				
			}
			break;

		default:
			break;
		}
	}
	

}

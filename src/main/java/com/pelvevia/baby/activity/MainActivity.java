/*
 * Hosts the app's four-tab home screen: a pager with four fragments, a bottom bar of tab views
 * built in code, and a title bar whose contents change with the selected page. On creation it
 * compares a stored version record with the installed version and may show an update dialog. It
 * then tints the status bar, wires the tabs and the pager, and routes any push payload in the
 * launching intent to a matching screen. The field pageIndex keeps bottom-bar taps and pager
 * swipes in step. Each resume re-fetches message counts, and two back presses within two seconds
 * close every registered activity.
 */
package com.pelvevia.baby.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.adapter.AbFragmentPagerAdapter;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.sliding.TabItem;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.discover.yishengjianzuo.DoctorJianZuoActivity;
import com.pelvevia.baby.activity.message.MyMessageActivity;
import com.pelvevia.baby.activity.nutrition.drx.DrxDetailActivity;
import com.pelvevia.baby.activity.person.HealthRecordsActivity;
import com.pelvevia.baby.activity.person.SetCenterActivity;
import com.pelvevia.baby.application.MailvApplication;
import com.pelvevia.baby.customview.CustomViewPager;
import com.pelvevia.baby.fragment.DiscoverFragment;
import com.pelvevia.baby.fragment.NewMailvFragment;
import com.pelvevia.baby.fragment.PersonFragment;
import com.pelvevia.baby.fragment.RecordDialogActivity;
import com.pelvevia.baby.fragment.RecordFragment;
import com.pelvevia.baby.model.BannerInfo;
import com.pelvevia.baby.model.VersionInfo;
import com.pelvevia.baby.notifyDownload.ApkDownloadHelper;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.LocationUtil;
import com.pelvevia.baby.util.SystemBarTintManager;
import com.pelvevia.baby.util.YzLog;
import com.faradaj.blurbehind.BlurBehind;
import com.faradaj.blurbehind.OnBlurCompleteListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新首页
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class MainActivity extends AbActivity implements InitActivityInterFace{
	/** 打开着的首页（旧版设置页退出登录时关闭它） */
	public static MainActivity instance;
	private Context context;
	private CustomViewPager main_viewPager;
	private ArrayList<Fragment> fragmentList;
	private ImageView bottom_add;
	private LinearLayout bottomLayout;
	private List<String> tabTexts;
	// Holds two icons per tab, in tab order: the normal icon at index 2*i and the selected icon at
	// 2*i+1, so tab 2 uses entries 4 and 5.
	private List<Drawable> tabDrawables = null;
	private NewMailvFragment mailvFragment;
	public ImageView titleRight;
	private TextView tv_titlebar_right;

	private TextView titleText;
	private  View titleView;
	private TextView titleRightNum;
	private FrameLayout xiaoxilayout;

	private String isrefsh="N";

	// Holds the count from the item named "mQA" in the latest message-count response; a later item
	// with that name overwrites an earlier one.
	int msgnum=0;
	private PersonFragment personFragment;
	SystemBarTintManager tintManager;
	@SuppressLint("ResourceAsColor")
	@SuppressWarnings({ "unchecked" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_newmain);

		context = this;
		instance = this;
		// Registering with the application object lets exitAll in onKeyDown finish this screen
		// along with the others; onDestroy removes it again.
		MailvApplication.getInstance().addActivity(this);

		/**
		 *升级
		 */
		final VersionInfo version = PelveviaSharedUtil.getVersionInfo(context, "version");
		String newVs = version.getV();
		String oldVs = AbAppUtil.getAppVersionName(context);
		// A missing stored version, or one with no dot, is replaced with "0" before the
		// comparison.
		if(newVs==null || !newVs.contains(".")){
			newVs = "0";
		}
		// The dialog appears only when compareVersion returns a positive value for the stored
		// version against the installed version name.
		if(SetCenterActivity.compareVersion(newVs, oldVs) > 0){
			final	Dialog dialog = new Dialog(context, R.style.MyDialogStyleBottomNoFloat);
			View viewUpdate = LayoutInflater.from(context).inflate(R.layout.view_force_update_dialog, null);
			TextView tvVersion = (TextView) viewUpdate.findViewById(R.id.tv_update_version);
			TextView tvContent = (TextView) viewUpdate.findViewById(R.id.tv_update_content);
			Button btnUpdate = (Button) viewUpdate.findViewById(R.id.btn_update_id_ok);
			Button btnCancel = (Button) viewUpdate.findViewById(R.id.btn_update_id_cancel);
			tvVersion.setText("最新版本："+ version.getV());
			YzLog.e("aaaa内容", version.getDesc());
			String desc=version.getDesc();
			// Each hyphen in the description becomes a line break, so "-fix A-fix B" is shown as
			// two lines under the heading.
			if(desc.contains("-")){
				String n="\n";
				desc= desc.replace("-", n);
			}
			tvContent.setText("更新内容：\n"+desc);
			btnUpdate.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View arg0) {
					// Starts the download from the stored URL; the dialog is left open while it
					// runs.
					ApkDownloadHelper.getInstance(context).downloadApk(version.getDownurl(),"babysante");
				}
			});
			
			/**
			 * 暂不更新
			 */
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

			dialog.setContentView(viewUpdate);
			dialog.show();

			// For a forced update the cancel button is hidden, and any key event on the dialog,
			// including back, dismisses it and finishes this activity, so the user cannot go on
			// without updating.
			if(version.getForcedown()!=null && version.getForcedown().equals("1")){
				btnCancel.setVisibility(View.GONE);
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {   
					@Override
					public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
						dialog.dismiss();
						MainActivity.this.finish();
						return false;
					}           
				}); 	
			}else{
				btnCancel.setVisibility(View.VISIBLE);
			}
		}
		// The translucent status bar flag needs API 19, and the tint manager then draws the status
		// colour behind it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// 自定义颜色
			tintManager.setStatusBarTintResource(R.color.status_color);
			tintManager.setStatusBarDarkMode(true,this);
		}


		initTitleRightLayout();

		titleView= findViewById(R.id.main_title);
		// The title bar starts hidden because page 0 is selected first; this matches the page-0
		// case in the pager listener below.
		titleView.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		iBtnTitleBarLeft.setVisibility(View.GONE);
		titleText.setText("麦绿宝贝");
		xiaoxilayout=(FrameLayout) findViewById(R.id.xiaoxilayout);
		xiaoxilayout.setVisibility(View.VISIBLE);
		titleRight = (ImageView) findViewById(R.id.iBtn_titlebar_right);
		tv_titlebar_right = (TextView)findViewById(R.id.tv_titlebar_right);


		titleRight.setImageResource(R.drawable.user_icon_seeting);
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				Intent in = new Intent(MainActivity.this,SetCenterActivity.class);
				startActivity(in);
			} 
		});
		/**
		 * 跳转健康档案
		 */
		tv_titlebar_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!PelveviaSharedUtil.getLoginState(context,"isLogin")){
					Intent intent = new Intent(context,LoginActivity.class);
					intent.putExtra("sugarmama", "sugarmama");
					startActivity(intent);
				}else{
					Intent in = new Intent(context, HealthRecordsActivity.class);
					startActivity(in);
				}

			}
		});

		titleRightNum = (TextView) findViewById(R.id.tv_titlebar_right_num);

		main_viewPager = (CustomViewPager) findViewById(R.id.main_viewPager);
		bottom_add = (ImageView) findViewById(R.id.bottom_add);
		bottom_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The current screen is blurred first, and the record dialog starts only once the
				// blur callback fires, sliding in from the bottom.
				BlurBehind.getInstance().execute(MainActivity.this, new OnBlurCompleteListener() {
					@Override
					public void onBlurComplete() {
						Intent intent = new Intent(MainActivity.this,RecordDialogActivity.class);
						startActivity(intent); 
						((Activity) context).overridePendingTransition(R.anim.push_bottom_in, 0);

					}
				});

			}
		});

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);


		//设置缓存页面个数
		main_viewPager.setOffscreenPageLimit(6);

		// The home fragment gets a callback that runs getServicemsg, so it can ask for the message
		// counts to be refreshed.
		mailvFragment = new NewMailvFragment(new NewMailvFragment.PriorityListener() {
			@Override
			public void returnDataToActivity() {
				getServicemsg();
			}
		});
		RecordFragment recordFragment = new RecordFragment();
		DiscoverFragment discoverFragment = new DiscoverFragment();
		personFragment = new PersonFragment();
		fragmentList = new ArrayList<Fragment>();
		// The order of this list sets the page indices 0 to 3, and it must match tabTexts, the
		// icon pairs in tabDrawables, and the cases in onPageSelected.
		fragmentList.add(mailvFragment);
		fragmentList.add(recordFragment);
		fragmentList.add(discoverFragment);
		fragmentList.add(personFragment);
		FragmentManager mFragmentManager = getSupportFragmentManager();
		AbFragmentPagerAdapter fragmentAdapter = new AbFragmentPagerAdapter(mFragmentManager, fragmentList);  
		main_viewPager.setAdapter(fragmentAdapter);
		//底部标签
		tabTexts = new ArrayList<String>();
		tabTexts.add(getResources().getString(R.string.bottomtab_mailv));
		tabTexts.add(getResources().getString(R.string.bottomtab_record));
		tabTexts.add(getResources().getString(R.string.bottomtab_discover));
		tabTexts.add(getResources().getString(R.string.bottomtab_person));
		tabDrawables = new ArrayList<Drawable>();
		tabDrawables.add(getResources().getDrawable(R.drawable.menu1_n));
		tabDrawables.add(getResources().getDrawable(R.drawable.menu1_f));
		tabDrawables.add(getResources().getDrawable(R.drawable.menu2_n));
		tabDrawables.add(getResources().getDrawable(R.drawable.menu2_f));
		tabDrawables.add(getResources().getDrawable(R.drawable.menu3_n));
		tabDrawables.add(getResources().getDrawable(R.drawable.menu3_f));
		tabDrawables.add(getResources().getDrawable(R.drawable.menu4_n));
		tabDrawables.add(getResources().getDrawable(R.drawable.menu4_f));

		// Clearing the bar first means the loop below never adds a second set of tab views.
		if(bottomLayout.getChildCount() > 0){
			bottomLayout.removeAllViews();
		}
		// Each tab gets an equal share of the width (width 0, weight 1) and a view id equal to its
		// page index, which the click handler uses to choose the page.
		for (int i = 0; i < fragmentList.size(); i++) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.weight = 1;
			param.gravity = Gravity.CENTER_VERTICAL;
			param.setMargins(0, 0, 0, 0);

			View view = LayoutInflater.from(context).inflate(R.layout.main_bottom_item, null);
			ImageView bottom_item_icon = (ImageView) view.findViewById(R.id.bottom_item_icon);
			TextView bottom_item_text = (TextView) view.findViewById(R.id.boottom_item_text);
			TextView view1 = (TextView) view.findViewById(R.id.msgnum);
			// Tab 0 starts selected, with icon 2*0+1 = 1 and the highlight colour; the other tabs
			// get their even-index normal icon.
			if(i==0){
				bottom_item_icon.setImageDrawable(tabDrawables.get(i*2+1));
				bottom_item_text.setTextColor(Color.rgb(255,115,115));
			}else{
				bottom_item_icon.setImageDrawable(tabDrawables.get(i*2));
				bottom_item_text.setTextColor(getResources().getColor(R.color.maintext));
			}

			bottom_item_text.setText(tabTexts.get(i));
			view.setLayoutParams(param);
			view.setId(i);
			bottomLayout.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Clicks from an ImageView are ignored, and so is a click on the tab already
					// shown, whose id equals pageIndex.
					if(arg0 instanceof ImageView){
						//如果是中间的图标，不做任何事
					}else if(arg0.getId()!= pageIndex){
						// Only FrameLayout children are repainted. Tapping tab 2 gives it icon 5
						// and the highlight colour, while tabs 0, 1 and 3 get icons 0, 2 and 6.
						for (int j = 0; j < bottomLayout.getChildCount(); j++) {
							View view = bottomLayout.getChildAt(j);
							if(view instanceof FrameLayout){
								ImageView bottom_item_icon = (ImageView) view.findViewById(R.id.bottom_item_icon);
								TextView bottom_item_text = (TextView) view.findViewById(R.id.boottom_item_text);
								if (arg0.getId() == view.getId()) {
									bottom_item_icon.setImageDrawable(tabDrawables.get(arg0.getId()*2+1));
									bottom_item_text.setTextColor(Color.rgb(255,115,115));
								} else {
									bottom_item_icon.setImageDrawable(tabDrawables.get(j*2));
									bottom_item_text.setTextColor(getResources().getColor(R.color.maintext));
								}
							}
						}
						// Changing the page fires onPageSelected, which updates pageIndex and the
						// title bar, so a tap and a swipe end in the same state.
						main_viewPager.setCurrentItem(arg0.getId());
					}
				}
			});
		}


		//当viewpage滑动时判断标签位置
		main_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {			
				// Each case sets pageIndex and the full title-bar state for its page: page 0 hides
				// the title view, page 1 shows the health-data link, page 2 hides the message
				// area, and page 3 shows the settings icon without its count badge.
				switch (arg0) {
				case 0://首页
					pageIndex = 0;
					titleView.setVisibility(View.GONE);
					xiaoxilayout.setVisibility(View.VISIBLE);
					tv_titlebar_right.setVisibility(View.GONE);
					titleText.setText("麦绿宝贝");
					break;
				case 1://记录
					MobclickAgent.onEvent(context, "main_drx");
					pageIndex = 1;
					titleView.setVisibility(View.VISIBLE);
					xiaoxilayout.setVisibility(View.VISIBLE);
					tv_titlebar_right.setText("健康数据");
					tv_titlebar_right.setVisibility(View.VISIBLE);
					titleRight.setVisibility(View.GONE);
					titleText.setText("记录");
					break;
				case 2://发现
					pageIndex = 2;
					titleView.setVisibility(View.VISIBLE);
					tv_titlebar_right.setVisibility(View.GONE);
					titleText.setText("发现");
					xiaoxilayout.setVisibility(View.GONE);
					titleRight.setVisibility(View.GONE);
					break;
				case 3://个人中心
					pageIndex = 3;	
					titleView.setVisibility(View.VISIBLE);
					titleText.setText("我");
					tv_titlebar_right.setVisibility(View.GONE);
					titleRight.setVisibility(View.VISIBLE);
					titleRightNum.setVisibility(View.GONE);
					xiaoxilayout.setVisibility(View.VISIBLE);
					break;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});



		// Location is requested only while the stored flag is true; onPause stores false, so later
		// creations skip it unless the flag is stored as true again.
		initView();

		/**
		 * 根据推送消息中的customContentString，按message_type跳转
		 */
		if((getIntent().getExtras()!=null)&&(getIntent().getExtras().getString("customContentString"))!=null){
			String customContentString = getIntent().getExtras().getString("customContentString");
			if(!TextUtils.isEmpty(customContentString)){
				try {
					JSONObject customJson = new JSONObject(customContentString);
					if(!customJson.isNull("message_type")){
						String type = customJson.getString("message_type");
						YzLog.e("message_type", type);
						if(type.length()>0){
							int typeid = Integer.parseInt(type);
							// Types 1, 2, 3 and 5 open no screen; they pass "isrefsh" = "Y" to the
							// home fragment through its arguments.
							if((typeid == 1)||(typeid == 2)||(typeid == 3)||(typeid == 5)){
								Bundle bundle1 = new Bundle();
								bundle1.putString("isrefsh","Y");
								mailvFragment.setArguments(bundle1);
							}
							else if(typeid == 100)
							{
								// Types 100, 200 and 300 open the message list with type "1", and
								// type 400 opens it with type "3"; each uses the same new-task and
								// single-top flags.
								Intent in = new Intent(this, MyMessageActivity.class);
								in.putExtra("type", "1");
								in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(in);
							}
							else if (typeid == 200) {
								Intent in = new Intent(this, MyMessageActivity.class);
								in.putExtra("type", "1");
								in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(in);
							}
							else if (typeid == 300) {
								Intent in = new Intent(this, MyMessageActivity.class);
								in.putExtra("type", "1");
								in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(in);
							}
							else if (typeid == 400) {
								Intent in = new Intent(this, MyMessageActivity.class);
								in.putExtra("type", "3");
								in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(in);
							}
							else if(typeid == 500){
								//按articleID获取广告并打开
								String articleID=customJson.getString("articleID");
								AbRequestParams params = RequestUtil.getRequestParams(context);
								params.put("itemID", articleID);
								AbHttpUtil httpUtil = AbHttpUtil.getInstance(context);
								httpUtil.post("https://api.service.example/app/banner", params,new PelveviaRequestListener(context) {
									@Override
									public void onFinish() {
										super.onFinish();
									}

									@Override
									protected void onMailvSuccess(JSONObject obj) {
										ArrayList<BannerInfo> bannerList = new ArrayList<BannerInfo>();
										List<BannerInfo> nlist=new ArrayList<BannerInfo>();
										try {
											JSONArray banners = obj.getJSONArray("list");
											for(int i = 0;i < banners.length();i ++){
												JSONObject jsonObject = banners.getJSONObject(i);
												BannerInfo info = new BannerInfo();
												info.setTitle(jsonObject.getString("title"));
												info.setDesc(jsonObject.getString("desc"));
												info.setGotourl(jsonObject.getString("gotourl"));
												info.setImgurl(jsonObject.getString("imgurl"));
												info.setSharetitle(jsonObject.getString("sharetitle"));
												info.setShareimg(jsonObject.getString("shareimg"));
												info.setSharecontent(jsonObject.getString("sharecontent"));
												info.setIsshare(jsonObject.getString("is_share"));
												info.setShareurl(jsonObject.getString("shareurl"));
												nlist.add(info);
											}
											bannerList.addAll(nlist);
											if(bannerList.size()>0){
												BannerInfo banner = bannerList.get(0);
												if(banner.getGotourl()!=null && banner.getGotourl().length()>0){
													Intent in = new Intent(MainActivity.this.context,WebViewUtilActivity.class);
													in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													// Share extras are added only when is_share is "1";
													// otherwise the web view gets just the title and
													// URL.
													if(banner.getIsshare().length()>0 && banner.getIsshare().equals("1")){
														in.putExtra("isshowtitleright", "Y");
														in.putExtra("shareurl", banner.getShareurl());
														in.putExtra("shareimg", banner.getShareimg());
														in.putExtra("sharetitle", banner.getSharetitle());
														in.putExtra("sharecontent", banner.getSharecontent());
													}
													in.putExtra("title", banner.getTitle());
													in.putExtra("strurl",banner.getGotourl());
													MainActivity.this.context.startActivity(in);
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									protected void onMailvFailure(String reason) {

									}
								});
							}
							else if(typeid == 600){
								String articleID = customJson.getString("articleID");
								// Types 600 and 700 build the document URL from the request base
								// path plus articleID, with typeID 1 or 4 and a different title.
								String strurl2 = RequestUtil.getRequestUrl(this, "datadoc/getdoc")+"&articleID="+articleID+"&typeID=1";
								Intent in = new Intent(this, WebViewUtilActivity.class);
								in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								in.putExtra("title", "健康提醒");
								in.putExtra("strurl", strurl2);
								startActivity(in);
							}else if(typeid == 700){
								String articleID = customJson.getString("articleID");
								String strurl2 = RequestUtil.getRequestUrl(this, "datadoc/getdoc")+"&articleID="+articleID+"&typeID=4";
								Intent in = new Intent(this, WebViewUtilActivity.class);
								in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								in.putExtra("title", "广告");
								in.putExtra("strurl", strurl2);
								startActivity(in);
							}else if(typeid == 800){
								String show_id = customJson.getString("articleID");
								// Type 800 opens the detail screen with articleID passed as
								// show_id.
								Intent drxin = new Intent(context,DrxDetailActivity.class);
								drxin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								drxin.putExtra("show_id", show_id);
								context.startActivity(drxin);
							}else if(typeid == 900){
								String articleString = customJson.getString("articleID");
								// Type 900 packs two ids into articleID, split at the hyphen:
								// "12-34" gives video_id "12" and push_video_id "34". With fewer
								// than two parts nothing opens.
								String[] split = articleString.split("-");
								if(split.length>=2){
									String video_id = split[0];
									String push_video_id = split[1];
									Intent video_in = new Intent(context, DoctorJianZuoActivity.class);
									video_in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									video_in.putExtra("video_id", video_id);
									video_in.putExtra("push_video_id", push_video_id);
									context.startActivity(video_in);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		initData();
	}




	@Override
	protected void onStart() {
		super.onStart();
	}





	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		// Sets or clears only the translucent-status bit and leaves the other window flags as they
		// were.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}






	/*
	 * 初始化右边布局
	 */
	private void initTitleRightLayout() {


	}

	@Override
	public void initView() {
		if((PelveviaSharedUtil.getIsUpLocation(this, "isuplocation"))){
			LocationUtil.getInstance().getLocation(this);
		}
	}

	@Override
	public void initData() {

	}

	private long lasttime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows a toast, records the time and consumes the key. A press less
		// than two whole seconds later (integer division, so 1500 ms gives 1) closes all
		// activities and finishes this one. Because lasttime starts at 0, the first press always
		// shows the toast.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			long current =Calendar.getInstance().getTimeInMillis();
			if((current-lasttime)/1000>=2){
				AbToastUtil.showToast(this, getResources().getString(R.string.exit_massage));
				lasttime = current;
				return true;
			}else{
				MobclickAgent.onKillProcess(this);
				MailvApplication.getInstance().exitAll();
				finish();
			}		
		}
		return super.onKeyDown(keyCode, event);
	}

	// Index of the page on screen; it starts at 0 to match the tab highlighted in onCreate and is
	// updated only in onPageSelected.
	int pageIndex = 0;

	@Override
	public void onResume(){
		super.onResume();
		// Counts are re-fetched every time this screen comes back to the foreground, as well as
		// whenever the home fragment asks for them.
		getServicemsg();
		MobclickAgent.onPageStart( "麦绿首页" ); 
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		// Storing false here means initView's location request runs only while the flag was set
		// beforehand.
		PelveviaSharedUtil.saveIsUpLoction(this, "isuplocation", false);
		MobclickAgent.onPageEnd( "麦绿首页" );
		MobclickAgent.onPause(this); 
	}

	@Override
	protected void onDestroy() {
		MailvApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
	/**
	 * 获取消息数量
	 */
	public void getServicemsg(){
		// Posts the request with an empty itemName. On success, for each entry in "list", it
		// builds a TabItem and then sums the MsgNums of the "countlist" entries with Index "1",
		// "2" and "3" into one count for the home fragment. Failures are ignored.
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("itemName", "");
		AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
		httpUtil.post("https://api.service.example/other/servicemsg", params,new PelveviaRequestListener(this) {
			@Override
			protected void onMailvSuccess(JSONObject obj) {
				YzLog.e("消息数量", obj.toString());
				ArrayList<TabItem> tabItems=new ArrayList<TabItem>();

				try {
					JSONArray list = obj.getJSONArray("list");
					for(int i = 0;i < list.length();i ++){
						TabItem tabItem=new TabItem(); 
						JSONObject tabobj = list.getJSONObject(i);
						// The server's tab index is 1-based and is converted here, so "2" becomes
						// 1.
						tabItem.setIndex(Integer.parseInt(tabobj.getString("tabIndex"))-1);
						int num=Integer.parseInt(tabobj.getString("tabMsgNums"));
						tabItem.setNum(num);
						if(num>0)
						{
							tabItem.setShowNum(true);
						}
						else
						{
							tabItem.setShowNum(false);
						}
						tabItem.setJbDrawable(getResources().getDrawable(R.drawable.xred));
						tabItems.add(tabItem);

						JSONArray itemlist = tabobj.getJSONArray("itemList");
						for(int j=0;j<itemlist.length();j++){
							JSONObject itemobj = itemlist.getJSONObject(j);
							if(itemobj.getString("itemName").equals("mQA"))
							{
								msgnum=Integer.parseInt(itemobj.getString("itemMsgNums"));
							}
						}
						// The sum is recomputed and pushed on every pass of the outer loop. For
						// example, entries 1:2, 2:0 and 3:5 give 7, and an absent index adds 0.
						JSONArray countlist = obj.getJSONArray("countlist");
						int xtNum=0;
						int hdNum=0;
						int ysNum=0;
						for(int j=0;j<countlist.length();j++){
							JSONObject jsonObject = countlist.getJSONObject(j);
							String index = jsonObject.getString("Index");
							if(index.equals("1")){
								xtNum = jsonObject.getInt("MsgNums");
							}else if(index.equals("2")){
								hdNum = jsonObject.getInt("MsgNums");
							}else if(index.equals("3")){
								ysNum = jsonObject.getInt("MsgNums");
							}
						}
						int count = xtNum+hdNum+ysNum;

						mailvFragment.setMsgNum(count);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onMailvFailure(String reason) {

			}
		});

	}

	/**
	 * 设置消息数量
	 * @param tabItems
	 */
	public void setMsg(List<TabItem> tabItems){
		// Maps each item's index to a bottom-bar child: an index equal to half the child count
		// moves one child further, so with five children index 2 uses child 3, and other indices
		// map directly. The badge shows the number only when it is above zero.
		int count = bottomLayout.getChildCount();
		for (TabItem tabItem : tabItems) {
			FrameLayout fl;
			if(tabItem.getIndex() == count/2){
				fl = (FrameLayout) bottomLayout.getChildAt(tabItem.getIndex()+1);
			}else{
				fl = (FrameLayout) bottomLayout.getChildAt(tabItem.getIndex());
			}
			TextView msgnum = (TextView) fl.findViewById(R.id.msgnum);
			if(tabItem.getNum()>0){
				msgnum.setVisibility(View.VISIBLE);
				msgnum.setText(tabItem.getNum()+"");
			}else{
				msgnum.setVisibility(View.GONE);
			}
		}
	}

}

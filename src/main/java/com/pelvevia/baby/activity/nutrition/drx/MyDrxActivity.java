/*
 * Shows the signed-in member's own shows and comments in two swipeable tabs, each a
 * pull-to-refresh list, and lets the user like comments and delete shows. initView builds two
 * fixed labels, the label strip and one page per label, then requests page 1 of the first tab.
 * Swiping calls selectTab, which restyles the labels and reloads. Both pages' adapters are built
 * over the single drxList, so each response clears or extends that list and hands it to the
 * adapter of the page current when the response arrives. pageIndexDrx, drxIsRefreshOrLoad and
 * isChange carry paging state from the pull callbacks through getShowList to its response handler.
 */
package com.pelvevia.baby.activity.nutrition.drx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.nutrition.drx.DrxListAdapter;
import com.pelvevia.baby.adapter.nutrition.drx.DrxListViewPagerAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.ModelDrx;
import com.pelvevia.baby.model.ModelDrxLabel;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.ScreenShotUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDrxActivity extends BaseActivity implements OnHeaderRefreshListener, OnFooterLoadListener, OnClickListener{

	private Context context;
	/**
	 * Loading dialog shown at the start of every getShowList call, pulls included; it is dismissed
	 * at once in load mode, on a non-zero ret, on a parse error, on failure, or by the handler
	 * after a refresh.
	 */
	private LoadingDialog dialog;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private RelativeLayout relativeNoData;
	
	/**
	 * Page number sent as page. It is reset to 1 on pull-down refresh and tab change, incremented
	 * before each footer load, and stepped back when that load fails so the next pull repeats the
	 * same page.
	 */
	private int pageIndexDrx = 1;
	/**
	 * Either "refresh" or "load". It decides whether a response replaces drxList and reaches the
	 * adapter through a delayed handler message, or extends it and is applied at once, and which
	 * pull indicator is finished.
	 */
	private String drxIsRefreshOrLoad = "refresh";
	
	/**
	 * Index of the highlighted label; initTabColumn reads it when first styling the labels and
	 * selectTab updates it.
	 */
	private int columnSelectIndex = 0;
	/**
	 * One inflated page per label, in label order, so viewList.get(viewPager.getCurrentItem())
	 * finds the page of the tab on screen.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * Display width in pixels, used by selectTab to centre the chosen label in the scroll strip.
	 */
	private int mScreenWidth = 0;
	
	private HorizontalScrollView horizonScrollview;
	private LinearLayout linearLabel;
	private ViewPager viewPager;
	
	/**
	 * Shared by the adapters of both pages; after each response it holds the items of the tab
	 * requested last.
	 */
	private ArrayList<ModelDrx> drxList;
	/**
	 * The two labels; each label's id is sent as the type request parameter.
	 */
	private ArrayList<ModelDrxLabel> tagList;
	
	/**
	 * Flag kept as a string: selectTab sets it to "true" so the next list response clears drxList
	 * first, and that response handler sets it back to "false".
	 */
	private String isChange = "false";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydrx);
		context = this;
		// The image loader must be initialised before any list response, because each parsed entry
		// starts a background cover load through it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		dialog = new LoadingDialog(context,"正在加载...");
		initView();
	}
	
	/**
	 * Order matters: tagList and drxList must exist before initTabColumn and getShowList use them,
	 * and the response handler reads viewList, which initFragment fills right after the request is
	 * started.
	 */
	private void initView(){
		titleText.setText("我的达人秀");
		ImageButton ivBtnLeft = (ImageButton)findViewById(R.id.iBtn_titlebar_left);
		ivBtnLeft.setOnClickListener(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
	    mScreenWidth = dm.widthPixels;
		
		viewPager = (ViewPager)findViewById(R.id.viewPager_drx);
	    horizonScrollview = (HorizontalScrollView)findViewById(R.id.horizon_scrollview);
		linearLabel = (LinearLayout)findViewById(R.id.linear_drxlist_label);
		
		// Two fixed labels with ids "0" and "1"; the first is loaded at start.
		tagList = new ArrayList<ModelDrxLabel>();
		ModelDrxLabel drxLabel = new ModelDrxLabel();
		drxLabel.setId("0");
		drxLabel.setText("我的发布");
		ModelDrxLabel drxLabel2 = new ModelDrxLabel();
		drxLabel2.setId("1");
		drxLabel2.setText("我的评论");
		tagList.add(drxLabel);
		tagList.add(drxLabel2);
		
		relativeNoData = (RelativeLayout)findViewById(R.id.relative_no_list);
		
		drxList = new ArrayList<ModelDrx>();
		
		initTabColumn();
		getShowList(tagList.get(0).getId());
		initFragment();
	}
	
	/**
	 * Inflates one label view per tag into linearLabel at the same index. The label at
	 * columnSelectIndex is red, 20sp, with its underline visible; the others are grey, 18sp, with
	 * the underline hidden.
	 */
	private void initTabColumn() {
	    for (int i = 0; i < tagList.size(); i++) {
	    	View v = LayoutInflater.from(context).inflate(R.layout.view_drxlist_label, null);
	    	TextView tvDrx = (TextView)v.findViewById(R.id.tv_drx);
	    	View vDrx = v.findViewById(R.id.v_drx);
	        tvDrx.setText(tagList.get(i).getText());
	        if (columnSelectIndex == i) {
	        	tvDrx.setTextColor(getResources().getColor(R.color.nurtrion_title_red));
	     		tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
	     		vDrx.setVisibility(View.VISIBLE);
	        }else{
	        	tvDrx.setTextColor(getResources().getColor(R.color.shen_grey));
	     		tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	     		vDrx.setVisibility(View.INVISIBLE);
	        }
	        v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap restyles every label by comparing each child with the tapped view,
					// then moves the pager to the tapped index; loading happens when the pager's
					// onPageSelected calls selectTab.
					for(int i=0; i<linearLabel.getChildCount(); i++) {  
			            View localView = linearLabel.getChildAt(i);
			            TextView tvDrx = (TextView)localView.findViewById(R.id.tv_drx);
			            View vDrx = localView.findViewById(R.id.v_drx);
			            if (localView != v){
			            	tvDrx.setTextColor(getResources().getColor(R.color.shen_grey));
			         		tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			         		vDrx.setVisibility(View.INVISIBLE);
			            }else{
			            	tvDrx.setTextColor(getResources().getColor(R.color.nurtrion_title_red));
			         		tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			         		vDrx.setVisibility(View.VISIBLE);
			         		viewPager.setCurrentItem(i);
			            }
			        }  
				}
			});
	        linearLabel.addView(v, i);
	    }
	}
	
	/**
	 * Called from onPageSelected with the new page index. The scroll target centres the label: its
	 * left edge plus half its width, minus half the screen. For example, left 300 and width 200 on
	 * a 1080-pixel screen give 300 + 100 − 540 = −140, which smoothScrollTo clamps to 0.
	 */
	private void selectTab(int tab_postion) {
		isChange = "true";
		columnSelectIndex = tab_postion;

		// scroll so that the selected label is centered on screen
		for (int i = 0; i < linearLabel.getChildCount(); i++) {
			View checkView = linearLabel.getChildAt(tab_postion);
		    int k = checkView.getMeasuredWidth();
		    int l = checkView.getLeft();
		    int i2 = l + k / 2 - mScreenWidth / 2;
		    horizonScrollview.smoothScrollTo(i2, 0);
		}
		 
		// Same styling as initTabColumn, keyed on the index instead of the tapped view.
		for (int j = 0; j < linearLabel.getChildCount(); j++) {
			View checkView = linearLabel.getChildAt(j);
			TextView tvDrx = (TextView)checkView.findViewById(R.id.tv_drx);
			View vDrx = checkView.findViewById(R.id.v_drx);
		    if (j == tab_postion){
		    	tvDrx.setTextColor(getResources().getColor(R.color.nurtrion_title_red));
		 		tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		 		vDrx.setVisibility(View.VISIBLE);
		    }else{
		    	tvDrx.setTextColor(getResources().getColor(R.color.shen_grey));
		 		tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		 		vDrx.setVisibility(View.INVISIBLE);
		    }
		}
		
		ArrayList<String> drxIsRefreshOrLoadList = new ArrayList<String>();
		ArrayList<Integer> pageIndexList = new ArrayList<Integer>();
		
		View rootView = this.viewList.get(this.viewPager.getCurrentItem());
		ListView mListViewDrx = (ListView)rootView.findViewById(R.id.mListView_drx);
		DrxListAdapter adapter = (DrxListAdapter)mListViewDrx.getAdapter();
		
		// Starts the new tab at page 1 in refresh mode. drxList is emptied now, and again when the
		// response arrives because isChange is "true".
		if (isChange.equals("true")) pageIndexDrx = 1;
		drxIsRefreshOrLoad = "refresh";
		drxList.clear();
		getShowList(tagList.get(tab_postion).getId());
	}
	
	/**
	 * Builds one page per label. Each page's header and footer listeners are this activity, so
	 * onHeaderRefresh and onFooterLoad find the tab from the pager's current item, not from the
	 * view passed in.
	 */
	private void initFragment(){
		viewList.clear();
		
		for (int i = 0; i < tagList.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.viewpager_drxlist, null);
			final AbPullToRefreshView mAbPullToRefreshViewDrx = (AbPullToRefreshView)view.findViewById(R.id.mPullRefreshView_drx);
			ListView mListViewDrx = (ListView)view.findViewById(R.id.mListView_drx);
			
			mAbPullToRefreshViewDrx.setOnHeaderRefreshListener(this);
			mAbPullToRefreshViewDrx.setOnFooterLoadListener(this);

			mAbPullToRefreshViewDrx.getHeaderView().setHeaderProgressBarDrawable(context.getResources().getDrawable(R.drawable.progress_circular));
			mAbPullToRefreshViewDrx.getFooterView().setFooterProgressBarDrawable(context.getResources().getDrawable(R.drawable.progress_circular));
			
			mListViewDrx.setDivider(null);
			mListViewDrx.setSelector(new ColorDrawable(Color.TRANSPARENT));
			mListViewDrx.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes drxList directly, which lines up with the rows because the
					// adapter was built on that list; the show id goes to the detail screen under
					// "show_id".
					MobclickAgent.onEvent(context, "drxlist_item", drxList.get(position).getTitle());
					Intent in = new Intent(context, DrxDetailActivity.class);
					in.putExtra("show_id", drxList.get(position).getShowID());
					startActivity(in);
				}
			});
			
			// The adapter reports like taps and delete requests here. A delete is confirmed in a
			// dialog before doDel runs, and paramsOne is parsed as the row position, so it must be
			// a decimal integer.
			DrxListAdapter drxListAdapter = new DrxListAdapter(context, drxList, new OnDrxOperation() {
				@Override
				public void onDrxCommentZan(int position, ImageView ivZan, String commentID, TextView tvZanCount) {
					doZan(position, ivZan, commentID, tvZanCount);
				}
				@Override
				public void onDrxEditLabel(final String showID, final String paramsOne, String paramsTwo) {
					MobclickAgent.onEvent(context, "drxlist_delete");
					new AlertDialog.Builder(context)
					.setTitle("温馨提示").setMessage("是否确定删除?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							doDel(showID, Integer.parseInt(paramsOne));
						}
					})
					.setNegativeButton("取消", null)
					.create().show();
				}
			});
			mListViewDrx.setAdapter(drxListAdapter);
			
			viewList.add(view);
		}
		
		DrxListViewPagerAdapter mAdapetr = new DrxListViewPagerAdapter(context, viewList);
		// ViewPager raises limits below 1 to 1, so the neighbouring page stays built.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(mAdapetr);
		viewPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so the initial selection does not run
		// selectTab and start a second load.
		viewPager.setOnPageChangeListener(pageListener);
	}
	
	/**
	 * Posts member id, tab type and page number, then parses the reply. A missing stored user id
	 * is sent as an empty string. On ret "0" each entry becomes a ModelDrx appended to drxList. On
	 * ret "4" the login screen opens with exit "Y"; other codes show the server message.
	 */
	private void getShowList(String tagID) {
		dialog.show();

		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		String userID = PelveviaSharedUtil.getUserID(context, "userId");
		if (userID == null) userID = "";
		params.put("member_id", userID);
		params.put("type",tagID);
		params.put("page", String.valueOf(pageIndexDrx));
	
		YzLog.e("aa-达人秀列表参数", params.getParamString().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.service.example/show/list", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				YzLog.e("aa-达人秀列表", t.toString());
				try {
					// In load mode nothing later dismisses the dialog, so it is closed here as
					// soon as any reply arrives.
					if (!drxIsRefreshOrLoad.equals("refresh")) {
						if (dialog.isShowing()) dialog.dismiss();
					}
					
					// isChange clears once after a tab change and refresh mode clears on every
					// refresh, so a refresh response replaces drxList and a load response extends
					// it.
					if (isChange.equals("true")) {
						drxList.clear();
						isChange = "false";
					}
					
					if (drxIsRefreshOrLoad.equals("refresh")) {
						drxList.clear();
					}
					
					// The page is looked up from the pager's current item when the reply arrives,
					// not when the request was sent.
					View rootView = viewList.get(viewPager.getCurrentItem());
					AbPullToRefreshView mAbPullToRefreshViewDrx = (AbPullToRefreshView)rootView.findViewById(R.id.mPullRefreshView_drx);
					ListView mListViewDrx = (ListView)rootView.findViewById(R.id.mListView_drx);
					DrxListAdapter adapter = (DrxListAdapter)mListViewDrx.getAdapter();
					
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					// In refresh mode the dialog is otherwise closed only by the handler message,
					// which error replies never send.
					if (!"0".equals(ret) && dialog.isShowing()) dialog.dismiss();
					if ("0".equals(ret)) {
						JSONArray list = jsonObject.getJSONArray("list");
						// An empty list past page 1 means the end was reached. pageIndexDrx stays
						// where it is, so after page 3 comes back empty the next footer pull asks
						// for page 4.
						if (list.length() <= 0 && pageIndexDrx != 1) {
							Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
						}
						for (int i = 0; i < list.length(); i++) {
							JSONObject jsonObject2 = list.getJSONObject(i);
							// getString throws JSONException for a missing key, which sends the
							// reply to the catch block; entries already appended stay in drxList.
							String show_id = jsonObject2.getString("show_id");
							String user_id  = jsonObject2.getString("user_id");
							String user_name  = jsonObject2.getString("user_name");
							String user_level = jsonObject2.getString("user_level");
							String user_status  = jsonObject2.getString("user_status");
							String user_status_time = jsonObject2.getString("user_status_time");
							String user_ico = jsonObject2.getString("user_ico");
							String addtime = jsonObject2.getString("addtime");
							String cover_imgurl = jsonObject2.getString("cover_imgurl");
							String pinned = jsonObject2.getString("pinned");
							String show_title = jsonObject2.getString("show_title");
							String is_like = jsonObject2.getString("is_like");
							String like_count = jsonObject2.getString("like_count");
							String comment_count = jsonObject2.getString("comment_count");
							String look_count = jsonObject2.getString("look_count");
							String doctor_id = jsonObject2.getString("doctor_id");
							String doctor_ico = jsonObject2.getString("doctor_ico");
							String doctor_name = jsonObject2.getString("doctor_name");
							
							final ModelDrx drx = new ModelDrx();
							drx.setShowID(show_id);
							drx.setUserID(user_id);
							drx.setName(user_name);
							drx.setUserLevel(user_level);
							drx.setIcon(user_ico);
							drx.setStatus(user_status);
							drx.setStatusTime(user_status_time);
							drx.setTime(addtime);
							drx.setCover(cover_imgurl);
							drx.setTitle(show_title);
							drx.setPinned(pinned);
							drx.setIsLike(is_like);
							drx.setZanCount(like_count);
							drx.setPreviewCount(look_count);
							drx.setCommentCount(comment_count);
							drx.setDocID(doctor_id);
							drx.setDocIcon(doctor_ico);
							drx.setDocName(doctor_name);
							
							// load and crop the cover image off the main thread
							new Thread(new Runnable() {	
								public void run() {
									Bitmap b = imageLoader.loadImageSync(drx.getCover());
									Bitmap b2 = ScreenShotUtil.centerSquareScaleBitmap(b, 560);
									drx.setBitmapCover(b2);
								}
							}).start();
							
							drxList.add(drx);
						}
						
						// Refresh results reach the adapter after 1000 ms through the handler,
						// with the current page index in arg1 and drxList itself in obj; load
						// results go to the adapter at once.
						if (drxIsRefreshOrLoad.equals("refresh")) {
							Message msg = new Message();
							msg.what = 0;
							msg.arg1 = viewPager.getCurrentItem();
							msg.obj = drxList;
							handler.sendMessageDelayed(msg, 1000);
						}else{
							adapter.setData(drxList);
						}

						// Chooses between the empty view and the list from drxList's size now,
						// even while the adapter update is still pending.
						if (drxList.size() <= 0) {
							relativeNoData.setVisibility(View.VISIBLE);
							mAbPullToRefreshViewDrx.setVisibility(View.GONE);
						}else{
							relativeNoData.setVisibility(View.GONE);
							mAbPullToRefreshViewDrx.setVisibility(View.VISIBLE);
						}	
					}else if ("4".equals(ret)) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					}else{
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
					
					// Runs for every ret value, ending whichever pull animation started this
					// request.
					if (drxIsRefreshOrLoad.equals("refresh")) {
						mAbPullToRefreshViewDrx.onHeaderRefreshFinish();
					}else{
						mAbPullToRefreshViewDrx.onFooterLoadFinish();
					}	
				} catch (JSONException e) {
					if (dialog.isShowing()) dialog.dismiss();
					Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
					View rootView = viewList.get(viewPager.getCurrentItem());
					AbPullToRefreshView mAbPullToRefreshViewDrx = (AbPullToRefreshView)rootView.findViewById(R.id.mPullRefreshView_drx);
					if (drxIsRefreshOrLoad.equals("refresh")) {
						mAbPullToRefreshViewDrx.onHeaderRefreshFinish();
					}else{
						mAbPullToRefreshViewDrx.onFooterLoadFinish();
					}
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				View rootView = viewList.get(viewPager.getCurrentItem());
				AbPullToRefreshView mAbPullToRefreshViewDrx = (AbPullToRefreshView)rootView.findViewById(R.id.mPullRefreshView_drx);
				ListView mListViewDrx = (ListView)rootView.findViewById(R.id.mListView_drx);
				DrxListAdapter adapter = (DrxListAdapter)mListViewDrx.getAdapter();
				if (drxIsRefreshOrLoad.equals("refresh")) {
					mAbPullToRefreshViewDrx.onHeaderRefreshFinish();
				}else{
					pageIndexDrx--;
					mAbPullToRefreshViewDrx.onFooterLoadFinish();
				}
			}
		});
	}
	
	/**
	 * Likes a comment by posting type "20" with the comment id as source_id. On ret "0" the row's
	 * icon and count change in place from the returned like_count. The model at position is marked
	 * liked with that count before drxList is handed back to the adapter, so redrawn rows keep the
	 * change. Network failures leave the row unchanged.
	 */
	private void doZan(final int position, final ImageView ivZan, final String commentID, final TextView tvZanCount) {
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("type", "20");
		params.put("source_id", commentID);
		
		YzLog.e("aa-达人秀评论点赞参数", params.getParamString().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.service.example/comment/like", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				YzLog.e("aa-达人秀评论点赞", t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					if ("0".equals(ret)) {
						String like_count = jsonObject.getString("like_count");
						ivZan.setImageResource(R.drawable.zan_h);
						tvZanCount.setText(like_count);
						
						ListView mListViewDrx = (ListView)viewList.get(viewPager.getCurrentItem()).findViewById(R.id.mListView_drx);
						DrxListAdapter drxListAdapter = (DrxListAdapter)mListViewDrx.getAdapter();
						
						drxList.get(position).setIsLike("1");
						drxList.get(position).setZanCount(like_count);
						
						drxListAdapter.setData(drxList);
					}else if ("4".equals(ret)) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					}else{
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				
			}
		});
	}
	
	/**
	 * Deletes a show by id. On ret "0" it removes the entry at position, notifies the current
	 * page's adapter, switches between the empty view and the list, and saves the
	 * nutritionIsRefresh flag as true.
	 */
	private void doDel(String showID, final int position){
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("show_id", showID);
		
		YzLog.e("aa-达人秀删除参数", params.getParamString().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.service.example/show/del", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				YzLog.e("aa-达人秀删除点赞", t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					if ("0".equals(ret)) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						
						// Removing shifts later indexes down by one, which the adapter sees
						// directly because it holds this same list.
						drxList.remove(position);
						
						View rootView = viewList.get(viewPager.getCurrentItem());
						AbPullToRefreshView mAbPullToRefreshViewDrx = (AbPullToRefreshView)rootView.findViewById(R.id.mPullRefreshView_drx);
						ListView mListViewDrx = (ListView)rootView.findViewById(R.id.mListView_drx);
						DrxListAdapter drxListAdapter = (DrxListAdapter)mListViewDrx.getAdapter();
						drxListAdapter.notifyDataSetChanged();
						
						if (drxList.size() <= 0) {
							relativeNoData.setVisibility(View.VISIBLE);
							mAbPullToRefreshViewDrx.setVisibility(View.GONE);
						}else{
							relativeNoData.setVisibility(View.GONE);
							mAbPullToRefreshViewDrx.setVisibility(View.VISIBLE);
						}
						
						PelveviaSharedUtil.saveNurtritionIsRefresh(context, "nutritionIsRefresh", true);
					}else if ("4".equals(ret)) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					}else{
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				
			}
		});
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A pull-down on any page reloads page 1 of the tab on screen.
		int position = viewPager.getCurrentItem();
		drxIsRefreshOrLoad = "refresh";
		pageIndexDrx = 1;
		getShowList(tagList.get(position).getId());
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Advances the page before requesting. After pages 1 and 2 are loaded, a pull sends page 3
		// and its entries are appended.
		int position = viewPager.getCurrentItem();
		drxIsRefreshOrLoad = "load";
		pageIndexDrx++;
		getShowList(tagList.get(position).getId());
	}
	
	public OnPageChangeListener pageListener = new OnPageChangeListener() {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		// Fires on swipes and on label taps that change the page, and hands off to selectTab to
		// restyle the labels and reload.
		@Override
		public void onPageSelected(int position) {
			viewPager.setCurrentItem(position);
			selectTab(position);
		}
	};
	
	/**
	 * Created as the activity is built, so messages run on the main thread. Message 0 is the
	 * delayed refresh delivery: it dismisses the dialog and gives the list in obj to the adapter
	 * of the page in arg1, the page that was current when the reply was parsed.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (dialog.isShowing()) dialog.dismiss();
				
				ListView mListViewDrx = (ListView)viewList.get(msg.arg1).findViewById(R.id.mListView_drx);
				DrxListAdapter drxListAdapter = (DrxListAdapter)mListViewDrx.getAdapter();
				ArrayList<ModelDrx> drxs = (ArrayList<ModelDrx>)msg.obj;
				drxListAdapter.setData(drxs);
				break;
			}
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen's start and the activity resume to the analytics agent; onPause
		// reports the matching end and pause.
		MobclickAgent.onPageStart("我的达人秀");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的达人秀");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only the title bar's left button uses this listener, because labels have their own
		// listeners; a tap finishes the activity.
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			this.finish();
			break;	
		}
	}
}

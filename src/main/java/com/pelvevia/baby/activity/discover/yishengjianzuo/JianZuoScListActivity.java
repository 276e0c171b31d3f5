/*
 * Shows the user's saved lectures, fetched page by page from a collect list service into a list
 * backed by DoctorJianZuoListAdapter, and lets each row be removed by swiping to a delete item
 * that calls a collect delete service. onCreate runs initView to wire the swipe menu and
 * pull-to-refresh callbacks, then initData, which attaches the adapter to the list view that
 * initView found and requests page 1. A header pull resets page to 1 and replaces the list; a
 * footer pull raises page and appends, and a failed or empty page load steps page back. The screen
 * switches between the list and a no-data layout depending on whether the list is empty, and page
 * views and actions are reported to MobclickAgent.
 */
package com.pelvevia.baby.activity.discover.yishengjianzuo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.DoctorJianZuoInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JianZuoScListActivity extends BaseActivity  implements InitActivityInterFace{

	private Context context;
	
	private DoctorJianZuoListAdapter doctorJiangZuoListAdapter;
	
	/**
	 * Shared data list: the adapter holds this same object, so the fetch and delete callbacks edit
	 * it in place and then notify the adapter.
	 */
	private List<DoctorJianZuoInfo>listJianZuoInfos;
	
	private SwipeMenuListView mRecyclerView;
	
	private RelativeLayout nodatalayout; 
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private DisplayImageOptions options;
	
	private AbPullToRefreshView mAbPullToRefreshView = null;
	
	/**
	 * Number of the last page requested: 1 after a refresh, raised before a load-more request and
	 * lowered again when that request fails or returns no items, so the next load-more asks for
	 * the same page.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_jianzuosclist);
		titleText.setText("讲座收藏");
		context = this;
		initView();
		initData();
	}

	@Override
	public void initView() {
		
		nodatalayout = (RelativeLayout) findViewById(R.id.nodatalayout);
		
		mRecyclerView = (SwipeMenuListView) findViewById(R.id.myRecyclerView);
	
        // 创建 SwipeMenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Each row gets a single delete item, 90dp wide with a red-orange background; as the
            // only item it arrives with index 0 in the click listener below.
            @Override
            public void create(SwipeMenu menu) {
            	
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(249,
                        63, 37)));
                openItem.setWidth(dp2px(90));
                openItem.setTitle("删除");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        
        mRecyclerView.setMenuCreator(creator);
        
        mRecyclerView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu,
                            int index) {
                        // Index 0 is the delete item. deleteData only starts the request and the
                        // row is removed later in its success callback, so the analytics event
                        // here can still read this position's title.
                        switch (index) {
                            case 0:
                                deleteData(position);
                                MobclickAgent.onEvent(context, "mycollect_ysjzListItemDelete",
                                		listJianZuoInfos.get(position).getTitle());
                                break;
                        }
                        return false;
                    }
                });
        
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);

		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				MobclickAgent.onEvent(context, "jz_refresh");
				// Refresh restarts from page 1 and passes true, so the list is cleared before the
				// new page is added.
				page = 1;
				getJzList(true);
			}
		});
		
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				MobclickAgent.onEvent(context, "jz_loadmore");
				// The page is raised before the request; getJzList lowers it again if the load
				// fails or comes back empty.
				page++;
				getJzList(false);
			}
		});

	}
	
	/**
	 * Builds a global ImageLoader configuration with lowered thread priority, MD5-named disk cache
	 * files, one cached size per image in memory and last-in-first-out loading, then initialises
	 * the singleton with it.
	 */
	private void initImageLoader(){
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.iv_default_chang)
						.cacheInMemory(true) //缓存至内存
						.cacheOnDisk(true) //缓存到sd卡
						.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.defaultDisplayImageOptions(defaultOptions)
			.threadPriority(Thread.NORM_PRIORITY - 2) //降低线程的优先级保证主UI线程不受太大的影响
			.denyCacheImageMultipleSizesInMemory()
			
			.diskCacheFileNameGenerator(new Md5FileNameGenerator()) //将保存的时候的URI名称用MD5加密
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
			ImageLoader.getInstance().init(config);
	}

	/**
	 * Posts the current page with the common request parameters and fills the shared list from the
	 * "list" array in the reply. isRefsh chooses between replacing and appending, and decides
	 * which pull indicator onFinish closes. A loading dialog is shown in onStart and dismissed in
	 * onFinish.
	 */
	public void getJzList(final boolean isRefsh) {
		AbRequestParams params = RequestUtil.getRequestParams(context);
		params.put("page", page+"");

		AbHttpUtil.getInstance(context).post("https://api.service.example/collect/list", params,
				new PelveviaRequestListener(context) {
					private LoadingDialog dialog = new LoadingDialog(context, "加载中...");

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						try {
							// Each array element becomes one DoctorJianZuoInfo; getString throws
							// JSONException when a key is missing, which abandons the whole page
							// before the list is touched, so the rows already shown stay as they
							// were.
							List<DoctorJianZuoInfo>jzNlist = new ArrayList<DoctorJianZuoInfo>();
							
							JSONArray jzArray = obj.getJSONArray("list");
							for(int i = 0;i<jzArray.length();i++){
								DoctorJianZuoInfo info = new DoctorJianZuoInfo();
								JSONObject object = jzArray.getJSONObject(i);
								info.setId(object.getString("id"));
								info.setTitle(object.getString("title"));
								info.setDoc_department(object.getString("doc_department"));
								info.setDoc_hospital(object.getString("doc_hospital"));
								info.setDoc_ico(object.getString("doc_ico"));
								info.setDoc_jobtitle(object.getString("doc_jobtitle"));
								info.setDoc_name(object.getString("doc_name"));
								info.setIs_share(object.getString("is_share"));
								info.setSharecontent(object.getString("sharecontent"));
								info.setShareimg(object.getString("shareimg"));
								info.setSharetitle(object.getString("sharetitle"));
								info.setShareurl(object.getString("shareurl"));
								info.setStatus(object.getString("status"));
								info.setDoc_id(object.getString("doc_id"));
								info.setIs_hot(object.getString("is_hot"));
								info.setIs_new(object.getString("is_new"));
								
								jzNlist.add(info);
							}
							
							// Worked case: on load-more with page 3 and an empty reply, nothing is
							// added and page drops back to 2, so the next footer pull requests 3
							// again; on refresh an empty reply leaves the list empty.
							if(isRefsh){
								listJianZuoInfos.clear();
							}
							if(jzNlist.size()>0){
								listJianZuoInfos.addAll(jzNlist);
							}else if(!isRefsh){
								page--;
							}
							doctorJiangZuoListAdapter.notifyDataSetChanged();
							// The no-data layout replaces the pull view whenever the shared list
							// ends up empty, e.g. after a refresh that returns zero items.
							if(listJianZuoInfos.size()>0){
								mAbPullToRefreshView.setVisibility(View.VISIBLE);
								nodatalayout.setVisibility(View.GONE);
							}else{
								mAbPullToRefreshView.setVisibility(View.GONE);
								nodatalayout.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						

					}

					@Override
					protected void onMailvFailure(String reason) {
						// Only load-more undoes its increment; a refresh set page to 1 and has
						// nothing to undo.
						if(!isRefsh){
							page--;
						}
						Toast.makeText(context, reason, Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Ends whichever indicator started this request, header for refresh and
						// footer for load-more.
						if(isRefsh){
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}else{
							mAbPullToRefreshView.onFooterLoadFinish();
						}
						
						dialog.dismiss();
					}
				});

	}
	/**
	 * Creates the shared list and adapter before the first request, since the fetch callbacks
	 * write to both. Row clicks open DoctorJianZuoActivity with that row's id as "video_id" and
	 * log its title.
	 */
	@SuppressLint("NewApi")
	@Override
	public void initData() {
		
		listJianZuoInfos = new ArrayList<DoctorJianZuoInfo>();
		doctorJiangZuoListAdapter = new DoctorJianZuoListAdapter(context, listJianZuoInfos);
		mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent(context,DoctorJianZuoActivity.class);
				YzLog.e("id", listJianZuoInfos.get(position).getId());
				in.putExtra("video_id", listJianZuoInfos.get(position).getId());
				startActivity(in);
				MobclickAgent.onEvent(context, "mycollect_ysjzListItem", listJianZuoInfos.get(position).getTitle());
				
			}
		});
		mRecyclerView.setAdapter(doctorJiangZuoListAdapter);
		// The first load uses refresh mode, so page stays 1 and the list starts from empty.
		getJzList(true);
		
	}

	
	/**
	 * Page timing is paired: onPageStart here and onPageEnd in onPause, under the same page name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("讲座收藏");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("讲座收藏");
	}
	
	/**
	 * Sends the row's id as source_id with type "10" to the delete service. The local row is
	 * removed only after a success reply, and a failure only shows the reason in a toast. A
	 * "deleting" dialog covers the request from onStart to onFinish.
	 */
	private void deleteData(final int position){
		AbRequestParams params = RequestUtil.getRequestParams(context);
		
		DoctorJianZuoInfo data = listJianZuoInfos.get(position);
		
		params.put("type", "10");
		params.put("source_id", data.getId());
		
		YzLog.e("params", params.getParamString()+" ");
		
		AbHttpUtil.getInstance(context).post("https://api.service.example/collect/del", params,
				new PelveviaRequestListener(context) {
					private LoadingDialog dialog = new LoadingDialog(context, "正在删除...");

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						
						YzLog.e("ss",obj+"");
						
						Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
						
						listJianZuoInfos.remove(listJianZuoInfos.get(position));
						
						doctorJiangZuoListAdapter.notifyDataSetChanged();
						
						// When the last row is deleted the no-data layout is shown; if rows
						// remain, visibility stays as it was.
						if(listJianZuoInfos.size()>0){
							
						}else{
							mAbPullToRefreshView.setVisibility(View.GONE);
							nodatalayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(context, reason, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}
	
	 /**
	  * Converts dp to pixels using the screen's density, e.g. 90dp at density 2.0 gives 180px; the
	  * int cast drops any fraction.
	  */
	 private int dp2px(int dp) {
	        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	                dp, getResources().getDisplayMetrics());
	    }
}

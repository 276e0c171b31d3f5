/*
 * Shows one measurement type's records as a paged, pull-to-refresh list with swipe-to-delete,
 * above an optional chart page in a WebView. onCreate reads the type from the intent; initView
 * finds the views and wires the listeners; initData creates the list and adapter, installs the
 * WebViewClient, then loads page 1. The fields page and mList are shared by the refresh, load-more
 * and delete requests, and each request's callback updates them. Every onResume reloads the chart,
 * and records its host so links on that host stay in the WebView while others open externally.
 * After each page load, injected script hands the page HTML to InJavaScriptLocalObj, which sends
 * the user to login when it finds a session marker.
 */
package com.pelvevia.baby.activity.datainput;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.person.TypeDataMonitorDataAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.MonitorData;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.YzLog;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ResourceAsColor","NewApi", "SetJavaScriptEnabled"})
public class TypeDataDetailActivity extends BaseActivity implements InitActivityInterFace,View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	// The activity itself, used as the context for requests, dialogs and toasts.
	private Context context;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private SwipeMenuListView mListView = null;
	// The list the adapter holds by reference, so every change is made in place and followed by
	// notifyDataSetChanged: refresh replaces the contents, load-more appends, and delete removes
	// one item.
	List<MonitorData> mList = null;
	private TypeDataMonitorDataAdapter myListViewAdapter = null;
	private RelativeLayout nodatalayout;
	// The last page requested. refreshTask sets it to 1 and loadMoreTask increments it before
	// sending. Every load-more failure or empty result decrements it, so the next pull asks for
	// the same page again.
	private int page = 1;
	// Sent as the request type. It also picks the chart path and the special type used by delete.
	private int typeid = 0;
	private String typename;
	private WebView dataChartWebView;
	// Host of the chart URL last loaded. While it is null, shouldOverrideUrlLoading opens every
	// link outside the WebView.
	private String chartHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_typedatadetail);
		context = this;
		// getExtras() must be non-null, and the intent must carry both "typeid" and "typename".
		typeid = getIntent().getExtras().getInt("typeid");
		typename = getIntent().getExtras().getString("typename");
		titleText.setText(typename+"详情");
		// initView must come first, because initData sets the adapter and WebViewClient on views
		// that initView looks up.
		initView();
		initData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}
	
	public void refreshTask(){
		// Resetting the page here makes the next load-more ask for page 2.
		page = 1;
		AbRequestParams params = RequestUtil.getRequestParams(context);
		params.put("type", String.valueOf(typeid));
		params.put("page", "1");
		
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(context);		
		abHttpUtil.post("https://api.example/measuredata/getdata", 
				params, new PelveviaRequestListener(context){
			protected void onMailvSuccess(JSONObject obj) {
			    YzLog.e("监控数据", obj.toString());
				try {
					JSONArray array = obj.getJSONArray("list");
					List<MonitorData> nList = ResponseParserUtil.getDataInfoList(array);
					// A non-empty result replaces mList's contents rather than the reference,
					// because the adapter keeps the original list. nList is cleared only after it
					// has been copied.
					if (nList != null && nList.size() > 0) {
						mAbPullToRefreshView.setVisibility(View.VISIBLE);
						nodatalayout.setVisibility(View.GONE);
						mList.clear();
						mList.addAll(nList);
						myListViewAdapter.notifyDataSetChanged();
						nList.clear();
					} else {
						// A null or empty result empties the list and swaps the refresh view for
						// the no-data layout.
						mList.clear();
						myListViewAdapter.notifyDataSetChanged();
						nodatalayout.setVisibility(View.VISIBLE);
						mAbPullToRefreshView.setVisibility(View.GONE);
					}
					// The header spinner is stopped on every outcome, including JSON errors and
					// request failure.
					mAbPullToRefreshView.onHeaderRefreshFinish();
				} catch (JSONException e) {
					e.printStackTrace();
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}					  
			}

			@Override
			protected void onMailvFailure(String reason) {
				AbToastUtil.showToast(context, reason);
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
	}
	
	public void loadMoreTask(){		 
		AbRequestParams params = RequestUtil.getRequestParams(context);
		params.put("type", String.valueOf(typeid));
		// Pre-increment: after page 3 has loaded, this requests page 4.
		params.put("page", String.valueOf(++page));
		
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(context);		
		abHttpUtil.post("https://api.example/measuredata/getdata", 
				params, new PelveviaRequestListener(context){
			protected void onMailvSuccess(JSONObject obj) {
				try {
					JSONArray array = obj.getJSONArray("list");
					List<MonitorData> nList = ResponseParserUtil.getDataInfoList(array);
					if (nList != null && nList.size() > 0) {
						mList.addAll(nList);
						myListViewAdapter.notifyDataSetChanged();
						nList.clear();
					}else{
						// No more rows, so page is rolled back, for example from 4 to 3, and the
						// next footer pull retries page 4.
						page--;
						Toast.makeText(context, "数据加载完毕", Toast.LENGTH_SHORT).show();
					}
					mAbPullToRefreshView.onFooterLoadFinish();
				} catch (JSONException e) {
					e.printStackTrace();
					page--;
					mAbPullToRefreshView.onFooterLoadFinish();
				}					  
			}

			@Override
			protected void onMailvFailure(String reason) {
				AbToastUtil.showToast(context, reason);
				page--;
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("体征数据详情"); // 统计页面
		MobclickAgent.onResume(this);
		// The chart is reloaded on every resume, not only on creation.
		requestChart();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("体征数据详情");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void initView() {
		mAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
		mListView = (SwipeMenuListView)findViewById(R.id.mListView);
		nodatalayout = (RelativeLayout)findViewById(R.id.nodatalayout);
		
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);        
		
        //设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		dataChartWebView = (WebView)findViewById(R.id.dataChartWebView);
		dataChartWebView.getSettings().setJavaScriptEnabled(true); 
		// Registers the bridge as window.local_obj, which the script in onPageFinished calls.
		dataChartWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		dataChartWebView.getSettings().setUseWideViewPort(true);  
		dataChartWebView.getSettings().setLoadWithOverviewMode(true); 
		
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

	        @Override
	        public void create(SwipeMenu menu) {
	            // create "delete" item
	            SwipeMenuItem openItem = new SwipeMenuItem(
	                    getApplicationContext());
	            openItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
	                    37)));
	            // A 90dp width, converted to pixels by dp2px.
	            openItem.setWidth(dp2px(90));
	            openItem.setTitle("删除");
	            openItem.setTitleSize(18);
	            openItem.setTitleColor(Color.WHITE);
	            menu.addMenuItem(openItem);
	        }
	    };
	    // set creator
	    mListView.setMenuCreator(creator);
	    
	    // step 2. listener item click event
	    mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
	        @Override
	        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
	            switch (index) {
	            case 0:
	                // delete
	            	deleteData(position);
	                break;
	            }
	            return false;
	        }
	    });
	}

	@Override
	public void initData() {
		mList = new ArrayList<MonitorData>();
		myListViewAdapter = new TypeDataMonitorDataAdapter(this, mList);
		mListView.setAdapter(myListViewAdapter);
		// One dialog is shared by every page load in the WebView: shown on start, dismissed on
		// finish.
		final LoadingDialog dialog = new LoadingDialog(context, "正在加载...");
		
		dataChartWebView.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {

		        Uri uri = Uri.parse(url);
		        String host = uri.getHost();
		        // Same host as the chart, compared case-insensitively: returning false lets the
		        // WebView load the link itself.
		        if (host != null && chartHost != null && host.equalsIgnoreCase(chartHost)) {
		            return false;
		        }
		        try {
		            // Any other link goes to an external ACTION_VIEW handler. true is returned
		            // even when no app handles it, so the WebView never loads it.
		            startActivity(new Intent(Intent.ACTION_VIEW, uri));
		        } catch (ActivityNotFoundException e) {
		            e.printStackTrace();
		        }
		        return true;
		    }
		    
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {

		    	dialog.show();
				 
				super.onPageStarted(view, url, favicon);
		    }
		    
		    public void onPageFinished(WebView view, String url) {

		    	 dialog.dismiss();
		         super.onPageFinished(view, url);

				 // Runs script that wraps the document's html innerHTML in a head tag and passes
				 // it to showSource. This is how a logged-out response is detected.
				 view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

		    }
		    
		    public void onReceivedError(WebView view, int errorCode,
		            String description, String failingUrl) {

		        // Any load error is shown as "code/description".
		        Toast.makeText(context, errorCode+"/"+description, Toast.LENGTH_LONG).show();

		    }
		});
		
		// The first page load runs only after mList and the adapter exist, since the callback
		// fills both.
		refreshTask();
	}
	
	/**
	 * 请求图表
	 */
	private void requestChart() {
		// The URL is built even when the path is empty. The emptiness check comes after.
		String url = RequestUtil.getRequestUrl(context, getUrl(typeid));
		// Types with no case in getUrl, for example 3 or 4, hide the chart, and chartHost keeps
		// its previous value.
		if(getUrl(typeid).equals("")){
			dataChartWebView.setVisibility(View.GONE);
		}else{
			chartHost = Uri.parse(url).getHost();
			dataChartWebView.loadUrl(url);
		}
	}
	
	/**
	 * 根据不同类型传入对应的url
	 */
	private String getUrl(int typeId) {
		// Stays empty for any type not listed below.
		String url = "";
		switch (typeId) {
		case 1:	//孕妈体重
			url = "measuredata/mamaWeightChart";
			break;
		case 2:	//宝宝体重
			url = "measuredata/babyWeightChart";
			break;
		case 5:	//血糖
			url = "measuredata/bloodGlucoseChart";
			break;
		case 6:	//胎动
			url = "measuredata/fetalMoveChart";
			break;
		case 7:	//宝宝身长
			url = "measuredata/babyHeightChart";
			break;
		case 8:	//宝宝头围
			url = "measuredata/babyHeadChart";
			break;
		case 9:	//血压
			url = "measuredata/bloodPressureChart";
			break;
		case 11:	//运动
			url = "measuredata/sportChart";
			break;
		}

		return url;
	}
	
	@Override
	public void onClick(View v) {
	}
	
	private int dp2px(int dp) {
        // Example: 90dp at density 2.0 gives 180.0, which the cast truncates to 180px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
	
	public void deleteData(final int position) {
		AbRequestParams params = RequestUtil.getRequestParams(context);
		// Type 9 always sends the type "109". Other types send the record's own type.
		if(typeid == 9){
			params.put("type", "109");
		}else{
			params.put("type", mList.get(position).getType());
		}
		params.put("dataID", mList.get(position).getDataid());
		// The object is captured now, so success removes this record even if a refresh has shifted
		// positions in the meantime.
		final MonitorData item = mList.get(position);
		YzLog.e("aa删除体征参数", params.getParamsList().toString());
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(context);		
		abHttpUtil.post("https://api.example/measuredata/deldata", 
				params, new PelveviaRequestListener(context){
			// A new dialog per delete request, shown in onStart and dismissed in onFinish, which
			// runs after success or failure.
			LoadingDialog dialog = new LoadingDialog(context, "正在删除。。。");
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			protected void onMailvSuccess(JSONObject obj) {
				AbToastUtil.showToast(context, "删除成功");
				mList.remove(item);
				myListViewAdapter.notifyDataSetChanged();
				// Once the last record is removed, the no-data layout replaces the list.
				if(mList.size()<=0){
					nodatalayout.setVisibility(View.VISIBLE);
					mAbPullToRefreshView.setVisibility(View.GONE);
				}
			}

			@Override
			protected void onMailvFailure(String reason) {
				AbToastUtil.showToast(context, reason);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}
	
	// The bridge is called from script. @JavascriptInterface methods run off the UI thread, so the
	// toast is posted through runOnUiThread.
	final class InJavaScriptLocalObj {

		@JavascriptInterface
		public void showSource(String html) { 

			YzLog.e("html", "====>html=" + html);

			// If the page source contains "ret":"4", the user is sent to LoginActivity.
			if(html.contains("\"ret\":\"4\"")){

				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "您已掉线,请重新登录！", Toast.LENGTH_SHORT).show();
					}
				});

				Intent in = new Intent(context, LoginActivity.class);

				// CLEAR_TOP removes activities above an existing LoginActivity instance. The
				// "exit" extra is passed to it.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				in.putExtra("exit", "Y");

				startActivity(in);

			}

		}

	}
}

/*
 * Base fragment that hosts its layout in a LinearLayout, sends requests through FastHttp and turns
 * responses into Handler messages and paged list updates. onCreateView creates the container,
 * calls initView, then networkRequests if the network check passes. requestHttp rejects null
 * entities, pages past totalPages and uids already in entityHashMap. Otherwise it registers the
 * uid, shows one of three loading indicators and sends a post or webServer call. callBack
 * unregisters the uid, maps the status to a message and hides the indicator 500 ms later.
 */
package com.garteno.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.garteno.activity.BaseActivity;
import com.garteno.autoupdate.BSAutoUpdate;
import com.garteno.autoupdate.IAutoUpdate;
import com.garteno.library.R$id;
import com.garteno.library.R$layout;
import com.garteno.library.R$string;
import com.garteno.tools.JsonUtil;
import com.garteno.tools.ReqEntity;
import com.garteno.tools.Utility;
import com.garteno.util.Injector;
import com.garteno.util.netstate.TANetWorkUtil;
import com.common.internet.AjaxCallBack;
import com.common.internet.FastHttp;
import com.common.internet.ResponseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends BSFragment
{
	private String TAG = "destroy";
	protected BaseActivity mActivity;
	private LinearLayout fragmentContent;
	/**
	 * Fixed view ids for finding the no-network and progress views in the activity's center
	 * layout, so each is added once.
	 */
	private int reloadId = 0x11;
	private int progressId = 0x12;
	/**
	 * One counter for each of the bar, dialog and pop indicators; each indicator is hidden only
	 * when its own counter drops back to 0.
	 */
	private int progressSize = 0;// 开启的进度条个数
	private int dialogSize = 0;
	private int popSize = 0;
	private boolean addTitleBar = true;// 是否添加toolbar
	private boolean addNavigationBar = false;// 是否添加toolbar
	/**
	 * While false, checkNetWork() returns true without querying connectivity.
	 */
	private boolean checkNetWork = false;// 请求网络时是否检测网络
	private boolean showNoNetView = false;// 是否显示错误页面
	private boolean progressIsShow = false;
    protected BaseAdapter adapter;// 适配器
    protected ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();// 数据
	/**
	 * 请求参数
	 */
	protected int p = 1; // 默认第一页
	protected int psize = 20; // 第页个数

	private int totalPages = 1;// 总页数

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		// Clamped to at least 1: a reported total of 0 or -3 becomes 1.
		this.totalPages = totalPages<1?1:totalPages;
	}

	protected IAutoUpdate autoUpdate = new BSAutoUpdate();

	public IAutoUpdate getUpdateView() {
		return autoUpdate;
	}

	public void setUpdateView(IAutoUpdate autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The host activity must be a BaseActivity, or this cast throws ClassCastException.
	    mActivity = (BaseActivity) getActivity();
	}

	/**
	 * 加载fragment到指定位置,并初始化视图和网络请求
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Created before initView so that inflateCenterLayout has a container to fill.
		fragmentContent = new LinearLayout(getActivity());
		initView();// 初始化视图
		if (checkNetWork())
		{
			networkRequests();
		}
		else if (showNoNetView)
		{
			showNoNetView();
		}
		return fragmentContent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	public View inflateTopLayout(int topLayoutId)
	{
		return null;
	}

	public View inflateCenterLayout(int centerLayoutId)
	{
		fragmentContent.removeAllViews();
		// With attachToRoot true, inflate returns the root, so view is fragmentContent itself and
		// focus and injection apply to the container.
		View view = LayoutInflater.from(getActivity()).inflate(centerLayoutId,
				fragmentContent, true);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		long timex = System.currentTimeMillis();
		Injector.getInstance().inject(getActivity(), this, view);
		System.out.println("反射耗时:"+(System.currentTimeMillis()-timex));
		return view;
	}

	public View inflateBottomLayout(int bottomLayoutId)
	{
		return null;
	}

	public void showNoNetView()
	{
		// The reloadId lookup keeps repeated failures from adding more than one no-network view;
		// it is inserted at index 0.
		if (mActivity.getCenterLinearLayout().findViewById(reloadId) == null)
		{
			View noNetView = LayoutInflater.from(getActivity()).inflate(
					R$layout.no_net_layout, null);
			noNetView.setId(reloadId);
			mActivity.getCenterLinearLayout().addView(noNetView, 0,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
			// 重新加载
			noNetView.findViewById(R$id.retry_btn).setOnClickListener(
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (checkNetWork())
							{
								networkRequests();
							}
						}
					});
		}
	}

	private void removeReloadViews()
	{

	}

	@Override
	public void onConnect(TANetWorkUtil.NetType type)
	{

	}

	@Override
	public void onDisConnect()
	{
	}

	/**
	 * 请求网络
	 * 
	 * @param reqEntity
	 *            请求参数
	 */
	protected void requestHttp(final ReqEntity reqEntity)
	{
		// Every early return posts what = -1 so an overriding handlerSwitch learns the request
		// ended; its arg1 is 0, which resultCheck ignores.
		if (reqEntity == null)
		{
			// 无请求参数
			mHandler.sendEmptyMessage(-1);
			return;
		}
		else if (reqEntity.isAutoUpdateList() && totalPages < p)
		{
			if (totalPages>0) {
				//数据加载完毕
				getMethod().showToast(getString(R$string.last_page));
			}
			// 自动更新
			mHandler.sendEmptyMessage(-1);
			return;
		}
		else if (entityHashMap.containsKey(reqEntity.getUid()))
		{
			// 请求参数已存在队列中
			mHandler.sendEmptyMessage(-1);
			return;
		}
		else
		{
			// 请求参数不存在，添加队列中
			entityHashMap.put(reqEntity.getUid(), reqEntity);
		}
		if (!checkNetWork())
		{// 断网
			// Unregistered so that a later retry with the same entity is not seen as a duplicate.
			entityHashMap.remove(reqEntity.getUid());
			if (reqEntity.isRequestRetry())
			{
				// 手动刷新
				showRequestFailureDialog(reqEntity);
			}
			if (showNoNetView)
			{
				showNoNetView();
			}
			mHandler.sendEmptyMessage(-1);
			return;
		}
		// Cleared before sending because the callbacks' stop() reads this flag and onDestroy sets
		// it.
		stop[0] = false;
		if (reqEntity.getProgressType() == ReqEntity.PROGRESSBAR)
		{
			startProgress(reqEntity.getProgressIndex());// 进度条加载
		}
		else if (reqEntity.getProgressType() == ReqEntity.PROGRESS_DIALOG)
		{
			// Counted before showing so stopProgressDialog hides the dialog only after the last
			// such request.
			dialogSize++;
			dialogUtil.startWaitingDialog();// 等待圈加载
		}
		else if (reqEntity.getProgressType() == ReqEntity.PROGRESS_POP)
		{
			popSize++;
			dialogUtil.startWaitingPop(false);// 弹出式加载
		}
		else if (reqEntity.getProgressType() == ReqEntity.NO_PROGRESS)
		{
			// 不做操作
		}
		if (showNoNetView)
		{
			removeReloadViews();
		}
		// 如果是post请求
		if ("post".equalsIgnoreCase(reqEntity.getType()))
		{
			// 请求网络
			FastHttp.ajax(reqEntity.getUrl(), reqEntity.getParams(),
					new AjaxCallBack()
					{
						public boolean stop()
						{
							return BaseFragment.this.stop[0];
						}
						public void callBack(ResponseEntity responseEntity)
						{
							BaseFragment.this.callBack(responseEntity,reqEntity);
						}
					});
		}
		else if ("webServer".equalsIgnoreCase(reqEntity.getType()))
		{
			// 请求网络
			FastHttp.ajaxWebServer(reqEntity.getUrl(),
					reqEntity.getMethod(), reqEntity.getParams(),
					new AjaxCallBack()
					{
						public void callBack(ResponseEntity responseEntity)
						{
							BaseFragment.this.callBack(responseEntity,reqEntity);
						}
						
						public boolean stop() {
							return BaseFragment.this.stop[0];
						}
					});
		}
	}
	
	/**
	 * 请求网络回调
	 * @param responseEntity
	 * @param reqEntity
	 */
	private void callBack(ResponseEntity responseEntity,final ReqEntity reqEntity){
		// 从队列中删除
		if (entityHashMap.containsKey(reqEntity.getUid()))
		{
			// Removing the uid first lets any branch below, including the retry dialog, send the
			// request again.
			entityHashMap.remove(reqEntity.getUid());
		}
		// Transport status 0 means success, 2 network failure, 5 timeout; anything else maps to
		// arg1 101.
		int state = responseEntity.getStatus();
		if (state == 0)
		{
			// 网络访问成功
			if (reqEntity.isAutoParse())
			{
				// 自动解析返回结果
				String json = responseEntity.getContentAsString();
				HashMap<String, Object> infoMap = JsonUtil
						.parseJson(json);
				// The server's status field: 0 success, 1 failure with a message, anything else
				// maps to arg1 102.
				int status = getMethod().getMapStatus(infoMap,
						"status"); // 返回结果状态
				Message msg = mHandler.obtainMessage();
				// 解析成功
				if (status == 0)
				{// 0：成功 1：失败
					// resultCheck has no branch for 200, so success shows no toast by default.
					msg.arg1 = 200;
					if (reqEntity.isAutoUpdateList())
					{
						// 自动更新列表
						setTotalPages(autoUpdate.update(
								infoMap, data, adapter,
								getMethod()));
						// p advances only after a successful page, so a failed request retries the
						// same page.
						p++;// 页数自增
					}
					else
					{
						// For auto-updating lists, obj stays null and what stays 0.
						msg.obj = infoMap; // 不自动更新，直接返回map
						msg.what = reqEntity.getWhat();
					}
					
				}
				else if (status == 1) {
					// With -200, resultCheck toasts the server message; 105 carries the message
					// without a toast.
					if (reqEntity.isShowFailurePrompt()) {
						msg.arg1 = -200;
					}else{
						msg.arg1 = 105;
					}
					// Tries "msg", then "message", then "error" while the text found so far is
					// empty.
					String message = getMethod().getMapString(
							infoMap, "msg");
					if (message.length() == 0) {
						message = getMethod().getMapString(
								infoMap, "message");
					}
					if (message.length()==0) {
						message = getMethod().getMapString(
								infoMap, "error");
					}
					msg.obj = message;
					msg.what = reqEntity.getWhat();
				}
				else
				{
					// json解析异常
					msg.arg1 = 102;
					msg.what = reqEntity.getWhat();
				}
				mHandler.sendMessage(msg);
			}
			else
			{
				// 不自动解析，原始内容交给请求方的Handler
				Message msg = reqEntity.getHandler()
						.obtainMessage();
				// The raw body goes only to the entity's own Handler with arg1 0; mHandler and
				// resultCheck are not involved.
				msg.obj = responseEntity.getContentAsString();
				msg.arg1 = state;
				reqEntity.getHandler().sendMessage(msg);
			}
		}
		else if (state == 2)
		{
			// 网络访问失败
			Message msg = mHandler.obtainMessage();
			msg.arg1 = 99;
			// Called directly rather than through mHandler, so a handlerSwitch override does not
			// see transport failures.
			resultCheck(msg);
			if (reqEntity.isRequestRetry())
			{// 手动刷新
				showRequestFailureDialog(reqEntity);
			}
			if (showNoNetView)
			{
				showNoNetView();
			}
		}
		else if (state == 5)
		{
			// 网络请求超时
			Message msg = mHandler.obtainMessage();
			msg.arg1 = 100;
			resultCheck(msg);
			if (reqEntity.isRequestRetry())
			{// 手动刷新
				showRequestFailureDialog(reqEntity);
			}
			if (showNoNetView)
			{
				showNoNetView();
			}
		}
		else
		{
			// 网络访问异常
			Message msg = mHandler.obtainMessage();
			msg.arg1 = 101;
			resultCheck(msg);
			if (reqEntity.isRequestRetry())
			{
				// 手动刷新
				showRequestFailureDialog(reqEntity);
			}
		}
		// 结束加载框
		if (reqEntity.getProgressType() == ReqEntity.PROGRESSBAR)
		{
			// Each delayed stop decrements its counter, so an indicator shared by overlapping
			// requests stays until the last one finishes.
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					stopProgress();
				}
			}, 500);
		}
		else if (reqEntity.getProgressType() == ReqEntity.PROGRESS_DIALOG)
		{
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					stopProgressDialog();
				}
			}, 500);
		}
		else if (reqEntity.getProgressType() == ReqEntity.PROGRESS_POP)
		{
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					stopProgressPop();
				}
			}, 500);
		}
		else if (reqEntity.getProgressType() == ReqEntity.NO_PROGRESS)
		{
			// 不做任何操作
		}
	}

	/**
	 * adapter must be non-null; data is cleared in place rather than replaced.
	 */
	protected void resetFirstPage() {
		p = 1;
		data.clear();
		adapter.notifyDataSetChanged();
	}

	protected void showRequestFailureDialog(final ReqEntity reqEntity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R$string.request_failure));
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R$string.net_retry),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Sends the same entity again; its uid was already released.
						requestHttp(reqEntity);
						return;
					}
				});
		builder.setNegativeButton(getString(R$string.net_cancel),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						return;
					}
				});
		// Skipped while the activity is finishing, since its window can no longer host a dialog.
		if (!getActivity().isFinishing())
		{
			builder.show();
		}
	}

	/**
	 * 开始加载等待进度条
	 */
	public void startProgress(int index)
	{
		progressIsShow = true;
		// Every call raises the counter but adds the view once: two overlapping requests give 2,
		// and the bar stays until both stops have run.
		progressSize++;
		if (mActivity.getCenterLinearLayout().findViewById(progressId) == null)
		{
			View progressView = LayoutInflater.from(getActivity()).inflate(
					R$layout.progress_layout, null);
			progressView.setId(progressId);
			LinearLayout centerLL = mActivity.getCenterLinearLayout();
			centerLL.addView(progressView, index, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public void stopProgress()
	{
		progressSize--;
		// Clamped at 0 so that extra stop calls cannot delay hiding for later requests.
		if (progressSize <= 0)
		{
			progressSize = 0;
			View progressView = mActivity.getCenterLinearLayout()
					.findViewById(progressId);
			if (progressIsShow && progressView != null)
			{
				mActivity.getCenterLinearLayout().removeView(progressView);
				progressIsShow = false;
			}
		}
	}

	public void stopProgressDialog()
	{
		dialogSize--;
		if (dialogSize <= 0)
		{
			dialogSize = 0;
			dialogUtil.stop_WaitingDialog();
		}
	}

	public void stopProgressPop()
	{
		popSize--;
		if (popSize <= 0)
		{
			popSize = 0;
			dialogUtil.stopWaitingPop();
		}
	}

	/**
	 * 检查网络状态
	 * 
	 * @return
	 */
	protected boolean checkNetWork()
	{
		if (checkNetWork)
		{
			return Utility.isNetworkAvailable(getActivity())?true:false;
		}
		else
		{
			return true;
		}

	}

	/**
	 * 启动一个Activity 并且去除过渡动画
	 * 
	 * @param activity
	 * @param cls
	 */
	protected void startActivity(Activity activity,
			Class<? extends Activity> cls)
	{
		final Intent intent = new Intent(activity, cls);
		startActivity(intent);
		if (android.os.Build.VERSION.SDK_INT > 6)
		{// 2.0以上的sdk
			getActivity().overridePendingTransition(0, 0);
		}
	}

	/**
	 * 启动一个Activity 并且去除过渡动画
	 * 
	 * @param intent
	 */
	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		if (android.os.Build.VERSION.SDK_INT > 6)
		{// 2.0以上的sdk
			getActivity().overridePendingTransition(0, 0);
		}
	}

	/**
	 * 设置暂停网络加速监听，如需加载服务器图，再改为true
	 * 
	 * @param listview
	 */
	protected void setPauseOnScroll(AbsListView listview)
	{
		// Both pause flags are false, so images keep loading while scrolling and flinging.
		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader
				.getInstance(), false, false);
		listview.setOnScrollListener(listener);
	}

	/* 返回按钮 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		getActivity().finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set so that callbacks polling stop() see the fragment is destroyed; requestHttp clears
		// it again.
		stop[0] = true;
	}
	
	/**
	 * Requests in flight, keyed by uid; as a field initializer it is ready before any method runs.
	 */
	private HashMap<String, ReqEntity> entityHashMap = new HashMap<String, ReqEntity>();
}

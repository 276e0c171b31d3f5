package com.pelvevia.baby.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.pelvevia.baby.model.MessageInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HdMessageActivity extends Fragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	List<MessageInfo> mList = null;
	private HdMessageAdapter myListViewAdapter = null;
	private int page = 1;// 上拉加载时使用的页码
	private Activity mActivity = null;
	private RelativeLayout nodatalayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.activity_hdmassage, null);	
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {// 上拉加载
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {// 下拉刷新
		refreshTask();
	}

	// 下拉刷新任务
	public void refreshTask() {
		AbRequestParams params = RequestUtil.getRequestParams(mActivity);
		params.put("type", getMessageType());
		params.put("pageindex", "1");
		AbHttpUtil.getInstance(mActivity).post(
				"https://app.service.example/notification/systemservice", params,
				new PelveviaRequestListener(mActivity) {
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						YzLog.e("活动消息", obj.toString());
						List<MessageInfo> nList = new ArrayList<MessageInfo>();
						try {
							JSONArray array = obj.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								MessageInfo info = new MessageInfo();
								info.setTitle(object.getString("title"));
								info.setContent(object.getString("content"));
								info.setCreatetime(object.getString("createtime"));
								info.setImgurl(object.getString("imgurl"));
								info .setLinkurl(object.getString("linkurl"));
								info.setIsshare(object.getString("is_share"));
								info.setShareurl(object.getString("shareurl"));
								info.setShareimg(object.getString("shareimg"));
								info.setSharetitle(object.getString("sharetitle"));
								info.setSharecontent(object.getString("sharecontent"));
								info.setIsread(object.getString("is_read"));
								nList.add(info);
							}
							if (nList != null && nList.size() > 0) {
								mAbPullToRefreshView.setVisibility(View.VISIBLE);
								nodatalayout.setVisibility(View.GONE);
								mList.clear();
								mList.addAll(nList);
								page = 1;
								myListViewAdapter.notifyDataSetChanged();
								nList.clear();
							}
							if (mList.size() <= 0) {
								nodatalayout.setVisibility(View.VISIBLE);
							}
							mAbPullToRefreshView.onHeaderRefreshFinish();
						} catch (JSONException e) {
							mAbPullToRefreshView.onHeaderRefreshFinish();
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(mActivity, reason);
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

				});
	}

	// 上拉加载更多任务
	public void loadMoreTask() {
		AbRequestParams params = RequestUtil.getRequestParams(mActivity);
		params.put("type", getMessageType());
		params.put("pageindex", String.valueOf(page + 1));
		AbHttpUtil.getInstance(mActivity).post(
				"https://app.service.example/notification/systemservice", params,
				new PelveviaRequestListener(mActivity) {
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						List<MessageInfo> nList = new ArrayList<MessageInfo>();
						try {
							JSONArray array = obj.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								MessageInfo info = new MessageInfo();
								info.setTitle(object.getString("title"));
								info.setContent(object.getString("content"));
								info.setCreatetime(object.getString("createtime"));
								info.setImgurl(object.getString("imgurl"));
								info .setLinkurl(object.getString("linkurl"));
								info.setIsshare(object.getString("is_share"));
								info.setShareurl(object.getString("shareurl"));
								info.setShareimg(object.getString("shareimg"));
								info.setSharetitle(object.getString("sharetitle"));
								info.setSharecontent(object.getString("sharecontent"));
								info.setIsread(object.getString("is_read"));
								nList.add(info);
							}
							if (nList != null && nList.size() > 0) {
								mList.addAll(nList);
								page++;
								myListViewAdapter.notifyDataSetChanged();
								nList.clear();
							} else {
								Toast.makeText(mActivity, "数据加载完毕", Toast.LENGTH_SHORT).show();
							}
							mAbPullToRefreshView.onFooterLoadFinish();
						} catch (JSONException e) {
							mAbPullToRefreshView.onFooterLoadFinish();
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(mActivity, reason);
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("活动列表");
		MobclickAgent.onResume(mActivity);
		refreshTask();// 开启此fragment后进行刷新
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("活动列表");
		MobclickAgent.onPause(mActivity);
	}

	private void initView(View view) {
		mAbPullToRefreshView = (AbPullToRefreshView)view.findViewById(R.id.mPullRefreshView);
		mListView = (ListView)view.findViewById(R.id.mListView);
		nodatalayout = (RelativeLayout)view.findViewById(R.id.nodatalayout);
		// 设置监听器
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent in = new Intent(mActivity, WebViewUtilActivity.class);
				if (mList.get(position).getIsshare().length() > 0 && mList.get(position).getIsshare().equals("1")) {
					in.putExtra("isshowtitleright", "Y");
					in.putExtra("shareurl", mList.get(position).getShareurl());
					in.putExtra("shareimg", mList.get(position).getShareimg());
					in.putExtra("sharetitle",mList.get(position).getSharetitle());
					in.putExtra("sharecontent",mList.get(position).getSharecontent());
				}
				in.putExtra("title",mList.get(position).getTitle());
				in.putExtra("strurl", mList.get(position).getLinkurl());
				startActivity(in);
			}
		});
	}
	private void initData() {
		mList = new ArrayList<MessageInfo>();
		myListViewAdapter = new HdMessageAdapter(mActivity, mList);
		mListView.setAdapter(myListViewAdapter);
	}

	/** 消息类型：2 活动消息 */
	protected String getMessageType() {
		return "2";
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}

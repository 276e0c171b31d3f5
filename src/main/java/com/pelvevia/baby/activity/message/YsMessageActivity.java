/*
 * Shows a pull-to-refresh list of doctor messages fetched from a question-and-answer endpoint, and
 * opens a detail screen when an item is tapped. onCreateView inflates the layout, initView finds
 * the views and registers this fragment as the header and footer listener, and initData binds the
 * shared mList to the adapter. onResume calls refreshTask every time the fragment becomes visible,
 * which replaces the list with the server's result. loadMoreTask, called from the footer callback,
 * asks for the next page and appends it to the same list.
 */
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
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.discover.AnswerDetailActivity;
import com.pelvevia.baby.adapter.discover.AdapterAskDoctor;
import com.model.QuestionItem;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mList is the one list instance the adapter was built with, so both tasks change it in place and
 * then call notifyDataSetChanged rather than assigning a new list.
 */
public class YsMessageActivity extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	private Activity mActivity;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private RelativeLayout nodatalayout;
	List<QuestionItem> mList = null;
	private AdapterAskDoctor myListViewAdapter = null;
	/**
	 * loadMoreTask pre-increments this before sending it, so the first load-more asks for page 2
	 * and the second for page 3; refreshTask sends no page parameter at all.
	 */
	private int page = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.activity_ysmassage, null);
		// initView must run before initData, because initData sets the adapter on mListView, which
		// initView looks up.
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	public void refreshTask() {
		AbRequestParams params = RequestUtil.getRequestParams(mActivity);
		YzLog.e("医生消息params", params.getParamString().toString());
		AbHttpUtil.getInstance(mActivity).post("https://api.example/qanda/docservice", params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// A response is parsed only when the status is 200 and the body is
						// non-empty and not an HTML document; any other response just ends the
						// header animation and leaves the list unchanged.
						if (statusCode == 200 && !"".equals(content)
								 && null != content
								 && !content.startsWith("<!DOCTYPE")
								 ) {
							try {
								JSONObject obj = new JSONObject(content);
								YzLog.e("医生消息", obj.toString());
								// Only a ret value of "0" counts as success; any other value shows
								// the no-data layout.
								if(obj.getString("ret").equals("0")){
									List<QuestionItem> nList = new ArrayList<QuestionItem>();
									JSONArray array = obj.getJSONArray("return_data");
									// If any element lacks one of these keys, getString throws
									// JSONException and the whole batch is dropped in the catch
									// below.
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array.getJSONObject(i);
										QuestionItem info = new QuestionItem();
										info.content=object.getString("message");
										info.createDate=object.getString("createTime");
										info.docIco=object.getString("docIco");
										info.docID=object.getString("docID");
										info.docName=object.getString("docName");
										info.docTitle=object.getString("docTitle");
										info.newReply=object.getString("newReply");
										info.msgCount=object.getString("msgCount");
										nList.add(info);
									}
									// A non-empty result replaces the list contents by clearing
									// and refilling it; an empty result leaves the old items in
									// place.
									if (nList != null
											&& nList.size() > 0) {
										mAbPullToRefreshView.setVisibility(View.VISIBLE);
										nodatalayout.setVisibility(View.GONE);		
										mList.clear();
										mList.addAll(nList);
										myListViewAdapter.notifyDataSetChanged();
										nList.clear();
									}
									// The no-data layout appears only if the list is still empty
									// after the merge, for example on a first load that returned
									// no items.
									if (mList.size() <= 0) {
										nodatalayout.setVisibility(View.VISIBLE);
									}
									// Each branch, including the catch and the non-200 path, ends
									// the header refresh so the spinner stops.
									mAbPullToRefreshView.onHeaderRefreshFinish();
								}else{
									nodatalayout.setVisibility(View.VISIBLE);
									mAbPullToRefreshView.onHeaderRefreshFinish();
								}
							} catch (JSONException e) {
								
								e.printStackTrace();
								 mAbPullToRefreshView.onHeaderRefreshFinish();
							}
						} else {
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}

					}

				@Override
				public void onStart() {


				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {

					// On failure the response body itself is shown as the toast text.
					AbToastUtil.showToast(mActivity, content);
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}
			});
	}

	public void loadMoreTask() {
		AbRequestParams params = RequestUtil.getRequestParams(mActivity);
		// The counter advances before the request succeeds, so a failed or empty page is still
		// skipped on the next load.
		params.put("page", String.valueOf(++page));
		YzLog.e("aa--医生消息列表参数", params.getParamString().toString());
		AbHttpUtil.getInstance(mActivity).post("https://api.example/qanda/docservice", params, new PelveviaRequestListener(mActivity) {

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						List<QuestionItem> nList = new ArrayList<QuestionItem>();
						try {
							JSONArray array = obj.getJSONArray("return_data");
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								QuestionItem info = new QuestionItem();
								info.content=object.getString("message");
								info.createDate=object.getString("createTime");
								info.docIco=object.getString("docIco");
								info.docID=object.getString("docID");
								info.docName=object.getString("docName");
								info.docTitle=object.getString("docTitle");
								info.newReply=object.getString("newReply");
								info.msgCount=object.getString("msgCount");
								nList.add(info);
							}
							if (nList != null
									&& nList.size() > 0) {
								// New items go after the existing ones; nothing already shown is
								// removed.
								mList.addAll(nList);
								myListViewAdapter.notifyDataSetChanged();
								nList.clear();
							}else{
								// An empty page shows a "data finished loading" toast, and the
								// footer still finishes below.
								Toast.makeText(mActivity, "数据加载完毕", Toast.LENGTH_SHORT).show();
							}
							mAbPullToRefreshView.onFooterLoadFinish();
						
						} catch (JSONException e) {
							e.printStackTrace();
							mAbPullToRefreshView.onFooterLoadFinish();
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
		// The page name passed to onPageStart here matches the one passed to onPageEnd in onPause,
		// so the two calls pair up.
		MobclickAgent.onPageStart("医生消息列表");
		MobclickAgent.onResume(mActivity);
		// Reloading on every resume means the list is fetched again after returning from the
		// detail screen.
		refreshTask();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("医生消息列表");
		MobclickAgent.onPause(mActivity);
	}

	private void initView(View view) {
		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		mListView = (ListView) view.findViewById(R.id.mListView);
		nodatalayout = (RelativeLayout) view.findViewById(R.id.nodatalayout);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		// Footer loading is switched off here, so onFooterLoad is not expected to fire unless it
		// is enabled again.
		mAbPullToRefreshView.setLoadMoreEnable(false);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped position is used as a direct index into mList, the same list
						// the adapter displays.
						QuestionItem item = mList.get(position);
						Intent in = new Intent(mActivity,AnswerDetailActivity.class);
						in.putExtra("questionID", item.questionID);
						in.putExtra("docName", item.docName);
						in.putExtra("docID", item.docID);
						in.putExtra("content", item.content);
						in.putExtra("createDate", item.createDate);
						startActivity(in);
					}
				});
	}

	private void initData() {
		mList = new ArrayList<QuestionItem>();

		// The adapter receives the same mList reference that the tasks later mutate.
		myListViewAdapter = new AdapterAskDoctor(mActivity, mList,1,"");
		mListView.setAdapter(myListViewAdapter);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dp2px(int dpValue) {
		// applyDimension multiplies by the display density and the cast truncates, so 15 dp at
		// density 1.5 gives 22.5, which becomes 22 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, getResources().getDisplayMetrics());
	}

}

/*
 * Shows a paged list of doctor lectures with pull-to-refresh and load-more, and opens the lecture
 * screen for a tapped row. onCreate wires the list, the tap handler and both pull listeners, then
 * calls getList(true) for page 1. Each pull changes the shared page counter before calling
 * getList. getList's callback either replaces or appends rows in the shared list. On an empty or
 * failed load-more it steps page back, so the next pull asks for the same page again. The adapter
 * reads that same list, which is changed only inside the success callback and then notified.
 */
package com.pelvevia.baby.activity.discover.yishengjianzuo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.model.DoctorJianZuoInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部讲座（首页讲座的“更多”）：/video/albumlist 分页，下拉刷新、上拉加载；点一项打开讲座专辑。
 * 与 JianZuoScListActivity 同样的布局和行（DoctorJianZuoListAdapter），只是没有删除。
 */
public class DoctorJianZuoListActivity extends BaseActivity {

	private Context context;
	private List<DoctorJianZuoInfo> list = new ArrayList<DoctorJianZuoInfo>();
	private DoctorJianZuoListAdapter adapter;
	private AbPullToRefreshView pullView;
	/**
	 * Page number the next getList sends. It is moved before the request is made, so a load-more
	 * that fails or comes back empty must undo its increment.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_jianzuosclist);
		titleText.setText("医生讲座");
		context = this;
		ListView lv = (ListView) findViewById(R.id.myRecyclerView);
		adapter = new DoctorJianZuoListAdapter(context, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(context, DoctorJianZuoActivity.class);
				// Position indexes the shared list directly; this holds because the adapter was
				// built on this same list object.
				in.putExtra("video_id", list.get(position).getId());
				startActivity(in);
			}
		});
		pullView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		pullView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				page = 1;
				getList(true);
			}
		});
		pullView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				page++;
				getList(false);
			}
		});
		getList(true);
	}

	/**
	 * refresh true means the response replaces the list and the header spinner is closed; false
	 * means rows are appended and the footer spinner is closed.
	 */
	private void getList(final boolean refresh) {
		AbRequestParams params = RequestUtil.getRequestParams(context);
		params.put("page", page + "");
		AbHttpUtil.getInstance(context).post("https://api.service.example/video/albumlist", params,
				new PelveviaRequestListener(context) {
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						try {
							JSONArray arr = obj.getJSONArray("list");
							if (refresh) {
								// Clearing only after the response has arrived keeps the old rows
								// visible while a refresh is in flight.
								list.clear();
							}
							for (int i = 0; i < arr.length(); i++) {
								JSONObject o = arr.getJSONObject(i);
								DoctorJianZuoInfo info = new DoctorJianZuoInfo();
								info.setId(o.getString("id"));
								info.setTitle(o.getString("title"));
								info.setDoc_id(o.getString("doc_id"));
								info.setDoc_name(o.getString("doc_name"));
								info.setDoc_ico(o.getString("doc_ico"));
								info.setDoc_department(o.getString("doc_department"));
								info.setDoc_hospital(o.getString("doc_hospital"));
								info.setDoc_jobtitle(o.getString("doc_jobtitle"));
								info.setIs_share(o.getString("is_share"));
								info.setShareurl(o.getString("shareurl"));
								info.setShareimg(o.getString("shareimg"));
								info.setSharetitle(o.getString("sharetitle"));
								info.setSharecontent(o.getString("sharecontent"));
								info.setStatus(o.getString("status"));
								info.setIs_hot(o.getString("is_hot"));
								info.setIs_new(o.getString("is_new"));
								list.add(info);
							}
							// An empty page past the first means the end was reached, so page
							// steps back to the last page that had data. Example: pages 1 to 3 are
							// loaded, load-more asks for page 4 and gets nothing, and page returns
							// to 3.
							if (arr.length() == 0 && page > 1) {
								page--;
							}
							adapter.notifyDataSetChanged();
							// The empty placeholder shows only when no rows remain after this
							// response, for example when a refresh returns zero items.
							findViewById(R.id.nodatalayout).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						// Only a load-more raised page, so only a load-more is undone; a failed
						// refresh leaves page at 1.
						if (!refresh) {
							page--;
						}
						Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs once the request ends, so the spinner that matches this request's
						// kind is stopped after both success and failure.
						if (refresh) {
							pullView.onHeaderRefreshFinish();
						} else {
							pullView.onFooterLoadFinish();
						}
					}
				});
	}
}

/*
 * Shows the history of one measurement type, chosen by the "typeid" extra, as a chart page in a
 * WebView plus a list of readings grouped by day. getData posts the type and page number, groups
 * the returned readings by the part of their "date" string before the first space, merges them
 * into the shared dateList and sorts it in descending string order of the day before refreshing
 * the adapter. Releasing a touch with the chart scroll view at its bottom requests the next page.
 * Adapter callbacks either open a time-type chooser, whose result reaches editData through
 * onActivityResult, or confirm a delete. Both address a reading by its day position and its index
 * within that day.
 */
package com.pelvevia.baby.activity.datainput;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.record.DataDetailAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.MonitorData;
import com.pelvevia.baby.model.MonitorDataL;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体征历史详情
 * 
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class DataDetailActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private Context context;
	private String typename;
	private DataDetailAdapter adapter;
	// Read from the intent. getUrl uses it to pick the chart path, and it is sent as "type" to the
	// list and edit requests. Value 3 hides the chart, and value 5 makes parsing also read
	// time_type fields.
	private int typeid = 0;
	// One-based page sent with each list request. It is incremented before loading more and
	// decremented on failure, so the failed page is requested again next time.
	private int pageIndex = 1;
	private ListView mListView = null;
	// One MonitorDataL per day, passed to the adapter. Every change below is followed by
	// notifyDataSetChanged and a list height recompute.
	private List<MonitorDataL> dateList = new ArrayList<MonitorDataL>();
	private String refreshOrLoad = "refresh";

	// String flag set to "true" once a page comes back empty. After that, the scroll listener
	// shows a toast instead of requesting another page.
	private String isNoLoad = "false";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_datadetail);
		context = this;
		typeid = this.getIntent().getExtras().getInt("typeid");
		typename = this.getIntent().getExtras().getString("typename");
		titleText.setText(typename + "详情");
		// initView must run first, because the getData callback uses adapter and mListView.
		initView();
		getData();
	}

	private WebView dataChartWebView;
	private ScrollView scrollViewChart;

	/** 初始化控件 */
	private void initView() {
		dataChartWebView = (WebView) this.findViewById(R.id.dataChartWebView);
		// JavaScript must be on for the page script injected in onPageFinished, which calls back
		// through the "local_obj" name registered here.
		dataChartWebView.getSettings().setJavaScriptEnabled(true);
		dataChartWebView.addJavascriptInterface(new InJavaScriptLocalObj(),
				"local_obj");

		// Together these scale the chart page to fit the WebView width.
		dataChartWebView.getSettings().setUseWideViewPort(true);
		dataChartWebView.getSettings().setLoadWithOverviewMode(true);

		mListView = (ListView) this.findViewById(R.id.mListView);
		nodatalayout = (RelativeLayout) findViewById(R.id.nodatalayout);
		scrollViewChart = (ScrollView) findViewById(R.id.scrollView_chart);
		// Callbacks receive position, an index into dateList (one day), and index, the reading
		// within that day's list.
		adapter = new DataDetailAdapter(context, dateList,
				new DataDetailAdapter.InterClick() {

					@Override
					public void eidtCanbie(int position, int index) {
						// position and index go out with the chooser and come back in its result,
						// so onActivityResult can edit the same reading. Request code 101 is
						// matched there.
						Intent intent = new Intent(context,
								TimeTypeChooseActivity.class);
						String timetype = dateList.get(position)
								.getMonitorDatas().get(index).getTimeType();
						intent.putExtra("defaultValue", timetype);
						intent.putExtra("position", position);
						intent.putExtra("index", index);
						startActivityForResult(intent, 101);
					}

					@Override
					public void delete(final int position, final int index) {
						// The delete request is only sent from the positive button; the negative
						// button just dismisses the dialog.
						AlertDialog dialog = new AlertDialog.Builder(context)
								.setTitle("温馨提示").setMessage("是否确定删除?")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										deleteData(position, index);
									}
								}).setNegativeButton("取消", null).create();
						dialog.show();
					}
				});
		mListView.setAdapter(adapter);
		// Fixes the list height from its rows. It is repeated after each data change so the height
		// follows the row count.
		ViewUtil.setListViewHeightBasedOnChildren(mListView);

		// Bottom test: content height <= view height + scroll offset. For example, content 2000,
		// view 800 and scrollY 1200 gives 2000 <= 2000, so the next page loads. Returning false
		// leaves the event to the ScrollView, so normal scrolling still works.
		scrollViewChart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 抬起手指且已滚动到底部
				// getMeasuredHeight:获取的是内容的总高度
				// getScrollY:获取当前滚动条的位置
				if (event.getAction() == MotionEvent.ACTION_UP
						&& scrollViewChart.getChildAt(0).getMeasuredHeight() <= scrollViewChart
								.getHeight() + scrollViewChart.getScrollY()) {
					//加载更多
					YzLog.e("aa套餐底部------------------3",
							dateList.size() + "  ss");
					// No paging is attempted until a page has produced at least one day.
					if (dateList.size() > 0) {
						if (isNoLoad.equals("true")) {
							Toast.makeText(context, "没有更多数据",
									Toast.LENGTH_SHORT).show();
						} else {

							pageIndex++;
							getData();
						}
					}
				}
				return false;
			}
		});

		// One dialog is shared by every page load in this WebView: it is shown on page start and
		// dismissed on page finish.
		final LoadingDialog dialog = new LoadingDialog(context, "正在加载...");
		dataChartWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				dialog.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dialog.dismiss();
				super.onPageFinished(view, url);
				// After each page finishes, the page's html markup is passed to showSource, which
				// checks it for a logged-out response.
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
						+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Load errors are shown as "code/description".
				Toast.makeText(context,
						errorCode + "/" + description, Toast.LENGTH_LONG).show();
			}
		});

		// Type 3 has no chart, so no chart request is made.
		if (typeid == 3) {// 餐别信息没有chart
			dataChartWebView.setVisibility(View.GONE);
		} else {
			dataChartWebView.setVisibility(View.VISIBLE);
			requestChart();
		}
	}

	// Builds the full address from the type's path. An empty path (type 3 or any unmapped type)
	// hides the WebView instead of loading.
	private void requestChart() {
		String url = RequestUtil.getRequestUrl(context, getUrl(typeid));
		if (getUrl(typeid).length() <= 0) {
			dataChartWebView.setVisibility(View.GONE);
		} else {
			dataChartWebView.loadUrl(url);
		}
	}

	// Maps a type id to its chart path. Ids with no case, such as 4 or 10, return "" just like 3.
	private String getUrl(int typeid) {
		String url = "";
		switch (typeid) {
		case 1:
			url = "measuredata/mamaWeightChart";
			break;
		case 2:
			url = "measuredata/babyWeightChart";
			break;
		case 3:
			// 餐别信息没有chart
			url = "";
			break;
		case 5:
			url = "measuredata/bloodGlucoseChart";
			break;
		case 6:
			url = "measuredata/fetalMoveChart";
			break;
		case 7:
			url = "measuredata/babyHeightChart";
			break;
		case 8:
			url = "measuredata/babyHeadChart";
			break;
		case 9:
			url = "measuredata/bloodPressureChart";
			break;
		case 11:
			url = "measuredata/sportChart";
			break;

		default:
			break;
		}
		return url;
	}

	// Requests one page and merges it into dateList rather than replacing it. Callers wanting a
	// fresh list must clear dateList first, as editData does.
	private void getData() {
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("type", typeid + "");
		params.put("page", pageIndex + "");
		YzLog.e("aa-体征历史详情参数", params.getParamString().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.service.example/measuredata/getdata", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Rolls back the page increment so a retry asks for the same page. Page 1
						// is never decremented.
						if (pageIndex > 1) {
							pageIndex--;
						}
						Toast.makeText(context, "连接超时请稍后重试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {
						YzLog.e("aa-体征历史详情信息", t.toString());
						try {
							JSONObject jsonObject = new JSONObject(
									t.toString());
							// ret "0" is success, "4" sends the user to login with exit "Y", and
							// anything else shows the server message. A missing key throws
							// JSONException, which is handled in the catch below.
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");

							if ("0".equals(ret)) {
								JSONArray list = jsonObject.getJSONArray("list");

								ArrayList<MonitorData> mList = new ArrayList<MonitorData>();
								List<String> strlist = new ArrayList<String>();
								for (int i = 0; i < list.length(); i++) {
									JSONObject jsonObject2 = list
											.getJSONObject(i);
									String type = jsonObject2.getString("type");
									String dataid = jsonObject2
											.getString("dataid");
									String value = jsonObject2
											.getString("value");
									String dateTime = jsonObject2
											.getString("date");
									String unit = jsonObject2.getString("unit");
									String status = jsonObject2
											.getString("status");
									String input_type = jsonObject2
											.getString("input_type");

									// For a value "A B", date becomes "A". A value without a space
									// adds nothing to strlist, and in the grouping below its date
									// stays "", so it joins no day.
									String date = "";
									if (dateTime.contains(" ")) {
										date = dateTime.split(" ")[0]
												.toString();
										strlist.add(date);
									}
									MonitorData monitorData = new MonitorData();
									monitorData.setType(type);
									monitorData.setDataid(dataid);
									monitorData.setValue(value);
									monitorData.setUnit(unit);
									monitorData.setStatus(status);
									monitorData.setDate(dateTime);
									// Only type 5 responses are read for time_type and
									// time_type_name; for other types these stay unset.
									if (typeid == 5) {
										String time_type = jsonObject2
												.getString("time_type");
										String time_type_name = jsonObject2
												.getString("time_type_name");
										monitorData.setTimeType(time_type);
										monitorData
												.setTimeTypeName(time_type_name);
									}
									monitorData.setInputType(input_type);
									mList.add(monitorData);
								}

								// List 去重
								HashSet<String> h = new HashSet<String>(strlist);
								strlist.clear();
								strlist.addAll(h);

								// For each distinct day, every reading is scanned, and matching
								// ones are copied with only the time part as their date. Each day
								// in strlist came from some reading, so dayList always gets at
								// least one entry.
								for (int i = 0; i < strlist.size(); i++) {
									MonitorDataL dataL = new MonitorDataL();
									dataL.setDate(strlist.get(i));
									ArrayList<MonitorData> dayList = new ArrayList<MonitorData>();
									for (int j = 0; j < mList.size(); j++) {
										String dateTime = mList.get(j)
												.getDate();
										String date = "";
										String time = "";
										if (dateTime.contains(" ")) {
											String[] split = dateTime
													.split(" ");
											date = split[0].toString();
											// Only the first two space-separated parts are used;
											// anything after the time is ignored.
											time = split[1].toString();
										}
										if (strlist.get(i).equals(date)) {
											MonitorData monitorData = new MonitorData();
											monitorData.setType(mList.get(j)
													.getType());
											monitorData.setDataid(mList.get(j)
													.getDataid());
											monitorData.setValue(mList.get(j)
													.getValue());
											monitorData.setUnit(mList.get(j)
													.getUnit());
											monitorData.setStatus(mList.get(j)
													.getStatus());
											monitorData.setDate(time);
											monitorData.setTimeType(mList
													.get(j).getTimeType());
											monitorData.setTimeTypeName(mList
													.get(j).getTimeTypeName());
											monitorData.setInputType(mList
													.get(j).getInputType());
											dayList.add(monitorData);
											dataL.setMonitorDatas(dayList);
										}

									}
									// A day already present from an earlier page gets the new
									// readings appended, so a day spanning two pages shows as one
									// group.
									MonitorDataL existing = null;
									for (MonitorDataL d : dateList) {
										if (strlist.get(i).equals(d.getDate())) {
											existing = d;
											break;
										}
									}
									if (existing != null) {
										existing.getMonitorDatas().addAll(dayList);
									} else {
										dateList.add(dataL);
									}
								}

								// Sorting ascending by date string and then reversing gives
								// descending order. This matches date order only when the strings
								// sort like dates.
								SortClass sortClass = new SortClass();
								Collections.sort(dateList, sortClass);
								Collections.reverse(dateList);

								// An empty page marks the end of data and stops further
								// scroll-triggered loads.
								if (list.length() <= 0) {
									Toast.makeText(context, "没有更多数据",
											Toast.LENGTH_SHORT).show();
									isNoLoad = "true";
								}

								YzLog.e("aaa dateList", dateList.size() + "");
								adapter.notifyDataSetChanged();
								ViewUtil.setListViewHeightBasedOnChildren(mListView);
							} else if ("4".equals(ret)) {// 掉线
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								Intent in = new Intent(context,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, "连接超时请稍后重试",
									Toast.LENGTH_SHORT).show();
						}

					}

				});
	}

	/* 编辑 */
	private void editData(final int position, final int index, final String val) {
		// val comes from the chooser as "id,name". Without a comma, id stays "" and is sent as
		// timeType.
		String id = "";
		if (val.contains(",")) {
			id = val.split(",")[0].toString();
		}
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("type", "" + typeid);
		params.put("timeType", id);
		params.put("dataID",
				dateList.get(position).getMonitorDatas().get(index).getDataid());
		YzLog.e("aa-更改体征历史详情参数", params.getParamString().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.service.example/measuredata/editdata", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
					}

					@Override
					public void onSuccess(Object t) {
						YzLog.e("aa-更改体征历史详情信息", t.toString());
						try {
							JSONObject jsonObject = new JSONObject(
									t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							if ("0".equals(ret)) {
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								// The row is updated locally. Then the list is cleared and page 1
								// is fetched again, so the display ends up showing the server's
								// data.
								if (val.contains(",")) {
									String[] split = val.split(",");
									String id = split[0].toString();
									String name = split[1].toString();
									dateList
											.get(position)
											.getMonitorDatas()
											.get(index)
											.setTimeType(id);

									dateList.get(position).getMonitorDatas()
											.get(index).setTimeTypeName(name);
								}
								adapter.notifyDataSetChanged();
								ViewUtil.setListViewHeightBasedOnChildren(mListView);
								refreshOrLoad = "refresh";
								pageIndex = 1;
								// Clearing first matters, because getData merges into whatever
								// dateList already holds.
								dateList.clear();
								adapter.notifyDataSetChanged();
								getData();
							} else if ("4".equals(ret)) {// 掉线
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								Intent in = new Intent(context,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, "连接超时请稍后重试",
									Toast.LENGTH_SHORT).show();
						}

					}

				});

	}

	//删除
	private void deleteData(final int position, final int index) {
		AbRequestParams params = RequestUtil.getRequestParams(context);
		// Type 9 is sent as 109 for deletion; all other types are sent unchanged.
		if (Integer.valueOf(dateList.get(position).getMonitorDatas().get(index)
				.getType()) == 9) {
			params.put("type", 109 + "");
		} else {
			params.put("type", dateList.get(position).getMonitorDatas()
					.get(index).getType());
		}

		params.put("dataID",
				dateList.get(position).getMonitorDatas().get(index).getDataid());

		YzLog.e("aa删除体征参数", params.getParamString().toString());
		AbHttpUtil httpUtil = AbHttpUtil.getInstance(context);
		httpUtil.post("https://app.service.example/measuredata/deldata", params,
				new PelveviaRequestListener(context) {
					// The dialog is created with the listener and is shown and dismissed by
					// onStart and onFinish, so it covers both success and failure.
					LoadingDialog dialog = new LoadingDialog(DataDetailActivity.this.context, "正在删除...");

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						AbToastUtil.showToast(DataDetailActivity.this.context, "删除成功");
						// The chart is reloaded so it reflects the removed reading.
						requestChart();
						// Uses the position and index captured when the dialog opened, so dateList
						// must not have changed meanwhile. A day left with no readings is removed
						// so no empty group remains.
						dateList.get(position).getMonitorDatas()
								.remove(dateList.get(position).getMonitorDatas().get(index));
						if (dateList.get(position).getMonitorDatas().size() <= 0) {
							dateList.remove(position);
						}

						adapter.notifyDataSetChanged();
						ViewUtil.setListViewHeightBasedOnChildren(mListView);
					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(DataDetailActivity.this.context, reason);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled choosers and results without data are ignored. position and index are the ones
		// sent out in eidtCanbie.
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			String val = data.getExtras().getString("value");
			int position = data.getExtras().getInt("position");
			int index = data.getExtras().getInt("index");
			YzLog.e("aaa餐别", val + "  position=" + position);
			editData(position, index, val);
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		refreshOrLoad = "load";
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshOrLoad = "refresh";
		pageIndex = 1;
		getData();
	}

	private RelativeLayout nodatalayout;

	// Its method is called from page script on a WebView background thread. That is why the toast
	// is posted with runOnUiThread, and why the annotation is needed for the method to be visible
	// to the script.
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			YzLog.e("html", "====>html=" + html);
			// The logged-out check is a plain substring match of "ret":"4" anywhere in the page
			// markup.
			if (html.contains("\"ret\":\"4\"")) {// 掉线
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "您已掉线,请重新登录！", Toast.LENGTH_SHORT).show();
					}
				});
				Intent in = new Intent(context, LoginActivity.class);
				// CLEAR_TOP removes activities above an existing login activity in the task, if
				// there is one.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.putExtra("exit", "Y");
				startActivity(in);
			}
		}
	}

	// Raw comparator that casts both arguments to MonitorDataL and orders them by their date
	// strings.
	class SortClass implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			MonitorDataL m1 = (MonitorDataL) o1;
			MonitorDataL m2 = (MonitorDataL) o2;

			return m1.getDate().compareTo(m2.getDate());
		}

	}

}

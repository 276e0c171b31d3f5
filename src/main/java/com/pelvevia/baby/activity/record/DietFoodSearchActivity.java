/*
 * Lets the user search for foods to add to a diet record, showing one of four lists: popular foods
 * for a city, saved search history, type-ahead suggestions and full search results. The three
 * remote lists come from one endpoint, chosen by get_type ("city" or "find") and a page number.
 * Each response is parsed into NutriInfo items that pass through a per-page buffer into an
 * accumulated list handed to an IngredientSearchAdapter. The three lists share one pageIndex,
 * pageCount and isLoading, so each new query or city change resets paging to page 1 before
 * requesting. An item's add action opens DialogFoodChooseActivity (request 102), a confirmed
 * choice ends this screen with RESULT_OK, and request 101 picks the city for the popular list.
 */
package com.pelvevia.baby.activity.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.nutrition.IngredientSearchAdapter;
import com.pelvevia.baby.adapter.nutrition.IngredientSearchAdapter.onAddShowDialog;
import com.pelvevia.baby.adapter.record.SearchHistoryListAdapter;
import com.pelvevia.baby.customview.ClearEditText;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.xlistview.XListView;
import com.pelvevia.baby.customview.xlistview.XListView.IXListViewListener;
import com.model.NutriInfo;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索食材
 */
public class DietFoodSearchActivity extends BaseActivity implements
		OnClickListener {
	private Context context;
	private LoadingDialog dialog;
	private XListView xlvResult;
	/**
	 * Calorie message from the msg_90kcal field of the latest successful response; passed to every
	 * adapter along with its items.
	 */
	private String msg_kcal = "";
	private IngredientSearchAdapter adapter;
	private ClearEditText etSearch;
	private String name;
	/**
	 * Items parsed from the latest result page only; cleared before each request and then appended
	 * into nutriInfos, which holds every page shown in xlvResult.
	 */
	private ArrayList<NutriInfo> nutriInfo;
	private ArrayList<NutriInfo> nutriInfos;
	/**
	 * Paging state shared by the result, popular and suggestion lists: pageIndex is the page to
	 * request, pageCount the server's page total, and isLoading blocks a second load-more until
	 * loadDone or a failure callback clears it.
	 */
	private int pageIndex = 1;
	private int pageCount = 1;
	private boolean isLoading = false;
	private boolean isLoadmore = false;
	private LinearLayout linearSetting;
	private TextView tvSetSlogon;
	private TextView tvSet;
	/**
	 * Popular-list pair: nutriInfosHot accumulates all loaded pages for adapterHot, while
	 * nutriInfoHot holds just the page being parsed.
	 */
	private ArrayList<NutriInfo> nutriInfosHot;
	private ArrayList<NutriInfo> nutriInfoHot;
	private IngredientSearchAdapter adapterHot;
	private LinearLayout linearHistory;
	private ListView lvHistory;
	private LinearLayout linearSearchLayer;
	private SharedPreferences preferences;
	/**
	 * Search terms kept in SharedPreferences; being a Set, a repeated term is stored once and the
	 * order is not the order of searching.
	 */
	private Set<String> setList;
	/**
	 * Array snapshot of setList rebuilt by getHistory; the history adapter and its click handler
	 * index into it by position.
	 */
	private String[] historyData;
	private SearchHistoryListAdapter historyAdapter;
	private XListView lvHot;
	/**
	 * Taken from the starting Intent and only passed on, to the adapters and to
	 * DialogFoodChooseActivity.
	 */
	private String insertTime;
	private String mtid;
	/**
	 * "true" while tapping the search box should show history, "false" once a suggestion or search
	 * reply has been applied.
	 */
	private String isShowHistory = "true";
	/**
	 * Counter tagging suggestion requests; only the reply whose tag still equals the counter is
	 * applied.
	 */
	private int lianxiangSeq = 0;
	private LinearLayout linearLianxiang;
	private XListView lvLianxiang;
	/**
	 * Suggestion-list pair: nutriInfosLianxiang is given to adapterLianxiang across pages,
	 * nutriInfoLianxiang is the page being parsed.
	 */
	private ArrayList<NutriInfo> nutriInfosLianxiang;
	private ArrayList<NutriInfo> nutriInfoLianxiang;
	private IngredientSearchAdapter adapterLianxiang;
	/**
	 * Footer row that clears all history; attached to lvHistory only while history exists.
	 */
	private View viewClearHistory;

	/**
	 * Reads mtid and insertTime before initView, because initView passes them into the adapters,
	 * then loads page 1 of the popular list for the shown city.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet_search);
		context = this;
		mtid = getIntent().getStringExtra("mtid");
		insertTime = getIntent().getStringExtra("insertTime");
		dialog = new LoadingDialog(context, "正在加载...");
		initView();
		pageIndex = 1;
		pageCount = 1;
		requestHot();
	}

	/**
	 * Binds views, restores history and the city label, and wires the three paged lists, the
	 * history list and the search box; the label is set before the adapters are built because each
	 * adapter receives its text at construction.
	 */
	private void initView() {
		// Mode 0 is MODE_PRIVATE.
		preferences = getSharedPreferences("guideOtherSearchHistory", 0);
		setList = getHistorySet();
		TextView btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		etSearch = (ClearEditText) findViewById(R.id.et_search);
		etSearch.setFocusable(true);
		etSearch.setOnClickListener(this);
		linearSearchLayer = (LinearLayout) findViewById(R.id.linear_search_layer);
		linearSetting = (LinearLayout) findViewById(R.id.linear_search_setting);
		tvSetSlogon = (TextView) findViewById(R.id.tv_setting_slogan);
		tvSet = (TextView) findViewById(R.id.tv_setting);
		viewClearHistory = LayoutInflater.from(this).inflate(
				R.layout.view_search_clear_history, null);
		viewClearHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empties history in memory and in storage, rebuilds the now empty array for the
				// adapter and drops this footer.
				setList.clear();
				Editor editor = preferences.edit();
				editor.remove("history");
				editor.commit();
				getHistory();
				historyAdapter.setData(historyData);
				lvHistory.removeFooterView(viewClearHistory);
			}
		});
		linearHistory = (LinearLayout) findViewById(R.id.linear_search_history);
		linearLianxiang = (LinearLayout) findViewById(R.id.linear_search_lianxiang);
		lvHistory = (ListView) findViewById(R.id.listview_diet_history);
		lvHot = (XListView) findViewById(R.id.listview_diet_hot);
		lvLianxiang = (XListView) findViewById(R.id.listview_diet_lianxiang);
		xlvResult = (XListView) findViewById(R.id.xlistview_diet_search_result);
		linearSearchLayer.setVisibility(View.VISIBLE);
		xlvResult.setVisibility(View.GONE);
		lvHot.setVisibility(View.VISIBLE);
		linearHistory.setVisibility(View.GONE);
		linearLianxiang.setVisibility(View.GONE);

		// A remembered city chosen earlier in SetCityActivity wins over the located one; a located
		// city has 市 removed, or 省 only when 市 is absent, so "杭州市" becomes "杭州". With neither, the
		// label reads 设置 and requestHot sends that text as city_name.
		String city = PelveviaSharedUtil.getCity(context, "city");
		String cityRemember = PelveviaSharedUtil.getSearchCity(context,
				"cityRemember");

		if (city != null && !"".equals(city)) {

			tvSetSlogon.setText("周边大家都在搜");
			if (cityRemember != null && !"".equals(cityRemember)) {
				tvSet.setText(cityRemember);
			} else {
				if (city.contains("市")) {
					city = city.replace("市", "");
				} else if (city.contains("省")) {
					city = city.replace("省", "");
				}
				tvSet.setText(city);
			}

		} else {
			if (cityRemember != null && !"".equals(cityRemember)) {
				tvSetSlogon.setText("周边大家都在搜");
				tvSet.setText(cityRemember);
			} else {
				tvSetSlogon.setText("添加当前位置信息，定位当地热门食材");
				tvSet.setText("设置");
			}
		}
		tvSet.setOnClickListener(this);

		nutriInfo = new ArrayList<NutriInfo>();
		nutriInfos = new ArrayList<NutriInfo>();
		nutriInfosHot = new ArrayList<NutriInfo>();
		nutriInfosLianxiang = new ArrayList<NutriInfo>();
		nutriInfoHot = new ArrayList<NutriInfo>();
		nutriInfoLianxiang = new ArrayList<NutriInfo>();
		nutriInfo.clear();
		nutriInfos.clear();
		nutriInfosHot.clear();
		nutriInfosLianxiang.clear();
		nutriInfoHot.clear();
		nutriInfoLianxiang.clear();
		adapter = new IngredientSearchAdapter(context, nutriInfos,
				"dietSearch", insertTime, mtid, tvSet.getText().toString(), new onAddShowDialog() {
					@Override
					public void addShowDialog(NutriInfo nutriInfo) {
						showAddFoodDialog(nutriInfo);
					}
		});
		xlvResult.setAdapter(adapter);
		xlvResult.setPullLoadEnable(true);
		// Pull-to-refresh is off; only load-more at the bottom fetches further pages.
		xlvResult.setPullRefreshEnable(false);
		xlvResult.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
			}
		});
		xlvResult.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				if (!isLoading) {
					isLoadmore = true;
					pageIndex += 1;
					isLoading = true;
					startLoadMore("result");
				}
			}
		});

		adapterHot = new IngredientSearchAdapter(context, nutriInfosHot,
				"dietSearch", insertTime, mtid, tvSet.getText().toString(), new onAddShowDialog() {
					@Override
					public void addShowDialog(NutriInfo nutriInfo) {
						showAddFoodDialog(nutriInfo);
					}
		});
		lvHot.setAdapter(adapterHot);
		lvHot.setPullLoadEnable(true);
		lvHot.setPullRefreshEnable(false);
		lvHot.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Same load-more guard as the result list, fetching the next popular page for the
				// current city label.
				if (!isLoading) {
					isLoadmore = true;
					pageIndex += 1;
					isLoading = true;
					startLoadMore("hot");
				}

			}
		});

		// 联想适配器
		adapterLianxiang = new IngredientSearchAdapter(context,
				nutriInfosLianxiang, "dietSearch", insertTime, mtid,
				tvSet.getText().toString(), new onAddShowDialog() {
					@Override
					public void addShowDialog(NutriInfo nutriInfo) {
						showAddFoodDialog(nutriInfo);
					}
		});
		lvLianxiang.setAdapter(adapterLianxiang);
		lvLianxiang.setPullLoadEnable(true);
		lvLianxiang.setPullRefreshEnable(false);
		lvLianxiang.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Same guard, fetching the next suggestion page for the current box text.
				if (!isLoading) {
					isLoadmore = true;
					pageIndex += 1;
					isLoading = true;
					startLoadMore("lianxiang");
				}
			}
		});

		// 历史记录
		getHistory();
		historyAdapter = new SearchHistoryListAdapter(context, historyData);

		if (setList.size() > 0) {
			lvHistory.addFooterView(viewClearHistory);
		} else {
			lvHistory.removeFooterView(viewClearHistory);
		}
		lvHistory.setAdapter(historyAdapter);
		// Transparent selector, so tapped history rows show no highlight.
		lvHistory.setSelector(new ColorDrawable(0));
		lvHistory.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Footer rows report id -1, so this skips the clear-history row. A term tap fills
				// the box, puts the cursor at its end and runs a full search.
				if (id > -1) {
					int i = (int) id;
					etSearch.setText(historyData[position]);
					etSearch.setSelection(historyData[position].length());

					etToSearch();
				}
			}
		});
		etSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard's search key runs a full search; returning false leaves the event
				// to the editor's default handling too.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					etToSearch();
				}
				return false;
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			int l = 0, location = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit that leaves text restarts suggestions at page 1 with emptied lists so
				// old matches are not mixed in; an emptied box switches to the history panel. A
				// history tap's setText also lands here and fires a suggestion request, but
				// etToSearch then bumps lianxiangSeq, so that reply is dropped.
				if (s.toString().length() > 0) {
					pageIndex = 1;
					pageCount = 1;
					nutriInfoLianxiang.clear();
					nutriInfosLianxiang.clear();
					adapterLianxiang.setData(nutriInfosLianxiang, msg_kcal);
					requestLianxiang(String.valueOf(s).trim());
				} else if (s.toString().length() == 0) {
					xlvResult.setVisibility(View.GONE);
					linearSearchLayer.setVisibility(View.VISIBLE);
					lvHot.setVisibility(View.GONE); // 隐藏热门
					linearHistory.setVisibility(View.VISIBLE);
					linearLianxiang.setVisibility(View.GONE);
					isShowHistory = "true";
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				l = s.length();
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() <= l) {
					location = s.toString().length();
				}
			}
		});
	}

	/**
	 * Starts DialogFoodChooseActivity with the food, the record extras and the current city label;
	 * request code 102 is handled in onActivityResult.
	 */
	private void showAddFoodDialog(NutriInfo nutriInfo) {
		Intent intent = new Intent(context, DialogFoodChooseActivity.class);
		intent.putExtra("mtid", mtid);
		intent.putExtra("in_city", tvSet.getText().toString());
		intent.putExtra("insertTime", insertTime);
		intent.putExtra("nutriInfo", nutriInfo);
		startActivityForResult(intent, 102);

	}

	/**
	 * Fresh search for the trimmed box text: clears both result lists, resets paging, bumps
	 * lianxiangSeq so any pending suggestion reply is ignored, then records the term in history.
	 */
	private void etToSearch() {
		nutriInfo.clear();
		nutriInfos.clear();
		name = etSearch.getText().toString().trim();
		lianxiangSeq++;
		pageIndex = 1;
		pageCount = 1;
		xlvResult.setSelection(0);
		requestSearch(name);
		// Checked before changeHis grows the set, so the footer is added only for the first term;
		// the adapter is set again after adding it.
		if (setList.size() == 0) {
			lvHistory.addFooterView(viewClearHistory);
			lvHistory.setAdapter(historyAdapter);
		}
		changeHis(name, true);
		getHistory();
		historyAdapter.setData(historyData);
	}

	/**
	 * Rebuilds historyData from setList; callers pass the new array to historyAdapter themselves.
	 */
	private void getHistory() {
		if (historyData != null) {
			historyData = null;
		}
		historyData = new String[setList.size()];
		setList.toArray(historyData);
	}

	@SuppressLint("NewApi")
	private void changeHis(String string, boolean isadd) {
		if (isadd) {
			setList.add(string);
		} else {
			setList.remove(string);
		}
		Editor editor = preferences.edit();
		editor.remove("history");
		editor.commit();
		if (Build.VERSION.SDK_INT <= 11) {
			String his = "";
			for (String str : setList) {
				String sh;
				sh = str + "#";
				his += sh;
			}
			editor.putString("history", his);
			editor.commit();
		} else {
			editor.putStringSet("history", setList);
			editor.commit();
		}
	}

	@SuppressLint("NewApi")
	private Set<String> getHistorySet() {
		Set<String> hset;
		if (Build.VERSION.SDK_INT > 11) {
			hset = preferences.getStringSet("history", new HashSet<String>());
		} else {
			String[] hisA = preferences.getString("history", "").split("#");
			hset = new HashSet<String>();
			for (String string : hisA) {
				hset.add(string);
			}
		}
		return hset;
	}

	/**
	 * Clears only the page buffer of the chosen list, keeping accumulated items, and requests
	 * pageIndex, which the caller already advanced. Any status other than hot or lianxiang means
	 * the result list and reuses the last searched name.
	 */
	private void startLoadMore(String status) {
		if (status.equals("hot")) {
			nutriInfoHot.clear();
			requestHot();
		} else if (status.equals("lianxiang")) {
			nutriInfoLianxiang.clear();
			requestLianxiang(etSearch.getText().toString().trim());
		} else {
			nutriInfo.clear();
			requestSearch(name);
		}
	}

	/**
	 * Ends the loading state of the list named by status and decides whether its load-more stays
	 * on. Page 2 of 3 with items keeps it on; page 3 of 3, or an empty page, turns it off. A null
	 * list comes after paging is reset to 1, and 1 >= 1 turns it off.
	 */
	protected void loadDone(JSONArray list, String status) {
		isLoading = false;
		@SuppressWarnings("unused")
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		@SuppressWarnings("unused")
		Date d = new Date();
		XListView listView;
		if (status.equals("hot")) {
			listView = lvHot;
		} else if (status.equals("lianxiang")) {
			listView = lvLianxiang;
		} else {
			listView = xlvResult;
		}
		listView.stopRefresh();
		listView.stopLoadMore();
		if (pageIndex >= pageCount) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		if (list != null && list.length() <= 0) {
			listView.setPullLoadEnable(false);
		} else if (pageIndex < pageCount) {
			listView.setPullLoadEnable(true);
		}

	}

	/**
	 * Posts get_type city with the label text and current page. ret 0 appends the page, ret 4
	 * shows the message and opens LoginActivity with exit Y, and any other ret resets paging and
	 * shows the server message.
	 */
	private void requestHot() {
		dialog.show();
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("get_type", "city");
		params.put("city_name", tvSet.getText().toString());
		params.put("page", String.valueOf(pageIndex));
		YzLog.e("aa 搜索热门参数 ", params.getParamString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/nutrition/search195", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						try {
							dialog.dismiss();
							YzLog.e("aa 搜索热门结果", t.toString());
							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							// 正常返回
							if ("0".equals(ret)) {
								msg_kcal = jsonObject.getString("msg_90kcal");
								String page = jsonObject.getString("page");
								String pages = jsonObject.getString("pages");
								pageCount = Integer.valueOf(pages);
								JSONArray list = jsonObject.getJSONArray("list");
								// A requested page past the server total, e.g. pageIndex 4 with
								// pages 3, resets paging to 1 and stops load-more; the returned
								// list is still appended below. A total of 0 skips this check.
								if (pageCount != 0 && pageIndex > pageCount) {
									pageCount = 1;
									pageIndex = 1;
									loadDone(list, "hot");
								}
								// Each item needs all nine fields; a missing one throws
								// JSONException, caught below, which ends handling of this
								// response.
								if (list.length() > 0) {
									for (int i = 0; i < list.length(); i++) {
										JSONObject jsonObject2 = list
												.getJSONObject(i);
										NutriInfo modelMyRecipe = new NutriInfo();
										modelMyRecipe.setId(jsonObject2
												.getString("nfid"));
										modelMyRecipe.setName(jsonObject2
												.getString("name"));
										modelMyRecipe.setOtherName(jsonObject2
												.getString("othername"));
										modelMyRecipe.setImg(jsonObject2
												.getString("imgurl"));
										modelMyRecipe.setType(jsonObject2
												.getString("type"));
										modelMyRecipe.setDatatype(jsonObject2
												.getString("datatype"));
										modelMyRecipe
												.setEstimate_id(jsonObject2
														.getString("estimate_id"));
										modelMyRecipe.setEstimate_img(jsonObject2
												.getString("estimate_img"));
										modelMyRecipe
												.setEstimate_message(jsonObject2
														.getString("estimate_message"));
										nutriInfoHot.add(modelMyRecipe);
									}
									nutriInfosHot.addAll(nutriInfoHot);
									adapterHot.setData(nutriInfosHot, msg_kcal);
									loadDone(list, "hot");
								} else {
									// The message is shown only when nothing is listed at all, so
									// an empty later page passes silently.
									if (nutriInfosHot.size() <= 0) {
										Toast.makeText(context, message,
												Toast.LENGTH_SHORT).show();
									}
									loadDone(list, "hot");
								}
							}
							// 登录超时
							else if ("4".equals(ret)) {
								dialog.dismiss();
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								Intent in = new Intent(context,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								dialog.dismiss();
								pageCount = 1;
								pageIndex = 1;
								JSONArray list = null;
								loadDone(list, "hot");
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						dialog.dismiss();
						// A failed load-more steps pageIndex back so the next pull asks for the
						// same page again.
						if (isLoading) {
							pageIndex -= 1;
							isLoading = false;
						}
						lvHot.stopLoadMore();

					}
				});

	}

	/**
	 * Fetches type-ahead matches with the same get_type find as a full search but without the
	 * loading dialog. Each call takes a new tag: typing "ab" quickly sends tags n and n+1, and the
	 * reply tagged n is ignored even if it arrives last.
	 */
	private void requestLianxiang(String name) {
		final int seq = ++lianxiangSeq;
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("name", name);
		params.put("get_type", "find");
		params.put("page", String.valueOf(pageIndex));
		YzLog.e("aa 搜索联想参数 ", params.getParamString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/nutrition/search195", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						if (seq != lianxiangSeq) {
							return;
						}
						try {
							// Every applied reply, error replies included, switches to the
							// suggestion panel and hides the city row.
							isShowHistory = "false";
							linearSearchLayer.setVisibility(View.VISIBLE);
							linearSetting.setVisibility(View.GONE);
							lvHot.setVisibility(View.GONE);
							linearHistory.setVisibility(View.GONE);
							linearLianxiang.setVisibility(View.VISIBLE);
							xlvResult.setVisibility(View.GONE);
							YzLog.e("aa 搜索联想结果", t.toString());
							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							// 正常返回
							if ("0".equals(ret)) {
								msg_kcal = jsonObject.getString("msg_90kcal");
								String page = jsonObject.getString("page");
								String pages = jsonObject.getString("pages");
								pageCount = Integer.valueOf(pages);
								JSONArray list = jsonObject.getJSONArray("list");
								if (pageCount != 0 && pageIndex > pageCount) {
									pageCount = 1;
									pageIndex = 1;
									loadDone(list, "lianxiang");
								}
								if (list.length() > 0) {
									for (int i = 0; i < list.length(); i++) {
										JSONObject jsonObject2 = list
												.getJSONObject(i);
										NutriInfo modelMyRecipe = new NutriInfo();
										modelMyRecipe.setId(jsonObject2
												.getString("nfid"));
										modelMyRecipe.setName(jsonObject2
												.getString("name"));
										modelMyRecipe.setOtherName(jsonObject2
												.getString("othername"));
										modelMyRecipe.setImg(jsonObject2
												.getString("imgurl"));
										modelMyRecipe.setType(jsonObject2
												.getString("type"));
										modelMyRecipe.setDatatype(jsonObject2
												.getString("datatype"));
										modelMyRecipe
												.setEstimate_id(jsonObject2
														.getString("estimate_id"));
										modelMyRecipe.setEstimate_img(jsonObject2
												.getString("estimate_img"));
										modelMyRecipe
												.setEstimate_message(jsonObject2
														.getString("estimate_message"));
										nutriInfoLianxiang.add(modelMyRecipe);
									}
									nutriInfosLianxiang
											.addAll(nutriInfoLianxiang);
									adapterLianxiang.setData(
											nutriInfosLianxiang, msg_kcal);
									loadDone(list, "lianxiang");
								} else {
									if (nutriInfosLianxiang.size() <= 0) {
										Toast.makeText(context, message,
												Toast.LENGTH_SHORT).show();
									}
									loadDone(list, "lianxiang");
									// The buffer is empty on this path, so this only re-sends the
									// current list to the adapter; after a new keystroke that is
									// the emptied list.
									nutriInfosLianxiang
											.addAll(nutriInfoLianxiang);
									adapterLianxiang.setData(
											nutriInfosLianxiang, msg_kcal);
								}
							}

							// 登录超时
							else if ("4".equals(ret)) {
								dialog.dismiss();
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								Intent in = new Intent(context,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								dialog.dismiss();
								pageCount = 1;
								pageIndex = 1;
								JSONArray list = null;
								loadDone(list, "lianxiang");
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// No dialog was shown for suggestions, so only paging and the footer are
						// restored.
						if (isLoading) {
							pageIndex -= 1;
							isLoading = false;
						}
						lvLianxiang.stopLoadMore();
					}
				});
	}

	/**
	 * Full search for name; any reply hides the search layer and shows xlvResult, and results
	 * accumulate across pages in nutriInfos.
	 */
	private void requestSearch(String name) {
		dialog.show();
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("name", name);
		params.put("get_type", "find");
		params.put("page", String.valueOf(pageIndex));
		YzLog.e("aa 搜索参数 ", params.getParamString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/nutrition/search195", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						try {
							dialog.dismiss();
							isShowHistory = "false";
							linearSearchLayer.setVisibility(View.GONE);
							xlvResult.setVisibility(View.VISIBLE);
							YzLog.e("aa 搜索结果", t.toString());
							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							// 正常返回
							if ("0".equals(ret)) {
								msg_kcal = jsonObject.getString("msg_90kcal");
								String page = jsonObject.getString("page");
								String pages = jsonObject.getString("pages");
								pageCount = Integer.valueOf(pages);
								JSONArray list = jsonObject.getJSONArray("list");
								if (pageCount != 0 && pageIndex > pageCount) {
									pageCount = 1;
									pageIndex = 1;
									loadDone(list, "result");
								}
								if (list.length() > 0) {
									xlvResult.setVisibility(View.VISIBLE);
									for (int i = 0; i < list.length(); i++) {
										JSONObject jsonObject2 = list
												.getJSONObject(i);
										NutriInfo modelMyRecipe = new NutriInfo();
										modelMyRecipe.setId(jsonObject2
												.getString("nfid"));
										modelMyRecipe.setName(jsonObject2
												.getString("name"));
										modelMyRecipe.setOtherName(jsonObject2
												.getString("othername"));
										modelMyRecipe.setImg(jsonObject2
												.getString("imgurl"));
										modelMyRecipe.setType(jsonObject2
												.getString("type"));
										modelMyRecipe.setDatatype(jsonObject2
												.getString("datatype"));
										modelMyRecipe
												.setEstimate_id(jsonObject2
														.getString("estimate_id"));
										modelMyRecipe.setEstimate_img(jsonObject2
												.getString("estimate_img"));
										modelMyRecipe
												.setEstimate_message(jsonObject2
														.getString("estimate_message"));
										nutriInfo.add(modelMyRecipe);
									}
									nutriInfos.addAll(nutriInfo);
									adapter.setData(nutriInfos, msg_kcal);
									loadDone(list, "result");
								} else {
									// With no results at all the list is hidden and the server
									// message shown; an empty later page keeps earlier results.
									if (nutriInfos.size() <= 0) {
										xlvResult.setVisibility(View.GONE);
										Toast.makeText(context, message,
												Toast.LENGTH_SHORT).show();
									}
									loadDone(list, "result");
								}
							}

							// 登录超时
							else if ("4".equals(ret)) {
								dialog.dismiss();
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								Intent in = new Intent(context,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								dialog.dismiss();
								pageCount = 1;
								pageIndex = 1;
								JSONArray list = null;
								loadDone(list, "result");
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						dialog.dismiss();
						if (isLoading) {
							pageIndex -= 1;
							isLoading = false;
						}
						xlvResult.stopLoadMore();

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page and session tracking, ended in onPause under the same page name so each visit
		// is timed.
		MobclickAgent.onPageStart("饮食记录搜索");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("饮食记录搜索");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			hintKbOne();
			finish();
			break;
		// Tapping the box shows the search layer and chooses history or suggestions from
		// isShowHistory; after any applied suggestion or search reply it reopens suggestions.
		case R.id.et_search:
			xlvResult.setVisibility(View.GONE);
			linearSearchLayer.setVisibility(View.VISIBLE);
			linearSetting.setVisibility(View.GONE); // 隐藏设置
			lvHot.setVisibility(View.GONE); // 隐藏热门
			
			if(isShowHistory.equals("false")){
				linearHistory.setVisibility(View.GONE);
				linearLianxiang.setVisibility(View.VISIBLE);
			} else{
				linearHistory.setVisibility(View.VISIBLE);
				linearLianxiang.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_setting:
			intent = new Intent(context, SetCityActivity.class);
			startActivityForResult(intent, 101);
			break;
		}
	}

	/**
	 * Hides the soft keyboard only when an input method is active and a focused view has a window
	 * token, which hideSoftInputFromWindow needs.
	 */
	private void hintKbOne() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			// The city picked in SetCityActivity replaces the label, is saved as cityRemember for
			// later visits, and the popular list reloads from page 1 with emptied lists.
			if (resultCode == RESULT_OK && data != null) {
				String name = data.getExtras().getString("name");
				@SuppressWarnings("unused")
				double lat = data.getExtras().getDouble("lat");
				@SuppressWarnings("unused")
				double lon = data.getExtras().getDouble("lon");
				tvSetSlogon.setText("周边大家都在搜");
				tvSet.setText(name);
				PelveviaSharedUtil.saveSearchCity(context, "cityRemember", name);
				pageIndex = 1;
				pageCount = 1;
				nutriInfoHot.clear();
				nutriInfosHot.clear();
				adapterHot.setData(nutriInfosHot, msg_kcal);
				requestHot();
			}
			break;
		case 102:
			// A confirmed food choice ends this search too, returning RESULT_OK to the screen that
			// started it.
			if (resultCode == RESULT_OK && data != null) {
				Intent intent = new Intent(context, DietRecordActivity.class);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}
}

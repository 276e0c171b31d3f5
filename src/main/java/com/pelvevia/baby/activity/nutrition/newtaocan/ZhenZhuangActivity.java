/*
 * Shows a symptom filter: it fetches status tabs for the status ID in the launching intent, where
 * each tab holds titled categories of symptom tags, lets the user switch tabs and tick tags, and
 * returns the picks as an activity result. getSymptomTag parses the response into listStatusTags
 * and calls setData for any tab the server marks current. setData rebuilds the category grids for
 * one tab and adds that tab's pre-selected tags to checkList. The grid adapters also append to
 * checkList as the user ticks. The confirm button dedupes checkList, keeps the selected tags of
 * the current statusID, and puts them into the result intent.
 */
package com.pelvevia.baby.activity.nutrition.newtaocan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.nutrition.taocan.TaocanTagGridAdapter;
import com.pelvevia.baby.adapter.nutrition.taocan.TaocanTagListAdapter;
import com.pelvevia.baby.customview.MyGridView;
import com.pelvevia.baby.model.ModelCategory;
import com.pelvevia.baby.model.ModelStatus;
import com.pelvevia.baby.model.ZhenZhuangInfo;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhenZhuangActivity extends BaseActivity {

	private Context context = null;

	private ArrayList<ModelStatus> listStatusTags;
	private ListView lvTaocanTag;
	private TaocanTagListAdapter listAdapter;
	private LinearLayout linearTagCategory;
	private ArrayList<ModelCategory> categoryList;
	/**
	 * Tags reported by the grid callbacks plus pre-selected tags from every setData call. Nothing
	 * removes a tab's entries when another tab is shown, so it can hold tags of several tabs. The
	 * confirm handler filters them by tab.
	 */
	private LinkedList<ZhenZhuangInfo> checkList;
	/**
	 * String flag compared with "true". A tab tap sets it, and getSymptomTag reads it to decide
	 * whether to re-mark tags from its second argument.
	 */
	private String isStatusClick = "false";
	/**
	 * ID of the tab on display. It starts from the intent extra, is changed by tab taps, and
	 * decides which tags the confirm button returns.
	 */
	private String statusID = "";

	private String isFirst = "true";
	private String isClickTab = "false";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_shaixuan);
		context = this;

		statusID = getIntent().getStringExtra("statusID");

		initView();

		// The empty second argument leaves pre-selection to each tag's own select field in the
		// response.
		getSymptomTag(statusID, "");

	}

	private void initView() {
		categoryList = new ArrayList<ModelCategory>();
		checkList = new LinkedList<ZhenZhuangInfo>();
		titleText.setText("筛选");
		iBtn_titlebar_right.setVisibility(View.VISIBLE);
		iBtn_titlebar_right.setImageResource(R.drawable.iv_ok_gou);

		iBtn_titlebar_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuilder symptomsID = new StringBuilder();
				StringBuilder symptomsName = new StringBuilder();

				ArrayList<ZhenZhuangInfo> selectedList = new ArrayList<ZhenZhuangInfo>();

				// remove duplicates while keeping insertion order
				LinkedHashSet<ZhenZhuangInfo> set = new LinkedHashSet<ZhenZhuangInfo>(checkList);

				checkList.clear();
				checkList.addAll(set);

				// Only tags belonging to the current tab with select "1" are returned. Entries
				// collected while other tabs were shown are dropped here.
				for (int j = 0; j < checkList.size(); j++) {
					String tabID = checkList.get(j).getTabId();
					if (statusID.equals(tabID) && checkList.get(j).getSelect().equals("1")) {
						YzLog.e("aaaaa值", "j= " + j + "  " + checkList.get(j).getId() + "  " + checkList.get(j).getName());
						selectedList.add(checkList.get(j));
					}
				}

				YzLog.e("aaaaacheckList.size", checkList.size() + " 大小 selectedList " + selectedList.size());
				for (int j = 0; j < selectedList.size(); j++) {
					YzLog.e("aaaaa值111", "j= " + j + "  " + selectedList.get(j).getId() + "  " + selectedList.get(j).getName());
				}
				// Reversing puts the most recently collected tag first. If tags 3 and 7 were
				// collected in that order, the IDs become "7,3" and the name is that of tag 7.
				Collections.reverse(selectedList);
				for (int j = 0; j < selectedList.size(); j++) {
					YzLog.e("aaaaa值reverse", "j= " + j + "  " + selectedList.get(j).getId() + "  " + selectedList.get(j).getName());
				}

				// One tag gives just its ID. Several give comma-separated IDs with no trailing
				// comma. In both cases the name field holds only the first tag's name.
				if (selectedList.size() == 1) {
					symptomsID.append(selectedList.get(0).getId());
					symptomsName.append(selectedList.get(0).getName());
				} else if (selectedList.size() > 1) {
					for (int j = 0; j < selectedList.size(); j++) {
						YzLog.e("aaaaa值222", "j= " + j + "  " + selectedList.get(j).getId() + "  " + selectedList.get(j).getName());

						if (j != selectedList.size() - 1) {
							symptomsID.append(selectedList.get(j).getId() + ",");
						} else {
							symptomsID.append(selectedList.get(j).getId());
						}
					}

					symptomsName.append(selectedList.get(0).getName());
				}

				YzLog.e("aa---statusID", " " + statusID);
				YzLog.e("aa---symptomsID", " " + symptomsID.toString());
				YzLog.e("aa---symptomsName", " " + symptomsName.toString());

				// An empty ID string means nothing selected for this tab. The activity then stays
				// open and shows a toast instead of returning.
				if (symptomsID.toString().equals("")) {
					Toast.makeText(context, "至少选择一个标签", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(context, TaoCanListActivity.class);
					intent.putExtra("statusID", statusID);
					intent.putExtra("symptomsID", symptomsID.toString());
					intent.putExtra("symptomsName", symptomsName.toString());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		lvTaocanTag = (ListView) findViewById(R.id.listView_taocan_tag);
		linearTagCategory = (LinearLayout) findViewById(R.id.linear_tacoan_tagcategory);
		listStatusTags = new ArrayList<ModelStatus>();

		listAdapter = new TaocanTagListAdapter(context, listStatusTags);
		lvTaocanTag.setAdapter(listAdapter);

		lvTaocanTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				YzLog.e("aaaagetChildCount", parent.getChildCount() + "");
				isStatusClick = "true";
				// Tapping the tab already shown does nothing, so its grids and checkList are not
				// rebuilt again.
				if (!statusID.equals(listStatusTags.get(position).getId())) {

					statusID = listStatusTags.get(position).getId();

					setData(statusID);
				}

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("症状");
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("症状");
	}


	private void getSymptomTag(String tabID, final String selectedZhengzhuangID) {
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);

		// The server answers with all tabs, marking as current the one whose ID is sent here.
		params.put("tabID", tabID);

		YzLog.e("aa-套餐列表筛选标签参数", params.getParamString().toString());

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.nutri-portal.example/nutrition/symptomfilter", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				YzLog.e("aa-套餐列表筛选标签", t.toString());

				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					// ret "0" is success, "4" sends the user to LoginActivity with exit "Y", and
					// any other ret shows the server's message.
					if ("0".equals(ret)) {
						// The old tabs are discarded before parsing, so a repeated call replaces
						// rather than appends.
						listStatusTags.clear();

						JSONArray list = jsonObject.getJSONArray("list");

						for (int i = 0; i < list.length(); i++) {

							JSONObject jsonObject2 = list.getJSONObject(i);
							String id = jsonObject2.getString("id");
							String status = jsonObject2.getString("title");
							String current = jsonObject2.getString("current");

							ModelStatus modelStatus = new ModelStatus();
							modelStatus.setId(id);
							modelStatus.setName(status);
							modelStatus.setSelected(current);

							ArrayList<ModelCategory> arrayList = new ArrayList<ModelCategory>();
							JSONArray scope = jsonObject2.getJSONArray("scope");
							for (int j = 0; j < scope.length(); j++) {
								JSONObject jsonObject3 = scope.getJSONObject(j);
								String subTitle = jsonObject3.getString("title");
								JSONArray item = jsonObject3.getJSONArray("item");

								ModelCategory category = new ModelCategory();
								category.setCategoryName(subTitle);

								ArrayList<ZhenZhuangInfo> zhengzhuangList = new ArrayList<ZhenZhuangInfo>();

								for (int k = 0; k < item.length(); k++) {
									JSONObject jsonObject4 = item.getJSONObject(k);
									String symptomID = jsonObject4.getString("id");
									String symptom = jsonObject4.getString("symptom");
									String select = jsonObject4.getString("select");
									String img_url = jsonObject4.getString("img_url");
									String img_url_select = jsonObject4.getString("img_url_select");

									ZhenZhuangInfo zhengzhuang = new ZhenZhuangInfo();
									// Each tag records the ID of its owning tab, which is what
									// lets the confirm handler filter checkList by statusID.
									zhengzhuang.setTabId(id);
									zhengzhuang.setId(symptomID);
									zhengzhuang.setName(symptom);
									zhengzhuang.setSelect(select);
									zhengzhuang.setImgNotSeleted(img_url);
									zhengzhuang.setImgSelected(img_url_select);

									zhengzhuangList.add(zhengzhuang);
								}

								category.setList(zhengzhuangList);
								arrayList.add(category);

								// Re-marks tags named in the second argument, either as a comma
								// list or a single ID. For example, "12,15" sets select "1" on
								// tags 12 and 15 in every category.
								if (isStatusClick.equals("true") && !selectedZhengzhuangID.equals("")) {

									for (int k = 0; k < zhengzhuangList.size(); k++) {
										String symptomID = zhengzhuangList.get(k).getId();
										ZhenZhuangInfo zhengzhuang = zhengzhuangList.get(k);

										if (selectedZhengzhuangID.contains(",")) {

											String[] selectedList = selectedZhengzhuangID.split(",");

											for (int l = 0; l < selectedList.length; l++) {
												if (symptomID.equals(selectedList[l])) {
													zhengzhuang.setSelect("1");
												}
											}

										} else {
											if (symptomID.equals(selectedZhengzhuangID)) {
												zhengzhuang.setSelect("1");
											}

										}

									}

								}
							}

							modelStatus.setCategories(arrayList);

							listStatusTags.add(modelStatus);

							// setData runs here during parsing, while listStatusTags holds only
							// the tabs parsed so far. Later tabs get their selected flag from the
							// server's current value.
							if (current.equals("1")) {
								setData(listStatusTags.get(i).getId());
							}
						}

						// Refreshes the tab list once after all tabs are parsed.
						listAdapter.notifyDataSetChanged();

					} else if ("4".equals(ret)) {

						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);

					} else {

						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "连接超时请稍后重试", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(context, "连接超时请稍后重试", Toast.LENGTH_SHORT).show();
			}

		});

	}

	/**
	 * Rebuilds the category area for one tab. It marks that tab "1" and every other tab "0",
	 * inflates a titled grid per category, and appends that tab's already-selected tags to
	 * checkList.
	 */
	private void setData(String statusID) {
		linearTagCategory.removeAllViews();

		for (int i = 0; i < listStatusTags.size(); i++) {
			ModelStatus modelStatus = listStatusTags.get(i);
			String id = modelStatus.getId();
			modelStatus.getName();
			modelStatus.getSelected();

			if (id.equals(statusID)) {
				listStatusTags.get(i).setSelected("1");

				listAdapter.notifyDataSetChanged();

				ArrayList<ModelCategory> arrayList = modelStatus.getCategories();

				for (int j = 0; j < arrayList.size(); j++) {
					ModelCategory category = arrayList.get(j);
					String subTitle = category.getCategoryName();
					ArrayList<ZhenZhuangInfo> zhengzhuangList = category.getList();

					// A fresh view is inflated per category on every call, and removeAllViews
					// above clears the previous tab's views first.
					View v = LayoutInflater.from(context).inflate(R.layout.view_taocan_category, null);
					TextView tvTagCategory = (TextView) v.findViewById(R.id.tv_taocan_tag_name);
					MyGridView gridViewTag = (MyGridView) v.findViewById(R.id.gridView_taocan_tag);

					tvTagCategory.setText(subTitle);

					// Every tag the grid adapter reports is appended as is. Repeats are left to
					// the dedupe in the confirm handler.
					TaocanTagGridAdapter gridAdapter = new TaocanTagGridAdapter(context, zhengzhuangList,
							new TaocanTagGridAdapter.OnCheckList() {

								@Override
								public void onCheckList(ZhenZhuangInfo mList, String tabID) {

									checkList.add(mList);

									YzLog.e("aaonCheckList", checkList.size() + "");

								}
							});
					// 为GridView设置数据
					gridViewTag.setAdapter(gridAdapter);

					linearTagCategory.addView(v);

					// Seeds checkList with tags the server or a restore already marked, so they
					// are returned even if the user never taps them.
					for (int k = 0; k < zhengzhuangList.size(); k++) {
						if (zhengzhuangList.get(k).getSelect().equals("1")) {

							checkList.add(zhengzhuangList.get(k));

						}
					}

				}
			} else {
				listStatusTags.get(i).setSelected("0");

			}

			listAdapter.notifyDataSetChanged();
		}
	}
}

/*
 * Shows food items by category, loaded page by page from a remote service, and saves the chosen
 * items as one meal record. onCreate fetches the categories, and the first category's id starts
 * requestNutritionList. Tapping another category, pull-to-refresh and load-more call that request
 * again through the shared page counters. The chosen items live in mapNutriInfo, which the list
 * adapter's callbacks replace; that map drives the basket badge, the back-navigation prompt and
 * what postAddFood sends.
 */
package com.pelvevia.baby.activity.record;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.nutrition.IngredientSearchActivity;
import com.pelvevia.baby.activity.nutrition.NutritionListAdapter;
import com.pelvevia.baby.adapter.nutrition.NutritionCategoryAdapter;
import com.pelvevia.baby.customview.HorizontalListView;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.xlistview.XListView;
import com.model.NutriInfo;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class NutritionSortActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private HorizontalListView hListView;
	private XListView actualListView;
	private NutritionCategoryAdapter adapterCategory;
	private NutritionListAdapter listAdapter;
	private TextView tvTitle, tvNumber;
	/**
	 * nutriList holds only the page just parsed and is cleared before each new request, while
	 * mData collects every page shown and is the list the adapter renders, so adding nutriList to
	 * mData grows the list one page at a time.
	 */
	private ArrayList<NutriInfo> nutriList, mData;
	private LoadingDialog dialog;
	/**
	 * Starts empty so the category adapter can be built before the reply arrives; requestCategory
	 * later swaps in the server's array, whose entries must each carry an "ncid".
	 */
	private JSONArray listCategory;
	/**
	 * cid is the category whose items are shown and is reused by refresh and load-more; insertTime
	 * comes from the launching intent and goes to the adapter, the search screen and the save
	 * request.
	 */
	private String cid, insertTime;

	/**
	 * isLoading stops a second load-more while a page is still loading, so a quick double pull
	 * can't skip a page number.
	 */
	private boolean isLoading = false, isLoadmore = false;

	private int _pageIndex = 1; // 每次刚进入为第一页

	/**
	 * Holds the server's "pages" value; loadDone compares it with _pageIndex to turn pull-to-load
	 * off on the last page.
	 */
	private int _pageCount = 1;
	
	private ImageView ivAddAnim;
	private Animation mAnimation;

    /**
     * Sent unchanged as the "neid" parameter with every list request.
     */
    private String neid = "4";
    
    /**
     * Selection size recorded by startAnim; the badge shows it only once the basket animation
     * ends.
     */
    private int count = 0;
    
    /**
     * String flag that is "true" while at least one item is selected; confirmFinish reads it to
     * decide whether to prompt before leaving.
     */
    private String isFinish = "false";
    
    /**
     * The adapter's callbacks replace this reference with the map they receive, so the latest
     * callback decides what is saved and which items stay checked.
     */
    private Map<String, NutriInfo> mapNutriInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nutrition_sort);
		context = this;
		insertTime = getIntent().getStringExtra("insertTime");
		// initView must run first because the category reply uses adapterCategory and the list
		// views created there.
		initView();
		dialog = new LoadingDialog(context, "正在加载...");
		// Dismissed by either callback of requestCategory.
		dialog.show();
		requestCategory();
	}

	private void initView() {
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		ImageView btnRight = (ImageView) findViewById(R.id.btn_next);
		btnRight.setImageResource(R.drawable.iv_basket);
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		EditText etSearch = (EditText) findViewById(R.id.et_search);
		// With focus off, a tap fires onClick and opens the search screen instead of bringing up a
		// keyboard.
		etSearch.setFocusable(false);
		etSearch.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.tv_nutrition_title);
		tvNumber = (TextView) findViewById(R.id.tv_nutrition_number);
		hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
		listCategory = new JSONArray();
		adapterCategory = new NutritionCategoryAdapter(context, listCategory);
		hListView.setAdapter(adapterCategory);
		actualListView = (XListView) findViewById(R.id.pull_nutri_sort_list);
		nutriList = new ArrayList<NutriInfo>();
		mData = new ArrayList<NutriInfo>();
		mapNutriInfo = new HashMap<String, NutriInfo>();
		listAdapter = new NutritionListAdapter(context, mData, insertTime, new NutritionListAdapter.OnAddItemChanged() {

			@Override
			public void addNumberChanged(Map<String, NutriInfo> obj) {
				// A map with 3 entries shows "3" on the badge and sets isFinish to "true"; an
				// empty map hides the badge and sets it to "false".
				int count = obj.size();
				if (count > 0) {
					isFinish = "true";
					tvNumber.setVisibility(View.VISIBLE);
					tvNumber.setText(String.valueOf(count));
				} else {
					isFinish = "false";
					tvNumber.setVisibility(View.GONE);
				}
				mapNutriInfo = obj;
			}

			@Override
			public void startAnim(Map<String, NutriInfo> obj) {
				// Only the size is stored here; the badge is updated in onAnimationEnd, so the
				// number changes when the animation finishes.
				ivAddAnim.setVisibility(View.VISIBLE);
				ivAddAnim.startAnimation(mAnimation);
				mapNutriInfo = obj;
				count = obj.size();
			}
		});
		actualListView.setAdapter(listAdapter);
		actualListView.setPullLoadEnable(true);
		actualListView.setPullRefreshEnable(true);

		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing both lists and hiding the list keeps items of the old category off
				// screen; the list becomes visible again only when a reply brings at least one
				// item.
				nutriList.clear();
				mData.clear();
				listAdapter.notifyDataSetChanged();
				actualListView.setVisibility(View.GONE);
				try {
					cid = listCategory.getJSONObject(position).getString("ncid");
					// A new category always starts from its first page.
					_pageIndex = 1;
					requestNutritionList(cid,neid);
					actualListView.setSelection(0);
					// Refreshing the adapter before setting the index makes the tapped category
					// show as selected.
					adapterCategory.setRefresh(listCategory);
					adapterCategory.setSelectIndex(position);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		actualListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh resets paging and clears items so page 1 replaces the list instead of
				// being added to it.
				isLoading = false;
				isLoadmore = false;
				_pageIndex = 1;
				nutriList.clear();
				mData.clear();
				listAdapter.notifyDataSetChanged();
				startRefresh();
			}

			@Override
			public void onLoadMore() {
				// The page number is raised before the request and lowered again in onFailure
				// while isLoading is still set: with page 2 shown, a pull asks for page 3, and a
				// network failure puts it back to 2.
				if (!isLoading) {
					isLoadmore = true;
					_pageIndex++;
					isLoading = true;
					startLoadMore();
				}
			}
		});
		
		ivAddAnim = (ImageView) findViewById(R.id.iv_add_anim);
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.cart_anim);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ivAddAnim.setVisibility(View.GONE);
				// Same badge rule as addNumberChanged, applied to the size recorded when the
				// animation started.
				if (count > 0) {
					isFinish = "true";
					tvNumber.setVisibility(View.VISIBLE);
					tvNumber.setText(String.valueOf(count));
				} else {
					isFinish = "false";
					tvNumber.setVisibility(View.GONE);
				}
			}
		});
	}

	protected void startLoadMore() {
		// Clearing nutriList means only the new page's items are added to mData.
		nutriList.clear();
		requestNutritionList(cid,neid);
	}

	private void startRefresh() {
		requestNutritionList(cid,neid);
	}

	/**
	 * Ends both pull states and clears isLoading. With _pageIndex 2 and _pageCount 3 load-more
	 * stays on; at 3 of 3 it is turned off.
	 */
	protected void loadDone() {
		isLoading = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		@SuppressWarnings("unused")
		String date = sdf.format(new Date());
		actualListView.stopRefresh();
		actualListView.stopLoadMore();

		if (_pageIndex >= _pageCount) {
			actualListView.setPullLoadEnable(false);
		} else {
			actualListView.setPullLoadEnable(true);
		}
	}

	/**
	 * Posts the common request parameters. On ret "0" it shows the categories, selects the first
	 * one and loads its items; on ret "4" it shows the message and opens the login screen with
	 * exit "Y"; any other ret only shows the message. An empty category array makes
	 * getJSONObject(0) throw, which is caught, so no item request is made.
	 */
	private void requestCategory() {
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.service.example/nutrition/category", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				try {
					dialog.dismiss();
					YzLog.e("aa---营养类别"," "+t.toString());
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					if("0".equals(ret)){
						listCategory = jsonObject.getJSONArray("list");
						adapterCategory.setRefresh(listCategory);
						adapterCategory.setSelectIndex(0);
						cid = listCategory.getJSONObject(0).getString("ncid");
						requestNutritionList(cid,neid);
					}else if("4".equals(ret)){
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
				dialog.dismiss();
			}
		});
	}

	private void requestNutritionList(String cid, String neid) {
		// Shown again for every page, including refresh and load-more, and dismissed in both
		// callbacks.
		dialog.show();
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("ncid", cid);
		params.put("neid", neid);
		// The page sent is whatever _pageIndex holds at the time of the call, so callers must set
		// it first.
		params.put("page", String.valueOf(_pageIndex));
		YzLog.e("aa--列表参数", params.getParamString().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.service.example/nutrition/list", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				try {
					dialog.dismiss();
					YzLog.e("aa---营养列表"," "+t.toString());
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					if("0".equals(ret)){
						String title = jsonObject.getString("title");
						tvTitle.setText(title);
						String page = jsonObject.getString("page");
						String pages = jsonObject.getString("pages");
						_pageCount = Integer.valueOf(pages);
						// When the requested page is past the last one, paging resets to 1 of 1
						// and loadDone then turns load-more off; for example, with pages "2" a
						// request for page 3 adds no items.
						if(_pageIndex>_pageCount){
							_pageCount = 1;
							_pageIndex = 1;
							loadDone();
							YzLog.e("aa- result","jiazaiwan");
							return;
						}else{
							JSONArray list = jsonObject.getJSONArray("list");
							if (list.length() > 0) {
								actualListView.setVisibility(View.VISIBLE);
								for (int i = 0; i < list.length(); i++) {
									JSONObject jsonObject2 = list.getJSONObject(i);
									NutriInfo nutri = new NutriInfo();
									nutri.setId(jsonObject2.getString("nfid"));
									nutri.setName(jsonObject2.getString("name"));
									nutri.setImg(jsonObject2.getString("imgurl"));
									nutri.setType(jsonObject2.getString("type"));
									nutri.setValue(jsonObject2.getString("value"));
									nutri.setUnit(jsonObject2.getString("unit"));
									// Keeps the checked state of items already in the selection by
									// matching nfid, so picks survive reloading or switching
									// categories; items with no match are set to "false".
									if (mapNutriInfo.size()>0) {
										for (NutriInfo val : mapNutriInfo.values()) {
											if (val.getId().equals(jsonObject2.getString("nfid"))) {
												nutri.setIsChecked(val.getIsChecked());
												break;
											} else {
												nutri.setIsChecked("false");
											}
										}
									} else {
										nutri.setIsChecked("false");
									}
									nutriList.add(nutri);
								}
								mData.addAll(nutriList);
								listAdapter.notifyDataSetChanged();
								loadDone();
							} else {
								loadDone();
							}
						}
					}else if("4".equals(ret)){
						// loadDone runs before leaving for login so the pull indicators don't stay
						// spinning.
						loadDone();
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					}else{
						loadDone();
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadDone();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Only a load-more failure lowers the page number, because isLoading is set only
				// by onLoadMore.
				dialog.dismiss();
				if (isLoading) {
					_pageIndex--;
				}
				loadDone();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			confirmFinish();
			break;
		case R.id.btn_next:
			postAddFood();
			break;
		case R.id.et_search:
			Intent intentSearch = new Intent(context, IngredientSearchActivity.class);
			intentSearch.putExtra("type", "dietrecord");
			intentSearch.putExtra("insertTime", insertTime);
			// Request code 102 is handled in onActivityResult, which closes this screen once the
			// search screen returns RESULT_OK.
			startActivityForResult(intentSearch, 102);
			break;
		}
	}

	/**
	 * Builds one object per selected item with its nfid and a fixed value of "1"; two selections
	 * give an array of two such objects, whatever each item's own value is.
	 */
	private String listToJson() {
		JSONArray jsonArray = new JSONArray();
		for (NutriInfo val : mapNutriInfo.values()) {
			JSONObject jsonObject2 = new JSONObject();
			try {
				jsonObject2.put("nfid",val.getId());
				jsonObject2.put("value","1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(jsonObject2);
		}
		return jsonArray.toString();
	}

	/**
	 * With nothing selected it only shows a toast. Otherwise it posts insertTime with the JSON
	 * array, and on ret "0" sets RESULT_OK and finishes; any other reply or a network failure
	 * keeps the screen open.
	 */
	private void postAddFood() {
		if (mapNutriInfo.size() <= 0) {
			Toast.makeText(context, "请添加食材", Toast.LENGTH_SHORT).show();
		} else {
			AjaxParams params = RequestUtil.getRequestAjaxParams(context);
			String json = listToJson();
			params.put("insertTime",insertTime);
			params.put("obj", json);
			YzLog.e("aa--提交食材", params.getParamString().toString());
			FinalHttp finalHttp = new FinalHttp();
			finalHttp.post("https://app.service.example/sugarmama/addfood194", params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object t) {
					try {
						YzLog.e("aa--添加糖妈妈餐食", " " + t.toString());
						JSONObject jsonObject = new JSONObject(t.toString());
						String ret = jsonObject.getString("ret");
						String message = jsonObject.getString("message");
						if ("0".equals(ret)) {
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(context, DietRecordActivity.class);
							setResult(RESULT_OK);// 返回成功
							setIntent(intent);
							finish();
						} else if ("4".equals(ret)) {
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							Intent in = new Intent(context, LoginActivity.class);
							in.putExtra("exit", "Y");
							context.startActivity(in);
						} else {
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Toast.makeText(context, "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 102:
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * With items selected it asks whether to save first: saving calls postAddFood, which closes
	 * the screen only when the server replies ret "0", and declining closes it without saving.
	 * With nothing selected it closes at once.
	 */
	private void confirmFinish() {
		if (isFinish.equals("true")) {
			new AlertDialog.Builder(context)
			.setTitle("温馨提示")
			.setMessage("宝妈宝爸，需要小麦把刚才选择的食材自动保存吗？")
			.setPositiveButton("保存", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					postAddFood();					
				}
			})
			.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.create().show();
		} else {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		// The page-start call here is paired with the page-end call in onPause, so each visit is
		// recorded as one page view.
		super.onResume();
		YzLog.e("onResume","onResume");
		MobclickAgent.onPageStart("食材库"); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("食材库");
		MobclickAgent.onPause(this);
	}
}

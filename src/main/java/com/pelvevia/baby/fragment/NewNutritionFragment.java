/*
 * Shows a paged, pull-to-refresh list of show posts, with one tab per tag fetched from the server.
 * getDrxTag loads the tags, builds the label strip and one ViewPager page per tag, then requests
 * the first tag's list. Switching tabs, pulling down and pulling up all go through getShowList.
 * Every page's adapter is built on the same drxList, which works with the single pageIndexDrx
 * counter and the drxIsRefreshOrLoad mode, so only the visible page's list is current at any time.
 * onResume and onPause use shared-preference flags to reload everything or to patch the row opened
 * in the detail screen.
 */
package com.pelvevia.baby.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.nutrition.drx.DrxDetailActivity;
import com.pelvevia.baby.activity.nutrition.drx.OnDrxOperation;
import com.pelvevia.baby.activity.nutrition.drx.SelectPictureActivity;
import com.pelvevia.baby.adapter.nutrition.drx.DrxListAdapter;
import com.pelvevia.baby.adapter.nutrition.drx.DrxListViewPagerAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.ModelDrx;
import com.pelvevia.baby.model.ModelDrxLabel;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.ScreenShotUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 新版儿童营养界面
@SuppressLint("NewApi")
public class NewNutritionFragment extends Fragment implements View.OnClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private Activity mActivity = null;
	private ImageView ivDrxShaitu;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shown when a tag or list request starts and dismissed in its callbacks; for a list refresh
	 * it is dismissed only by the delayed handler message.
	 */
	private LoadingDialog dialog;

	/**
	 * One-based page number sent to the server. One counter serves whichever tag is visible, and a
	 * tab change resets it to 1.
	 */
	private int pageIndexDrx = 1;
	/**
	 * Either "refresh" (clear drxList, finish the header indicator) or "load" (append, finish the
	 * footer indicator, undo the page increment on empty or failed responses).
	 */
	private String drxIsRefreshOrLoad = "refresh";// 达人秀是下拉刷新还是上拉加载
	/**
	 * Label highlighted when initTabColumn builds the strip. selectTab updates it.
	 */
	private int columnSelectIndex = 0;
	private ViewPager viewPager;  
	/**
	 * One inflated page per tag; index i matches tagList index i and label child index i.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	private HorizontalScrollView horizonScrollview;
	private LinearLayout linearLabel;
	/**
	 * Screen width in pixels, used by selectTab to centre the chosen label.
	 */
	private int mScreenWidth = 0;
	/**
	 * Set to "true" by selectTab so that the next list response clears drxList before adding rows.
	 * The response resets it to "false".
	 */
	private String isChange = "false";

	/**
	 * Backing list handed to every page adapter. It holds only the rows of the tag last fetched.
	 */
	private ArrayList<ModelDrx> drxList;
	/**
	 * Index 0 is always the local "全部" entry with id "0"; server tags follow from index 1.
	 */
	private ArrayList<ModelDrxLabel> tagList;

	private HashMap<String, ModelDrx> loadList = new HashMap<String, ModelDrx>();
	private ArrayList<HashMap<String, ModelDrx>> mlist = new ArrayList<HashMap<String, ModelDrx>>();

	private String isNeedFresh = "false";
	/**
	 * Position of the last tapped row, used by onResume to patch its like or comment count after
	 * the detail screen returns.
	 */
	private int refreshPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mActivity = getActivity();
		View view = inflater.inflate(R.layout.fragment_newnutrition, null);
		// The cover-cropping threads in getShowList load images through this singleton, so it is
		// initialised before any list request.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));

		dialog = new LoadingDialog(mActivity, "正在加载...");

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;

		viewPager = (ViewPager) view.findViewById(R.id.viewPager_drx); // 滑动listView的viewPager

		horizonScrollview = (HorizontalScrollView) view
				.findViewById(R.id.horizon_scrollview); // 滑动标签的水平scrollView
		linearLabel = (LinearLayout) view.findViewById(R.id.linear_drxlist_label); // 水平滑动的线性布局 放置视图

		tagList = new ArrayList<ModelDrxLabel>(); //标签列表
		// getDrxTag shows dialog, so it must come after the dialog is created. Its response runs
		// later through a callback and then uses drxList and viewList, which are set up below and
		// in initFragment.
		getDrxTag(); // 获取达人秀 标签

		ivDrxShaitu = (ImageView) view.findViewById(R.id.iv_drx_shaitu);
		ivDrxShaitu.setOnClickListener(this);
		drxList = new ArrayList<ModelDrx>();

		return view;
	}

	/**
	 * 动态加载头部
	 */
	private void initTabColumn() {
		// Clearing first keeps a reload from onResume from appending a second set of labels.
		linearLabel.removeAllViews();
		for (int i = 0; i < tagList.size(); i++) {
			View v = LayoutInflater.from(mActivity).inflate(
					R.layout.view_drxlist_label, null);
			TextView tvDrx = (TextView) v.findViewById(R.id.tv_drx);
			View vDrx = v.findViewById(R.id.v_drx);
			tvDrx.setText(tagList.get(i).getText());

			// Selected label: red text at 20sp with its underline visible. Other labels get grey
			// text at 18sp with the underline hidden.
			if (columnSelectIndex == i) {
				tvDrx.setTextColor(getResources().getColor(
						R.color.nurtrion_title_red));
				tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				vDrx.setVisibility(View.VISIBLE);
			} else {
				tvDrx.setTextColor(getResources().getColor(R.color.shen_grey));
				tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				vDrx.setVisibility(View.INVISIBLE);
			}

			// Restyles every label by comparing child views, then moves the pager. The page change
			// reaches pageListener, which calls selectTab to fetch that tag's list.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This i shadows the outer loop index. It walks the children, and because
					// labels were added at index i, the child index is also the page index.
					for (int i = 0; i < linearLabel.getChildCount(); i++) {
						View localView = linearLabel.getChildAt(i);
						TextView tvDrx = (TextView) localView
								.findViewById(R.id.tv_drx);
						View vDrx = localView.findViewById(R.id.v_drx);

						if (localView != v) {
							tvDrx.setTextColor(getResources().getColor(
									R.color.shen_grey));
							tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
							vDrx.setVisibility(View.INVISIBLE);
						} else {
							tvDrx.setTextColor(getResources().getColor(
									R.color.nurtrion_title_red));
							tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
							vDrx.setVisibility(View.VISIBLE);
							viewPager.setCurrentItem(i);
						}
					}
				}
			});
			linearLabel.addView(v, i);
		}
	}

	/**
	 * 当栏目项发生变化时候调用
	 * 
	 * @param tab_postion
	 */
	private void selectTab(int tab_postion) {
		// Forces the next list response to replace drxList instead of appending to rows from the
		// previous tag.
		isChange = "true"; // 标记被点击 防止翻页会追加listView的数据 产生互相混找的数据
		columnSelectIndex = tab_postion;
		// ----------使标签标题尽量居中
		for (int i = 0; i < linearLabel.getChildCount(); i++) {
			View checkView = linearLabel.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Scroll offset that puts the label's centre at the screen's centre. Example: left
			// 800, width 120, screen 1080 gives 800 + 60 - 540 = 320.
			int scrollX = left + width / 2 - mScreenWidth / 2;
			horizonScrollview.smoothScrollTo(scrollX, 0);
		}
		// ---------设置label的样式

		for (int j = 0; j < linearLabel.getChildCount(); j++) {
			View checkView = linearLabel.getChildAt(j);
			TextView tvDrx = (TextView) checkView.findViewById(R.id.tv_drx);
			View vDrx = checkView.findViewById(R.id.v_drx);
			if (j == tab_postion) {
				tvDrx.setTextColor(getResources().getColor(
						R.color.nurtrion_title_red));
				tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				vDrx.setVisibility(View.VISIBLE);
			} else {
				tvDrx.setTextColor(getResources().getColor(R.color.shen_grey));
				tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				vDrx.setVisibility(View.INVISIBLE);
			}
		}

		ArrayList<String> idList = new ArrayList<String>();
		ArrayList<ModelDrx> modelList = new ArrayList<ModelDrx>();

		ListView mListViewDrx = (ListView) viewList.get(viewPager
				.getCurrentItem()).findViewById(R.id.mListView_drx);

		DrxListAdapter adapter = (DrxListAdapter) mListViewDrx.getAdapter();

		// Only logs the names cached in loadList; nothing here changes the map.
		Iterator<?> iterator = loadList.entrySet().iterator();
		while (iterator.hasNext()) {

			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
			String key = (String) entry.getKey();
			YzLog.d("aaww", ((ModelDrx) entry.getValue()).getName());
		}

		// isChange was set to "true" at the top of this method, so a tab change always restarts at
		// page 1.
		if (isChange.equals("true")) {
			pageIndexDrx = 1;
		}

		drxIsRefreshOrLoad = "refresh";

		// Cleared before the request, so the shared list is empty while the new tag's data is
		// loading.
		drxList.clear();
		getShowList(tagList.get(tab_postion).getId());
	}

	/**
	 * 动态加载滑动ListView
	 * 
	 */
	private void initFragment() {
		viewList.clear();
		for (int i = 0; i < tagList.size(); i++) {

			final Bundle data = new Bundle();
			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.viewpager_drxlist, null);
			AbPullToRefreshView mAbPullToRefreshViewDrx = (AbPullToRefreshView) view
					.findViewById(R.id.mPullRefreshView_drx);
			ListView mListViewDrx = (ListView) view
					.findViewById(R.id.mListView_drx);
			// Pull events from every page come back to this fragment, which works out the tag from
			// the pager's current item.
			mAbPullToRefreshViewDrx.setOnHeaderRefreshListener(this);
			mAbPullToRefreshViewDrx.setOnFooterLoadListener(this);
			mAbPullToRefreshViewDrx.getHeaderView().setHeaderProgressBarDrawable(
					mActivity.getResources().getDrawable(
							R.drawable.progress_circular));
			mAbPullToRefreshViewDrx.getFooterView().setFooterProgressBarDrawable(
					mActivity.getResources().getDrawable(
							R.drawable.progress_circular));

			mListViewDrx.setDivider(null);
			mListViewDrx.setSelector(new ColorDrawable(0x00000000));
			mListViewDrx.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					isNeedFresh = "true";
					// Saved so that onResume can update this row when the detail screen sets its
					// refresh flags.
					refreshPosition = position;
					MobclickAgent.onEvent(mActivity, "drxlist_item",
							drxList.get(position).getTitle());
					Intent in = new Intent(mActivity, DrxDetailActivity.class);
					in.putExtra("show_id", drxList.get(position).getShowID());
					mActivity.startActivity(in);
				}
			});

			// Each page's adapter is created with the same drxList. Likes and deletions reach it
			// through doZan and doDel.
			DrxListAdapter drxListAdapter = new DrxListAdapter(mActivity,
					drxList, new OnDrxOperation() {

						@Override
						public void onDrxCommentZan(int position,
								ImageView ivZan, String commentID,
								TextView tvZanCount) {
							doZan(position, ivZan, commentID, tvZanCount);

						}

						@Override
						public void onDrxEditLabel(
								final String showID,
								final String paramsOne,
								String paramsTwo) {
							MobclickAgent.onEvent(mActivity, "drxlist_delete");
							
							new AlertDialog.Builder(mActivity)
									.setTitle("温馨提示")
									.setMessage("是否确定删除?")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

													// paramsOne carries the row position as text. doDel
													// uses it to remove the row from drxList after the
													// server confirms.
													doDel(showID,
															Integer.parseInt(paramsOne));

												}
											}).setNegativeButton("取消", null)
									.create().show();
						}
					});
			mListViewDrx.setAdapter(drxListAdapter);
			viewList.add(view);
		}

		DrxListViewPagerAdapter mAdapetr = new DrxListViewPagerAdapter(
				mActivity, viewList);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(mAdapetr);
		// The current item is set before the listener is attached, so the first page does not
		// trigger selectTab. getDrxTag fetches that first list directly.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(pageListener);
	}

	// ---------获取达人秀的标签
	private void getDrxTag() {
		dialog.show();
		// Cleared before the request, so if the response fails to parse the strip is not rebuilt
		// and tagList stays empty.
		tagList.clear();
		final AjaxParams params = RequestUtil.getRequestAjaxParams(mActivity);
		YzLog.e("aa-达人秀标签参数", params.getParamString().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/show/tag", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						YzLog.e("aa-达人秀标签", t.toString());
						try {
							dialog.dismiss();
							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");

							// ret "0" means success and "4" sends the user to LoginActivity with
							// exit "Y". Any other value only shows the server message.
							if ("0".equals(ret)) {
								// Local "all" tag with id "0", placed first so page 0 and label 0
								// stand for it.
								ModelDrxLabel drxLabel1 = new ModelDrxLabel();
								drxLabel1.setId("0");
								drxLabel1.setText("全部");
								drxLabel1.setIsSelect("true");
								tagList.add(drxLabel1);

								JSONArray list = jsonObject
										.getJSONArray("tag_list");
								for (int i = 0; i < list.length(); i++) {
									JSONObject object = list.optJSONObject(i);
									String id = object.getString("id");
									String name = object.getString("name");

									ModelDrxLabel drxLabel = new ModelDrxLabel();
									drxLabel.setId(id);
									drxLabel.setText(name);

									if (i == 0) {
										drxLabel.setIsSelect("true");
									} else {
										drxLabel.setIsSelect("false");
									}

									tagList.add(drxLabel);
								}

								// Order: labels first, then the request for tag 0, then the pages.
								// The list callback runs after this method returns, by which point
								// initFragment has filled viewList.
								initTabColumn();

								getShowList(tagList.get(0).getId());
								initFragment();

							} else if ("4".equals(ret)) {
								Toast.makeText(mActivity, message,
										Toast.LENGTH_SHORT).show();

								Intent in = new Intent(mActivity,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								Toast.makeText(mActivity, message,
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mActivity, "连接超时请稍后重试",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						dialog.dismiss();
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_drx_shaitu:

			MobclickAgent.onEvent(mActivity, "drxlist_shaitu");
			// Posting needs a login. Without one the user is sent to LoginActivity instead of the
			// picture picker.
			boolean state = PelveviaSharedUtil.getLoginState(getActivity(),
					"isLogin");
			if (state) {

				Intent intent = new Intent(mActivity,
						SelectPictureActivity.class);
				intent.putExtra("typeEntrance", "drxList");
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		switch (view.getId()) {
		case R.id.mPullRefreshView_drx:
			// 获取达人秀
			int position = viewPager.getCurrentItem();
			YzLog.e("aaaaaa" + "position", position + "");
			drxIsRefreshOrLoad = "load";
			// Asks for the next page of the visible tag. Example: page 3 becomes 4; if the server
			// returns no rows or fails, getShowList sets it back to 3, so the next pull asks for 4
			// again.
			pageIndexDrx++;
			getShowList(tagList.get(position).getId());
			break;
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		switch (view.getId()) {
		case R.id.mPullRefreshView_drx:
			int position = viewPager.getCurrentItem();
			drxIsRefreshOrLoad = "refresh";
			// A pull-down always restarts at page 1 and replaces the list.
			pageIndexDrx = 1;
			getShowList(tagList.get(position).getId());
			break;
		}
	}

	private void getShowList(String tagID) {
		dialog.show();
		final AjaxParams params = RequestUtil.getRequestAjaxParams(mActivity);
		// member_id is always "0". tag_id "0" is the local "all" tag.
		params.put("member_id", "0");
		params.put("tag_id", tagID); // 标签的ID
		params.put("page", String.valueOf(pageIndexDrx));
		YzLog.e("aa-达人秀列表参数", params.getParamString().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/show/list", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						YzLog.e("aa-达人秀列表", t.toString());
						try {
							// In load mode the dialog closes as soon as the response arrives. In
							// refresh mode it stays open until the handler message one second
							// later.
							if (!drxIsRefreshOrLoad.equals("refresh")) {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
							}
							View view = viewList
									.get(viewPager.getCurrentItem());
							AbPullToRefreshView mAbPullToRefreshViewDrx = (AbPullToRefreshView) view
									.findViewById(R.id.mPullRefreshView_drx);
							ListView mListViewDrx = (ListView) view
									.findViewById(R.id.mListView_drx);
							final DrxListAdapter drxListAdapter = (DrxListAdapter) mListViewDrx
									.getAdapter();

							// A tab change or a refresh replaces the rows. Only a footer load
							// keeps the earlier rows and appends.
							if (isChange.equals("true")) {
								drxList.clear();
								isChange = "false";
							}

							if (drxIsRefreshOrLoad.equals("refresh")) {
								drxList.clear();
							}

							JSONObject jsonObject = new JSONObject(t
									.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							if ("0".equals(ret)) {
								JSONArray list = jsonObject.getJSONArray("list");
								// An empty page shows "no more data" and, in load mode, undoes the
								// increment from onFooterLoad.
								if (list.length() <= 0) {
									Toast.makeText(mActivity, "没有更多数据",
											Toast.LENGTH_SHORT).show();
									if (drxIsRefreshOrLoad.equals("load")) {
										pageIndexDrx--;
									}
								}
								// Every field is read with getString, so a missing key throws
								// JSONException partway through. Rows added before that item stay
								// in drxList.
								for (int i = 0; i < list.length(); i++) {
									JSONObject jsonObject2 = list
											.getJSONObject(i);
									String show_id = jsonObject2
											.getString("show_id");
									String user_id = jsonObject2
											.getString("user_id");
									String user_name = jsonObject2
											.getString("user_name");
									String user_level = jsonObject2
											.getString("user_level");
									final String user_status = jsonObject2
											.getString("user_status");
									String user_status_time = jsonObject2
											.getString("user_status_time");
									final String user_ico = jsonObject2
											.getString("user_ico");
									String addtime = jsonObject2
											.getString("addtime");
									final String cover_imgurl = jsonObject2
											.getString("cover_imgurl");
									String pinned = jsonObject2
											.getString("pinned");
									String show_title = jsonObject2
											.getString("show_title");
									String is_like = jsonObject2
											.getString("is_like");
									String like_count = jsonObject2
											.getString("like_count");
									String comment_count = jsonObject2
											.getString("comment_count");
									String look_count = jsonObject2
											.getString("look_count");
									String doctor_id = jsonObject2
											.getString("doctor_id");
									String doctor_ico = jsonObject2
											.getString("doctor_ico");
									String doctor_name = jsonObject2
											.getString("doctor_name");

									final ModelDrx drx = new ModelDrx();
									drx.setShowID(show_id);
									drx.setUserID(user_id);
									drx.setName(user_name);
									drx.setUserLevel(user_level);
									drx.setIcon(user_ico);
									drx.setStatus(user_status);
									drx.setStatusTime(user_status_time);
									drx.setTime(addtime);
									drx.setCover(cover_imgurl);
									drx.setTitle(show_title);
									drx.setPinned(pinned);
									drx.setIsLike(is_like);
									drx.setZanCount(like_count);
									drx.setPreviewCount(look_count);
									drx.setCommentCount(comment_count);
									drx.setDocID(doctor_id);
									drx.setDocIcon(doctor_ico);
									drx.setDocName(doctor_name);

									// 截取中间部分图片
									new Thread(new Runnable() {

										@Override
										public void run() {
											Bitmap centerBitmap = ScreenShotUtil
													.centerSquareScaleBitmap(
															imageLoader
																	.loadImageSync(cover_imgurl),
															560);
											drx.setBitmapCover(centerBitmap);
										}
									}).start();

									drxList.add(drx);
								}

								// In refresh mode, rows reach the adapter one second later through
								// the handler, together with the page index captured now. msg.obj
								// is drxList itself, so the handler sees any later changes to it.
								if (drxIsRefreshOrLoad.equals("refresh")) {

									Message msg = new Message();
									msg.what = 0;
									msg.arg1 = viewPager.getCurrentItem();
									msg.obj = drxList;

									handler.sendMessageDelayed(msg, 1000);
								} else {
									drxListAdapter.setData(drxList);
								}

							} else if ("4".equals(ret)) {
								Toast.makeText(mActivity, message,
										Toast.LENGTH_SHORT).show();

								Intent in = new Intent(mActivity,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								Toast.makeText(mActivity, message,
										Toast.LENGTH_SHORT).show();
							}

							// For any non-success ret: close the dialog and, in load mode, roll
							// back the page number.
							if (!"0".equals(ret)) {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								if (drxIsRefreshOrLoad.equals("load")) {
									pageIndexDrx--;
								}
							}
							// Stops the pull indicator on the visible page that matches the
							// current mode.
							if (drxIsRefreshOrLoad.equals("refresh")) {
								mAbPullToRefreshViewDrx
										.onHeaderRefreshFinish();
							} else {
								mAbPullToRefreshViewDrx.onFooterLoadFinish();
							}
						} catch (JSONException e) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							if (drxIsRefreshOrLoad.equals("load")) {
								pageIndexDrx--;
							}
							AbPullToRefreshView mAbPullToRefreshViewDrx = (AbPullToRefreshView) viewList
									.get(viewPager.getCurrentItem())
									.findViewById(R.id.mPullRefreshView_drx);
							if (drxIsRefreshOrLoad.equals("refresh")) {
								mAbPullToRefreshViewDrx
										.onHeaderRefreshFinish();
							} else {
								mAbPullToRefreshViewDrx.onFooterLoadFinish();
							}
							e.printStackTrace();
						}

					}

					// Network failure: close the dialog, roll back a load, and show the library's
					// error message.
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						dialog.dismiss();
						if (drxIsRefreshOrLoad.equals("load")) {
							pageIndexDrx--;
						}
						Toast.makeText(mActivity, strMsg, Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

	/**
	 * 达人秀评论点赞 type 20
	 */
	private void doZan(final int position, final ImageView ivZan,
			String commentID, final TextView tvZanCount) {
		// Type "20" marks the like as applying to a show comment; source_id is the comment ID from
		// the adapter.
		final AjaxParams params = RequestUtil.getRequestAjaxParams(mActivity);
		params.put("type", "20");
		params.put("source_id", commentID);
		YzLog.e("aa-达人秀评论点赞参数", params.getParamString().toString());

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/comment/like", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						YzLog.e("aa-达人秀评论点赞", t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t
									.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							if ("0".equals(ret)) {

								String like_count = jsonObject
										.getString("like_count");

								ivZan.setImageResource(R.drawable.zan_h);
								tvZanCount.setText(like_count);

								// The row's count is raised by one locally while the label shows
								// the server's like_count. Example: stored "12" becomes "13".
								int count = Integer.parseInt(drxList.get(
										position).getZanCount());

								View view = viewList
										.get(viewPager.getCurrentItem());
								ListView mListViewDrx = (ListView) view
										.findViewById(R.id.mListView_drx);
								final DrxListAdapter drxListAdapter = (DrxListAdapter) mListViewDrx
										.getAdapter();
								drxList.get(position).setIsLike("1");
								drxList.get(position).setZanCount(
										String.valueOf(count + 1));
								drxListAdapter.setData(drxList);

							} else if ("4".equals(ret)) {
								Toast.makeText(mActivity, message,
										Toast.LENGTH_SHORT).show();

								Intent in = new Intent(mActivity,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								Toast.makeText(mActivity, message,
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
					}

				});
	}

	// 删除
	private void doDel(String showID, final int position) {
		final AjaxParams params = RequestUtil.getRequestAjaxParams(mActivity);
		params.put("show_id", showID);
		YzLog.e("aa-达人秀删除参数", params.getParamString().toString());

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/show/del", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						YzLog.e("aa-达人秀删除点赞", t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t
									.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							if ("0".equals(ret)) {
								Toast.makeText(mActivity, message,
										Toast.LENGTH_SHORT).show();

								// position is the adapter's row index when delete was tapped. The
								// row is removed from the shared list, and the visible page's
								// adapter is then told to redraw.
								drxList.remove(position);

								View view = viewList
										.get(viewPager.getCurrentItem());

								ListView mListViewDrx = (ListView) view
										.findViewById(R.id.mListView_drx);
								final DrxListAdapter drxListAdapter = (DrxListAdapter) mListViewDrx
										.getAdapter();
								drxListAdapter.notifyDataSetChanged();

							} else if ("4".equals(ret)) {
								Toast.makeText(mActivity, message,
										Toast.LENGTH_SHORT).show();

								Intent in = new Intent(mActivity,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								Toast.makeText(mActivity, message,
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
					}

				});
	}

	/**
	 * Delivers refreshed rows to the page whose index was captured when the response arrived, and
	 * closes the loading dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				ListView mListViewDrx = (ListView) viewList.get(msg.arg1)
						.findViewById(R.id.mListView_drx);
				DrxListAdapter drxListAdapter = (DrxListAdapter) mListViewDrx
						.getAdapter();
				ArrayList<ModelDrx> drxData = (ArrayList<ModelDrx>) msg.obj;
				drxListAdapter.setData(drxData);
				break;
			}
		}
	};

	/**
	 * Fired when the pager settles on a new page, whether by swipe or by a label click. It
	 * triggers the tag change and list reload in selectTab.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			viewPager.setCurrentItem(position);
			selectTab(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// When the flag is set, reloads the tags, which rebuilds the labels and pages and fetches
		// page 1 of the first tag.
		if (PelveviaSharedUtil.getNurtritionIsRefresh(getActivity(),
				"nutritionIsRefresh")) {
			pageIndexDrx = 1;
			drxList.clear();
			getDrxTag();

		}

		// 根据详情标记是否修改赞和评论
		if (PelveviaSharedUtil.getNurtritionIsRefresh(getActivity(),
				"nutritionIsRefreshZan")) {
			// The detail screen reported a like: mark the tapped row as liked and add one to its
			// count, then clear the flag so this runs only once.
			int count = Integer.parseInt(drxList.get(refreshPosition)
					.getZanCount());// 点赞数

			View view = viewList.get(viewPager.getCurrentItem());
			ListView mListViewDrx = (ListView) view
					.findViewById(R.id.mListView_drx);
			DrxListAdapter drxListAdapter = (DrxListAdapter) mListViewDrx
					.getAdapter();
			drxList.get(refreshPosition).setIsLike("1");
			drxList.get(refreshPosition).setZanCount(String.valueOf(count + 1));
			drxListAdapter.setData(drxList);
			PelveviaSharedUtil.saveNurtritionIsRefresh(getActivity(),
					"nutritionIsRefreshZan", false);
		}
		if (PelveviaSharedUtil.getNurtritionIsRefresh(getActivity(),
				"nutritionIsRefreshComment")) {
			View view = viewList.get(viewPager.getCurrentItem());
			ListView mListViewDrx = (ListView) view
					.findViewById(R.id.mListView_drx);

			DrxListAdapter drxListAdapter = (DrxListAdapter) mListViewDrx
					.getAdapter();

			// The detail screen saves the new comment count under a separate key. Copy it into the
			// tapped row and clear the flag.
			String commentCount = PelveviaSharedUtil
					.getNurtritionIsRefreshCommentCount(getActivity(),
							"nutritionIsRefreshCommentCount");
			drxList.get(refreshPosition).setCommentCount(commentCount);
			drxListAdapter.setData(drxList);
			PelveviaSharedUtil.saveNurtritionIsRefresh(getActivity(),
					"nutritionIsRefreshComment", false);

		}
		MobclickAgent.onPageStart("达人秀列表"); // 统计页面
		MobclickAgent.onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the flag here means the full reload in onResume happens only if the flag is set
		// again after this pause.
		PelveviaSharedUtil.saveNurtritionIsRefresh(getActivity(),
				"nutritionIsRefresh", false);
		MobclickAgent.onPageEnd("达人秀列表");
		MobclickAgent.onPause(mActivity);
	}

}

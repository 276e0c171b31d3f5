/*
 * Shows the user's saved single-dish recipes as a paged list with swipe-to-delete. onCreate builds
 * the views and then calls requestMyRecipe for page pageIndex. Each successful page is parsed into
 * ModelMyRecipe objects in the receipeList buffer, appended to receipeLists (the list the adapter
 * holds), and the adapter is refreshed through handler. A footer pull raises pageIndex and
 * requests the next page, and a failed request steps it back so the same page is tried again.
 * Swiping a row shows one delete button, which calls the delete endpoint and removes the row
 * locally on success. Tapping a row opens one of two detail screens, chosen by the row's type.
 */
package com.pelvevia.baby.activity.nutrition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.nutrition.RecommendRecipeAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRecipeActivity extends BaseActivity implements View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	private Context context;
	private String userID;
	private SwipeMenuListView lvRecipe;
	private RecommendRecipeAdapter adapter;
	/**
	 * Buffer for the page just parsed. It is cleared before each footer load, so only the new rows
	 * are appended to receipeLists.
	 */
	private ArrayList<ModelMyRecipe> receipeList;
	/**
	 * All rows loaded so far, in page order. The adapter is built on this same instance, so the
	 * list is changed in place and never reassigned.
	 */
	private ArrayList<ModelMyRecipe> receipeLists;
	private AbPullToRefreshView mAbPullToRefreshView;
	private RelativeLayout relativeNoList;
	private LoadingDialog dialog;
	/**
	 * 1-based page sent as "page". It is raised by footer load and set back to the server's page
	 * count once it passes it.
	 */
	private int pageIndex = 1;
	/**
	 * Total pages last reported by the server in pages. A value of 0 means the user has nothing
	 * saved.
	 */
	private int pageCount = 1;
	private boolean isLoading = false;
	private boolean isLoadmore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrecipe);
		context = this;
		userID = getIntent().getStringExtra("userID");
		// Both lists must exist before initView runs, because the adapter is constructed on
		// receipeLists there.
		receipeList = new ArrayList<ModelMyRecipe>();
		receipeLists = new ArrayList<ModelMyRecipe>();
		initView();
		dialog=new LoadingDialog(context,"正在加载...");
		dialog.show();
		requestMyRecipe();
	}
	/**
	 * Posts the favourites query for the current pageIndex. With ret 0 it either pages or fills
	 * the list. With ret 4 it shows the message and opens the login screen with exit set to Y.
	 * With any other ret it shows the empty panel and the server message. A JSONException is only
	 * printed, and the dialog has already been dismissed by then.
	 */
	private void requestMyRecipe() {
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("pkgid", "");
		params.put("type", "2");
		params.put("page", String.valueOf(pageIndex));
		params.put("flag", "2");
		params.put("alone", "1");
		YzLog.e("aa-pageindex", pageIndex + " " + params.getParamString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/nutrition/favourite18",
				params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						try {
							dialog.dismiss();
							YzLog.e("req收藏结果 result", t.toString());
							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							if ("0".equals(ret)) {
								jsonObject.getString("page");
								String pages = jsonObject.getString("pages");
								pageCount = Integer.valueOf(pages);
								// A page count of 0 means nothing is saved, so the empty panel
								// replaces the list.
								if (pageCount != 0) {
									// Past the last page. For example, with pages = 3 a fourth
									// footer load gives pageIndex 4, so paging is set back to 3 and
									// the footer spinner is stopped.
									if (pageIndex > pageCount) {
										pageIndex = pageCount;
										pageCount = 1;
										mAbPullToRefreshView.onFooterLoadFinish();
										Toast.makeText(context, "加载完成", Toast.LENGTH_SHORT).show();
										YzLog.e("aa- result","jiazaiwan");
									} else {
										JSONArray list = jsonObject.getJSONArray("list");
										// An empty list inside a valid page range is handled the
										// same way as having no favourites.
										if (list.length() > 0) {
											relativeNoList.setVisibility(View.GONE);
											mAbPullToRefreshView.setVisibility(View.VISIBLE);
											for (int i = 0; i < list.length(); i++) {
												JSONObject jsonObject2 = list.getJSONObject(i);
												ModelMyRecipe modelMyRecipe = new ModelMyRecipe();
												modelMyRecipe.setPkgid(jsonObject2.getString("pkgid"));
												modelMyRecipe.setName(jsonObject2.getString("name"));
												modelMyRecipe.setImgurl(jsonObject2.getString("imgurl"));
												modelMyRecipe.setDesc(jsonObject2.getString("desc"));
												modelMyRecipe.setCount(jsonObject2.getString("count"));
												modelMyRecipe.setType(jsonObject2.getString("type"));
												// Only the first three tags become labels, and
												// missing labels are set to empty strings. For
												// example, tags [a, b] give labelOne a, labelTwo b
												// and an empty labelThree, because every pass blanks
												// the third label when there are two tags.
												JSONArray tag=jsonObject2.getJSONArray("tag");
												if (tag.length()>0) {
													for (int j=0;j<tag.length();j++) {
														if (j==0) {
															modelMyRecipe.setLabelOne(tag.get(j).toString());
														} else if (j==1) {
															modelMyRecipe.setLabelTwo(tag.get(j).toString());
														} else if (j==2) {
															modelMyRecipe.setLabelThree(tag.get(j).toString());
														}
														if (tag.length()==1) {
															modelMyRecipe.setLabelTwo("");
															modelMyRecipe.setLabelThree("");
														}
														if (tag.length()==2) {
															modelMyRecipe.setLabelThree("");
														}
													}
												} else {
													modelMyRecipe.setLabelOne("");
													modelMyRecipe.setLabelTwo("");
													modelMyRecipe.setLabelThree("");
												}
												receipeList.add(modelMyRecipe);
											}
											// Only this page's rows are appended, because
											// receipeList was cleared before the request. The
											// adapter refresh is posted as message 0.
											receipeLists.addAll(receipeList);
											handler.sendEmptyMessage(0);
											mAbPullToRefreshView.onFooterLoadFinish();
										} else {
											YzLog.e("收藏空", "收藏空");
											relativeNoList.setVisibility(View.VISIBLE);
											mAbPullToRefreshView.setVisibility(View.GONE);
										}
									}
								} else {
									relativeNoList.setVisibility(View.VISIBLE);
									mAbPullToRefreshView
											.setVisibility(View.GONE);
								}
							} else if ("4".equals(ret)) {
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								Intent in = new Intent(context,LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								relativeNoList.setVisibility(View.VISIBLE);
								mAbPullToRefreshView.setVisibility(View.GONE);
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
						// Undoes the increment from onFooterLoad so the next pull asks for the
						// same page. For example, a failed load of page 3 leaves pageIndex at 2,
						// and the next pull retries 3. It never goes below page 1.
						if (pageIndex > 1) {
							pageIndex--;
						}
						dialog.dismiss();
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
	}
	/**
	 * Created on the main thread while the activity is constructed, so message 0 refreshes the
	 * adapter from that thread's message queue.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText("单菜收藏");
		iBtnTitleBarLeft.setOnClickListener(this);
		
		relativeNoList = (RelativeLayout) findViewById(R.id.relative_no_list);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		lvRecipe = (SwipeMenuListView) findViewById(R.id.lv_myrecipe);
		lvRecipe.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView()
        .setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
        getResources().getDrawable(R.drawable.progress_circular));
		
		adapter = new RecommendRecipeAdapter(this, receipeLists);
		lvRecipe.setAdapter(adapter);
		lvRecipe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (receipeLists!=null) {
					// Rows of type 1 open the recommended-recipe detail with the user ID, package
					// ID and name. Every other type opens the self-recipe screen in main mode with
					// only the package ID.
					if (receipeLists.get(position).getType().equals("1")) {
						Intent intentRecipeDetail = new Intent(
								MyRecipeActivity.this,
								RecommendRecipeDetailActivity.class);
						intentRecipeDetail.putExtra("userID", userID);
						String pkgid = receipeLists.get(position).getPkgid();
						String pkgname = receipeLists.get(position).getName();
						intentRecipeDetail.putExtra("pkgid", pkgid);
						intentRecipeDetail.putExtra("pkgname", pkgname);
						startActivity(intentRecipeDetail);
					} else {
						Intent in = new Intent(context,SelfRecipeActivity.class);
						String pkgid = receipeLists.get(position).getPkgid();
						in.putExtra("pkgid", pkgid);
						in.putExtra("type", "main");
						startActivity(in);
					}
				}
			}
		});
		// Every row gets exactly one swipe button, so menu index 0 is always delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				
				// 90 dp is converted to pixels so the button keeps the same physical width at any
				// screen density.
				openItem.setWidth(dp2px(90));
				openItem.setTitle("删除");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		lvRecipe.setMenuCreator(creator);
		lvRecipe.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					deleteData(position);
					break;
				}
				// Returning false lets the list close the swipe menu after the click.
				return false;
			}
		});
	}
	/**
	 * Deletes the favourite at position on the server, sending its pkgid as dataID with type 10.
	 * The loading dialog here belongs to the listener, not the activity: it is shown in onStart
	 * and hidden in onFinish. The row is removed locally only after the server reports success. On
	 * failure the reason is shown and the list stays as it was.
	 */
	private void deleteData(final int position){
		
		AbRequestParams params = RequestUtil.getRequestParams(context);
		String pkgid = receipeLists.get(position).getPkgid();
		receipeLists.get(position).getType();
		params.put("type", "10");
		params.put("dataID", pkgid);
		YzLog.e("params", params.getParamString() + " ");
		YzLog.e("sspkgid", pkgid + " ");
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(context);
		abHttpUtil.post("https://api.example/measuredata/deldata", params,
				new PelveviaRequestListener(this) {
					LoadingDialog dialog = new LoadingDialog(context, "正在删除...");
					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}
					
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						YzLog.e("ss", obj+ "");
						Toast.makeText(context, "删除成功",Toast.LENGTH_SHORT).show();
						// Uses the position captured when the swipe menu was clicked. When this
						// empties the list, the empty panel replaces it.
						receipeLists.remove(receipeLists.get(position));
						adapter.notifyDataSetChanged();
						if (receipeLists.size()<=0) {
							relativeNoList.setVisibility(View.VISIBLE);
							mAbPullToRefreshView.setVisibility(View.GONE);
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}
	/**
	 * Converts a value in dp to whole pixels using the screen density, truncating rather than
	 * rounding. For example, 90 at density 2.0 gives 180.
	 */
	private int dp2px(int px) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px,
				getResources().getDisplayMetrics());
	}
	/**
	 * Clearing the buffer first keeps earlier pages from being appended to receipeLists a second
	 * time.
	 */
	private void startLoadMore() {
		receipeList.clear();
		requestMyRecipe();
	}
	protected void startRefresh() {
		requestMyRecipe();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			this.finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page is raised before the request. onFailure and the past-the-end branch of
		// requestMyRecipe both move it back.
		pageIndex++;
		startLoadMore();
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Pull-down refresh only stops the header spinner and does not reload any data.
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}
}

/*
 * Shows a grid of record types fetched from the server and opens the matching data-entry screen
 * when one is tapped. onCreateView builds the grid and calls initView, which attaches
 * ActionAdapter and the tap handler. onResume then calls initData, so the list is fetched again
 * each time the fragment returns to view, including after an entry screen closes. initData fills
 * the shared menuList and the iscomplete flag, which the adapter and the tap handler both read.
 * When iscomplete is "0", a tap first opens CompleteInfoActivity, and onActivityResult continues
 * the same typeid dispatch once that screen returns RESULT_OK.
 */
package com.pelvevia.baby.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.datainput.BgDataInputActivity;
import com.pelvevia.baby.activity.datainput.BpDataInputActivity;
import com.pelvevia.baby.activity.datainput.DataInputActivity;
import com.pelvevia.baby.activity.datainput.HaoYunLvDataInputActivity;
import com.pelvevia.baby.activity.datainput.SignsOfDataInputActivity;
import com.pelvevia.baby.activity.datainput.WeightActivity;
import com.pelvevia.baby.activity.datainput.taidong.ActTaidong;
import com.pelvevia.baby.activity.record.CompleteInfoActivity;
import com.pelvevia.baby.activity.record.DietRecordActivity;
import com.pelvevia.baby.customview.MyGridView;
import com.pelvevia.baby.model.RecordMenu;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.SystemBarTintManager;
import com.pelvevia.baby.util.YzLog;
import com.pelvevia.baby.widget.RoundCornerImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录fragment
 */
@SuppressLint("NewApi")
public class RecordFragment extends Fragment implements InitActivityInterFace,
		View.OnClickListener {

	/** 上下文环境 */
	private Activity mActivity = null;
	/** 适配器 */
	private ActionAdapter adActionAdapter;
	/** 图片加载工具 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/** 解析的集合 */
	private ArrayList<RecordMenu> menuList;
	/** gridview控件 */
	private MyGridView gridMain;
	/** 补充信息状态 */
	private String iscomplete = "";
	/** 医院图标链接 */
	private String hospital_ico = "";
	/** 系统通知栏 */
	SystemBarTintManager tintManager;

	/**
	 * Sets up the image loader and the empty list before initView runs, so the adapter can report
	 * a count of 0 until initData delivers rows.
	 */
	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		// Must run before any getView call, because getView hands every icon URL to this loader.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// A null root means the layout params of the layout's top element are not applied against
		// a parent here.
		View view = inflater.inflate(R.layout.fragment_record, null);
		// The adapter and the tap handler index into this list by grid position, so it has to
		// exist before initView attaches the adapter.
		menuList = new ArrayList<RecordMenu>();
		gridMain = (MyGridView) view.findViewById(R.id.recordGrid);
		initView();
		return view;
	}

	/**
	 * Attaches the adapter and installs a tap handler that branches three ways: logged out,
	 * profile incomplete, or direct entry by typeid.
	 */
	@Override
	public void initView() {
		adActionAdapter = new ActionAdapter();
		gridMain.setAdapter(adActionAdapter);
		gridMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A logged-out user goes to login whatever cell was tapped. The tapped type is not
				// remembered, so they must tap again afterwards.
				if (!PelveviaSharedUtil.getLoginState(mActivity, "isLogin")) {
					Intent intent = new Intent(mActivity, LoginActivity.class);
					intent.putExtra("sugarmama", "sugarmama");
					startActivity(intent);
					goLogin = true;

				} else {
					// iscomplete starts as "" and changes only when a response carries that key.
					// Until then, logged-in taps skip this detour and go straight to the typeid
					// switch.
					if (iscomplete.equals("0")) {
						RecordMenu menu = menuList.get(position);
						// typeid is stored as a string on RecordMenu. A non-numeric value throws
						// NumberFormatException here.
						Integer typeid = Integer.parseInt(menu.getTypeid());
						String typename = menu.getTypename();
						Intent intent = new Intent(mActivity,
								CompleteInfoActivity.class);
						intent.putExtra("typeid", typeid);
						intent.putExtra("typename", typename);
						// Request code 101 is the only one onActivityResult reacts to. It reads
						// typeid and typename back from the result to open the entry screen.
						startActivityForResult(intent, 101);
					} else {
						RecordMenu menu = menuList.get(position);
						Integer typeid = Integer.parseInt(menu.getTypeid());
						Intent in = null;
						// Cases 1 to 11 each pick a dedicated screen. Any other typeid from the
						// server falls through to SignsOfDataInputActivity.
						switch (typeid) {
						case 1:
							MobclickAgent.onEvent(mActivity, "record_weight");
							Intent inWeight = new Intent(mActivity,
									WeightActivity.class);
							inWeight.putExtra("typeid", typeid);
							inWeight.putExtra("typename", menu.getTypename());
							startActivityForResult(inWeight, 100);
							break;
						case 2:
							MobclickAgent.onEvent(mActivity,
									"record_babyWeight");
							Intent inWeight2 = new Intent(mActivity,
									WeightActivity.class);
							inWeight2.putExtra("typeid", typeid);
							inWeight2.putExtra("typename", menu.getTypename());
							startActivityForResult(inWeight2, 100);
							break;
						case 3:
							Intent tRec = new Intent(mActivity,
									DataInputActivity.class);
							tRec.putExtra("typeid", typeid);
							// Cases 3, 7, 8 and 11 pass a fixed label instead of the menu's
							// typename, so a renamed type on the server does not change the title
							// shown on DataInputActivity.
							tRec.putExtra("typename", "体温");
							startActivityForResult(tRec, 100);
							break;
						case 4:
							MobclickAgent.onEvent(mActivity, "record_haoyun");
							Intent haoyunlv = new Intent(mActivity,
									HaoYunLvDataInputActivity.class);
							haoyunlv.putExtra("typeid", typeid);
							haoyunlv.putExtra("typename", menu.getTypename());
							startActivityForResult(haoyunlv, 100);
							break;
						case 5:
							MobclickAgent.onEvent(mActivity, "record_xuetang");
							Intent xuetang = new Intent(mActivity,
									BgDataInputActivity.class);
							// Cases 5, 9 and 10 start their screen with no typeid or typename
							// extras.
							startActivityForResult(xuetang, 100);
							break;
						case 6:
							Intent taidong = new Intent(getActivity(),
									ActTaidong.class);
							taidong.putExtra("typeid", typeid);
							taidong.putExtra("typename", menu.getTypename());
							// Started without a request code, so closing this screen produces no
							// onActivityResult call. onResume still refreshes the grid when the
							// fragment returns.
							startActivity(taidong);
							break;
						case 7:
							Intent heightRec = new Intent(mActivity,
									DataInputActivity.class);
							heightRec.putExtra("typeid", typeid);
							heightRec.putExtra("typename", "宝宝身高");
							startActivityForResult(heightRec, 100);
							break;
						case 8:
							Intent touweiRec = new Intent(mActivity,
									DataInputActivity.class);
							touweiRec.putExtra("typeid", typeid);
							touweiRec.putExtra("typename", "宝宝头围");
							startActivityForResult(touweiRec, 100);
							break;
						case 9:
							MobclickAgent.onEvent(mActivity, "record_xurya");
							Intent xueya = new Intent(mActivity,
									BpDataInputActivity.class);
							startActivityForResult(xueya, 100);
							break;
						case 10:
							MobclickAgent.onEvent(mActivity, "record_diet");
							Intent record = new Intent(mActivity,
									DietRecordActivity.class);
							startActivityForResult(record, 100);
							break;
						case 11:
							Intent recordSport = new Intent(mActivity,
									DataInputActivity.class);
							recordSport.putExtra("typeid", typeid);
							recordSport.putExtra("typename", "运动");
							startActivityForResult(recordSport, 100);
							break;
						// Reached for every typeid outside 1 to 11. The tap is logged only when
						// the inner switch matches, and then the generic screen opens with the
						// menu's own typeid and typename.
						default:
							switch (typeid) {
							case 3:
								MobclickAgent.onEvent(mActivity,
										"record_tiwen");
								break;
							case 5:
								MobclickAgent.onEvent(mActivity,
										"record_xuetang");
								break;
							case 6:
								MobclickAgent.onEvent(mActivity,
										"record_taidong");
								break;
							case 7:
								MobclickAgent.onEvent(mActivity,
										"record_babyHeight");
								break;
							case 8:
								MobclickAgent.onEvent(mActivity,
										"record_babyTouwei");
								break;
							case 9:
								MobclickAgent.onEvent(mActivity,
										"record_xueya");
								break;
							case 11:
								MobclickAgent.onEvent(mActivity,
										"record_sport");
								break;
							default:
								break;
							}
							in = new Intent(mActivity,
									SignsOfDataInputActivity.class);
							in.putExtra("typeid", typeid);
							in.putExtra("typename", menu.getTypename());
							startActivityForResult(in, 100);
							break;
						}
					}
				}
			}
		});

	}

	/**
	 * Refreshes the grid every time the fragment resumes, so values saved on an entry screen
	 * appear when the user comes back. It also starts the analytics page timer.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onResume() {
		super.onResume();
		initData();
		// Paired with onPageEnd in onPause so the analytics page duration spans exactly the
		// visible period.
		MobclickAgent.onPageStart("记录");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("记录");
	}

	private boolean goLogin = false;

	/**
	 * Posts the common request params and, on success, rebuilds menuList from the response. On
	 * failure it falls back to the copy cached under "recordList".
	 */
	@SuppressWarnings("static-access")
	@Override
	public void initData() {
		AbRequestParams params = RequestUtil.getRequestParams(mActivity);
		AbHttpUtil
				.getInstance(mActivity)
				.post("https://app.mombaby.example/measuredata/measuretype",
						params,
						new PelveviaRequestListener(mActivity) {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							protected void onMailvSuccess(JSONObject obj) {
								// Rows are built into this temporary list first. A JSONException
								// part-way through leaves menuList and the grid unchanged, because
								// the swap happens only after the loop completes.
								List<RecordMenu> menus = new ArrayList<RecordMenu>();
								try {
									JSONArray ary = new JSONArray();
									JSONArray measure_types = obj
											.getJSONArray("measure_types");
									// getString throws when the key is missing, so hospital_ico is
									// required. iscomplete is optional and keeps its previous
									// value when absent.
									hospital_ico = obj.getString("hospital_ico");
									if (ResponseParserUtil.isKeyHave(obj,
											"iscomplete")) {
										iscomplete = obj.getString("iscomplete");
									}
									ary = obj.getJSONArray("list");
									for (int i = 0; i < ary.length(); i++) {
										RecordMenu menu = new RecordMenu();
										JSONObject temobj = ary.getJSONObject(i);
										menu.setIco(temobj.getString("ico"));
										menu.setRgbvalue(temobj
												.getString("rgbvalue"));
										menu.setTypeid(temobj
												.getString("typeid"));
										// Joins each list row to measure_types by comparing typeid
										// with type_id as strings. For example, typeid "1" picks
										// up value and unit from the entry whose type_id is "1".
										// If several entries match, the last one wins; if none
										// match, value and unit are never set on that row.
										for (int j = 0; j < measure_types
												.length(); j++) {
											JSONObject o = measure_types
													.getJSONObject(j);
											if (menu.getTypeid().equals(
													o.getString("type_id"))) {
												menu.setValue(o
														.getString("value"));
												menu.setUnit(o
														.getString("unit"));
											}
										}
										menu.setTypename(temobj
												.getString("typename"));
										menus.add(menu);
									}

									// Cleared and refilled in place rather than replaced, so the
									// adapter keeps working on the same list object.
									menuList.clear();
									menuList.addAll(menus);
									// This saved copy is what onMailvFailure shows when a later
									// request fails.
									PelveviaSharedUtil.saveRecordList(
											menuList, mActivity, "recordList");
									adActionAdapter.notifyDataSetChanged();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							protected void onMailvFailure(String reason) {
								// The failure reason is shown to the user before the cached list
								// is tried.
								Toast.makeText(mActivity, reason,
										Toast.LENGTH_SHORT).show();
								if (PelveviaSharedUtil.getRecordList(mActivity,
										"recordList") != null) {
									menuList.clear();
									// Replaces the field with the cached list. This works because
									// the adapter reads menuList through the outer class on every
									// call rather than holding its own reference.
									menuList = PelveviaSharedUtil
											.getRecordList(mActivity,
													"recordList");
									if (menuList.size() > 0) {
										adActionAdapter.notifyDataSetChanged();
									}
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
	}

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them after
	 * process death or a configuration change.
	 */
	public RecordFragment() {
	}

	/**
	 * Binds each RecordMenu in menuList to a grid cell showing its icon, its name and its latest
	 * value with unit.
	 */
	private class ActionAdapter extends BaseAdapter {

		/**
		 * Holds the three child views so a recycled cell does not repeat findViewById. The holder
		 * is stored as the cell's tag.
		 */
		private class ViewHodler {
			RoundCornerImageView menuicon;
			TextView menuname;
			TextView menuvalue;

		}

		public ActionAdapter() {
		}

		@Override
		public int getCount() {
			// Reads the outer field on each call, so the count follows both the in-place refill
			// and the reassignment in onMailvFailure.
			return menuList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return menuList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position doubles as the id. No stable ids are derived from typeid.
			return arg0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup arg2) {
			RecordMenu menu = menuList.get(index);
			// This new holder is used only when a cell is inflated. For a recycled cell it is
			// replaced by the tagged one.
			ViewHodler viewHolder = new ViewHodler();
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.item_gridview, null);
				viewHolder.menuicon = (RoundCornerImageView) convertView
						.findViewById(R.id.menuicon);
				viewHolder.menuname = (TextView) convertView
						.findViewById(R.id.menuname);
				viewHolder.menuvalue = (TextView) convertView
						.findViewById(R.id.menuvalue);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHodler) convertView.getTag();
			}
			// Shows value and unit joined with no space only when both are non-null and non-empty.
			// For example, "60" and "kg" display as "60kg", while "60" with an empty unit displays
			// "".
			if (menu.getValue() != null && menu.getUnit() != null
					&& menu.getValue().length() > 0
					&& menu.getUnit().length() > 0) {
				viewHolder.menuvalue.setText(menu.getValue() + menu.getUnit());
			} else {
				// Clears text left on a recycled cell from a previous row.
				viewHolder.menuvalue.setText("");
			}

			// Options are rebuilt for every cell. The same placeholder covers loading, an empty
			// URI and a failed load, and the displayer rounds the corners with a radius of 100 px.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.record_error)
					.showImageForEmptyUri(R.drawable.record_error)
					.showImageOnFail(R.drawable.record_error)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(100)).build();
			// Loads asynchronously with memory and disk caching. A recycled view is retargeted to
			// the new row's URL.
			imageLoader.displayImage(menu.getIco(), viewHolder.menuicon,
					options);
			viewHolder.menuname.setText(menu.getTypename());
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Only request code 101, from CompleteInfoActivity, is handled. Results for code 100 are
	 * ignored, because onResume reloads the grid anyway.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// getInt returns 0 when "typeid" is absent, which falls to the default branch.
					Integer typeid = data.getExtras().getInt("typeid");
					String typename = data.getExtras().getString("typename");
					// Logs the typeid and typename returned by CompleteInfoActivity before they
					// drive the dispatch below.
					YzLog.e("aatypeid", typeid + "  " + typename);
					// Mirrors the tap handler's switch, but uses the typeid and typename returned
					// by CompleteInfoActivity instead of a grid row. Unlike the tap handler, cases
					// 3 and 6 log their analytics event here.
					switch (typeid) {
					case 1:
						MobclickAgent.onEvent(mActivity, "record_weight");
						Intent inWeight = new Intent(mActivity,
								WeightActivity.class);
						inWeight.putExtra("typeid", typeid);
						inWeight.putExtra("typename", typename);
						startActivityForResult(inWeight, 100);
						break;
					case 2:
						MobclickAgent.onEvent(mActivity, "record_babyWeight");
						Intent inWeight2 = new Intent(mActivity,
								WeightActivity.class);
						inWeight2.putExtra("typeid", typeid);
						inWeight2.putExtra("typename", typename);
						startActivityForResult(inWeight2, 100);
						break;
					case 3:
						MobclickAgent.onEvent(mActivity, "record_tiwen");
						Intent tRec = new Intent(mActivity,
								DataInputActivity.class);
						tRec.putExtra("typeid", typeid);
						tRec.putExtra("typename", "体温");
						startActivityForResult(tRec, 100);
						break;
					case 4:
						MobclickAgent.onEvent(mActivity, "record_haoyun");
						Intent haoyunlv = new Intent(mActivity,
								HaoYunLvDataInputActivity.class);
						haoyunlv.putExtra("typeid", typeid);
						haoyunlv.putExtra("typename", typename);
						startActivityForResult(haoyunlv, 100);
						break;
					case 5:
						MobclickAgent.onEvent(mActivity, "record_xuetang");
						Intent xuetang = new Intent(mActivity,
								BgDataInputActivity.class);
						startActivityForResult(xuetang, 100);
						break;
					case 6:
						MobclickAgent.onEvent(mActivity, "record_taidong");
						Intent taidong = new Intent(getActivity(),
								ActTaidong.class);
						taidong.putExtra("typeid", typeid);
						taidong.putExtra("typename", typename);
						startActivity(taidong);
						break;
					case 7:
						Intent heightRec = new Intent(mActivity,
								DataInputActivity.class);
						heightRec.putExtra("typeid", typeid);
						heightRec.putExtra("typename", "宝宝身高");
						startActivityForResult(heightRec, 100);
						break;
					case 8:
						Intent touweiRec = new Intent(mActivity,
								DataInputActivity.class);
						touweiRec.putExtra("typeid", typeid);
						touweiRec.putExtra("typename", "宝宝头围");
						startActivityForResult(touweiRec, 100);
						break;
					case 9:
						MobclickAgent.onEvent(mActivity, "record_xurya");
						Intent xueya = new Intent(mActivity,
								BpDataInputActivity.class);
						startActivityForResult(xueya, 100);
						break;
					case 10:
						MobclickAgent.onEvent(mActivity, "record_diet");
						Intent record = new Intent(mActivity,
								DietRecordActivity.class);
						startActivityForResult(record, 100);
						break;
					case 11:
						Intent recordSport = new Intent(mActivity,
								DataInputActivity.class);
						recordSport.putExtra("typeid", typeid);
						recordSport.putExtra("typename", "运动");
						startActivityForResult(recordSport, 100);
						break;
					default:
						switch (typeid) {
						case 3:
							MobclickAgent.onEvent(mActivity, "record_tiwen");
							break;
						case 5:
							MobclickAgent.onEvent(mActivity, "record_xuetang");
							break;
						case 6:
							MobclickAgent.onEvent(mActivity, "record_taidong");
							break;
						case 7:
							MobclickAgent.onEvent(mActivity,
									"record_babyHeight");
							break;
						case 8:
							MobclickAgent.onEvent(mActivity,
									"record_babyTouwei");
							break;
						case 9:
							MobclickAgent.onEvent(mActivity, "record_xueya");
							break;
						case 11:
							MobclickAgent.onEvent(mActivity, "record_sport");
							break;
						default:
							break;
						}
						Intent in = new Intent(mActivity,
								SignsOfDataInputActivity.class);
						in.putExtra("typeid", typeid);
						in.putExtra("typename", typename);
						startActivityForResult(in, 100);
						break;
					}
				}
			}
		}
		// Always forwarded, whatever the request code, so the base Fragment handling still runs
		// after the dispatch above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}

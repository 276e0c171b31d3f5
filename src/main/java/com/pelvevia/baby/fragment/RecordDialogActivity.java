/*
 * Shows a dialog-style screen with a blurred background and a grid of record types loaded from the
 * server, and sends a tap on a type to the matching data-entry screen. Each onResume posts a
 * request. On success it fills the shared menuList, caches it, and sets iscomplete and the
 * hospital logo; on failure the cached list is used instead. The grid click and onActivityResult
 * share the same typeid dispatch. When iscomplete is "0", a tap first goes through
 * CompleteInfoActivity (request 101), whose result then re-enters the dispatch. Any return with
 * request 100 closes this screen, and goLogin decides whether finish plays the slide-out
 * animation.
 */
package com.pelvevia.baby.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.datainput.HaoYunLvDataInputActivity;
import com.pelvevia.baby.activity.datainput.SignsOfDataInputActivity;
import com.pelvevia.baby.activity.datainput.WeightActivity;
import com.pelvevia.baby.activity.record.CompleteInfoActivity;
import com.pelvevia.baby.activity.record.DietRecordActivity;
import com.pelvevia.baby.activity.record.SportActivity;
import com.pelvevia.baby.customview.MyGridView;
import com.pelvevia.baby.model.RecordMenu;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.SystemBarTintManager;
import com.pelvevia.baby.util.YzLog;
import com.pelvevia.baby.widget.RoundCornerImageView;
import com.faradaj.blurbehind.BlurBehind;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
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
 * 记录的主界面
 */
@SuppressLint("NewApi")
public class RecordDialogActivity extends Activity implements
		InitActivityInterFace, OnClickListener {
	public static final String HEALTH_TAG = "record";
	/**
	 * Set to this in onCreate and used as the Context for requests, intents, analytics and the
	 * adapter's inflater.
	 */
	private Activity mActivity = null;
	private TextView text_baby;
	/**
	 * Shared ImageLoader singleton; onCreate initializes it with a default configuration before
	 * the grid or the hospital logo loads any image.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ActionAdapter adActionAdapter;
	private ImageView hospital_icon, close_img;
	private MyGridView gridMain;
	/**
	 * Backing list for ActionAdapter. Success replaces its contents, while failure reassigns the
	 * field to the cached list; that still works because the adapter reads this field on every
	 * call.
	 */
	private ArrayList<RecordMenu> menuList;

	SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_record);
		// Blurs a snapshot of the previous screen behind this one with alpha 30 and a light grey
		// filter, which gives the dialog look.
		BlurBehind.getInstance().withAlpha(30)
				.withFilterColor(Color.parseColor("#efefef"))
				.setBackground(this);
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		menuList = new ArrayList<RecordMenu>();
		gridMain = (MyGridView) findViewById(R.id.recordGrid);
		initView();
		// The translucent status bar flag exists from API 19, so the tint setup runs only on those
		// versions.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.stauts_white); // 电池条的颜色
			tintManager.setStatusBarDarkMode(true, this);
		}
	}

	/**
	 * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves the other window flags as
	 * they were, then writes the attributes back so the change takes effect.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 得到引用初始化及监听事件
	 */
	@Override
	public void initView() {
		text_baby = (TextView) findViewById(R.id.text_baby);
		hospital_icon = (ImageView) findViewById(R.id.hospital_icon);
		close_img = (ImageView) findViewById(R.id.close_img);
		close_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		adActionAdapter = new ActionAdapter();
		gridMain.setAdapter(adActionAdapter);
		// Taps check login first. A logged-out user goes to LoginActivity, and this screen closes
		// without its exit animation because goLogin is set before finish.
		gridMain.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!PelveviaSharedUtil.getLoginState(RecordDialogActivity.this,
						"isLogin")) {// 账号为空，进正式登录
					Intent intent = new Intent(RecordDialogActivity.this,
							LoginActivity.class);
					intent.putExtra("sugarmama", "sugarmama");
					startActivity(intent);
					goLogin = true;
					finish();
				} else {
					// iscomplete is "0" only after a server response says so; until then it is
					// empty and taps go straight to the entry screens. With "0", the profile must
					// be completed first, and the chosen type is passed along so onActivityResult
					// can resume the dispatch.
					if (iscomplete.equals("0")) {
						RecordMenu menu = menuList.get(position);
						// typeid arrives from the server as a string, so it must hold an integer
						// for parseInt.
						Integer typeid = Integer.parseInt(menu.getTypeid());
						String typename = menu.getTypename();
						Intent intent = new Intent(mActivity,
								CompleteInfoActivity.class);
						intent.putExtra("typeid", typeid);
						intent.putExtra("typename", typename);
						startActivityForResult(intent, 101);
					} else {
						RecordMenu menu = menuList.get(position);
						Integer typeid = Integer.parseInt(menu.getTypeid());
						switch (typeid) {
						case 1:// 体重
							MobclickAgent.onEvent(mActivity, "record_weight");
							Intent inWeight = new Intent(mActivity,
									WeightActivity.class);
							inWeight.putExtra("typeid", typeid);
							inWeight.putExtra("typename", menu.getTypename());
							startActivityForResult(inWeight, 100);
							break;
						case 2:// 宝宝体重
							MobclickAgent.onEvent(mActivity,
									"record_babyWeight");
							Intent inWeight2 = new Intent(mActivity,
									WeightActivity.class);
							inWeight2.putExtra("typeid", typeid);
							inWeight2.putExtra("typename", menu.getTypename());
							startActivityForResult(inWeight2, 100);
							break;
						case 3:// 体温
							MobclickAgent.onEvent(mActivity, "record_tiwen");
							break;
						case 4:// 孕期指数
							MobclickAgent.onEvent(mActivity, "record_haoyun");
							Intent haoyunlv = new Intent(mActivity,
									HaoYunLvDataInputActivity.class);
							haoyunlv.putExtra("typeid", typeid);
							haoyunlv.putExtra("typename", menu.getTypename());
							startActivityForResult(haoyunlv, 100);
							break;
						case 5:// 血糖
							MobclickAgent.onEvent(mActivity, "record_xuetang");
							break;
						case 6:// 胎动
							MobclickAgent.onEvent(mActivity, "record_taidong");
							break;
						case 7:// 宝宝身高
							MobclickAgent.onEvent(mActivity,
									"record_babyHeight");
							break;
						case 8:// 宝宝头围
							MobclickAgent.onEvent(mActivity,
									"record_babyTouwei");
							break;
						case 9:// 血压
							MobclickAgent.onEvent(mActivity, "record_xueya");
							break;
						case 10:// 饮食记录
							MobclickAgent.onEvent(mActivity, "record_diet");
							Intent record = new Intent(mActivity,
									DietRecordActivity.class);
							startActivityForResult(record, 100);
							break;
						case 11:// 运动
							Intent recordSport = new Intent(mActivity,
									SportActivity.class);
							recordSport.putExtra("typeid", typeid);
							startActivityForResult(recordSport, 100);
							break;
						}
						// Types with their own screen are excluded here. Every other id, for
						// example 3 (temperature), 9 (blood pressure) or any id not in the switch,
						// opens the generic SignsOfDataInputActivity with its id and name.
						if (typeid != 10 && typeid != 1 && typeid != 2
								&& typeid != 4 && typeid != 11) {// 除去5个再进行
							Intent in = new Intent(mActivity,
									SignsOfDataInputActivity.class);
							in.putExtra("typeid", typeid);
							in.putExtra("typename", menu.getTypename());
							startActivityForResult(in, 100);
						}
					}
				}
			}
		});
	}

	/**
	 * True only after leaving for login; finish reads it to skip the slide-out transition.
	 */
	private boolean goLogin = false;

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume keeps the menu and the iscomplete flag current after returning
		// from other screens, such as CompleteInfoActivity.
		initData();
		MobclickAgent.onPageStart("记录");
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("记录");
	};

	/**
	 * 得到服务器端数据
	 */
	@Override
	public void initData() {
		// RequestUtil supplies the common request parameters; the response arrives in the listener
		// below.
		AbRequestParams params = RequestUtil.getRequestParams(mActivity);
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(mActivity);
		String url = "https://api.example/measuredata/measuretype";
		abHttpUtil.post(url, params,
				new PelveviaRequestListener(mActivity) {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					protected void onMailvSuccess(JSONObject data) {
						// The hospital logo replaces the baby text when hospital_ico is non-empty.
						// The list is parsed into a local list first, so a JSONException midway
						// leaves menuList and the cache unchanged, although the logo and
						// iscomplete may already be updated.
						JSONObject obj = data;
						List<RecordMenu> menus = new ArrayList<RecordMenu>();
						try {
							hospital_ico = obj.getString("hospital_ico");
							if (hospital_ico.length() > 0) {
								imageLoader.displayImage(hospital_ico,
										hospital_icon);
								hospital_icon.setVisibility(View.VISIBLE);
								text_baby.setVisibility(View.GONE);
							} else {
								hospital_icon.setVisibility(View.GONE);
								text_baby.setVisibility(View.VISIBLE);
							}
							// iscomplete keeps its previous value when the response lacks the key.
							if (ResponseParserUtil.isKeyHave(obj, "iscomplete"))
								iscomplete = obj.getString("iscomplete");
							JSONArray list = obj.getJSONArray("list");
							for (int i = 0; i < list.length(); i++) {
								RecordMenu menu = new RecordMenu();
								JSONObject temobj = list.getJSONObject(i);
								menu.setIco(temobj.getString("ico"));
								menu.setRgbvalue(temobj.getString("rgbvalue"));
								menu.setTypeid(temobj.getString("typeid"));
								menu.setTypename(temobj.getString("typename"));
								menus.add(menu);
							}

							menuList.clear();
							menuList.addAll(menus);
							// Caches the menu under "recordList" so the failure path can still
							// show it.
							PelveviaSharedUtil.saveRecordList(menuList, mActivity, "recordList");
							adActionAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						// Shows the failure reason, then falls back to the cached menu. The
						// adapter is notified only when the cached list has entries.
						Toast.makeText(mActivity, reason, Toast.LENGTH_SHORT).show();
						if (PelveviaSharedUtil.getRecordList(mActivity, "recordList") != null) {
							menuList.clear();
							menuList = PelveviaSharedUtil.getRecordList(mActivity, "recordList");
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
	 * iscomplete stays "" until a response carries the key; hospital_ico holds the last logo URL
	 * received.
	 */
	private String iscomplete = "", hospital_ico = "";

	/**
	 * Grid adapter that reads menuList by position and animates each cell in as it is bound.
	 */
	private class ActionAdapter extends BaseAdapter {
		public int getCount() {
			return menuList.size();
		}

		public Object getItem(int arg0) {
			return menuList.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		private class ViewHodler {
			RoundCornerImageView menuicon;
			TextView menuname;
		}

		public View getView(int index, View convertView, ViewGroup arg2) {
			RecordMenu menu = menuList.get(index);
			// A fresh holder is created on each call but is replaced by the tagged one when the
			// view is recycled, so only newly inflated views pay for findViewById.
			ViewHodler viewHolder = new ViewHodler();
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.item_gridview, null);
				viewHolder.menuicon = (RoundCornerImageView) convertView
						.findViewById(R.id.menuicon);
				viewHolder.menuname = (TextView) convertView
						.findViewById(R.id.menuname);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHodler) convertView.getTag();
			}
			// Loading, empty-URI and failed loads all show record_error. Images are cached in
			// memory and on disk and drawn with rounded corners of radius 100.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.record_error)
					.showImageForEmptyUri(R.drawable.record_error)
					.showImageOnFail(R.drawable.record_error)
					.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
					.cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(100)).build();
			imageLoader.displayImage(menu.getIco(), viewHolder.menuicon,
					options);
			viewHolder.menuname.setText(menu.getTypename());
			// Each bind resets the cell to invisible and offset, then slides it up from 500 to 0
			// over 300 ms with an overshoot (tension 2) while it fades in over 100 ms. The start
			// delay staggers cells by 30 ms per position; for example, index 4 starts after 120
			// ms. This runs on every getView call, so cells animate again after
			// notifyDataSetChanged.
			ViewHelper.setAlpha(convertView, 0);
			ViewHelper.setTranslationY(convertView, 300);
			ObjectAnimator translationY = ObjectAnimator.ofFloat(convertView,
					"translationY", 500, 0);
			translationY.setDuration(300);
			translationY.setInterpolator(new OvershootInterpolator(2));
			ObjectAnimator alphaIn = ObjectAnimator.ofFloat(convertView,
					"alpha", 0f, 1f);
			alphaIn.setDuration(100);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(translationY, alphaIn);
			animatorSet.setStartDelay(index * 30);
			animatorSet.start();
			return convertView;
		}
	}

	/**
	 * 处理返回的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from an entry screen (request 100) closes this screen, whatever the result
		// code.
		if (requestCode == 100) {
			finish();
		} else if (requestCode == 101) {
			if (resultCode == RESULT_OK && data != null) {
				// Bundle.getInt yields 0 when typeid is missing, and 0 falls through to the
				// generic SignsOfDataInputActivity below.
				Integer typeid = data.getExtras().getInt("typeid");
				String typename = data.getExtras().getString("typename");
				YzLog.e("aatypeid", typeid + "  " + typename);
				// Same dispatch as the grid click, but it uses the typename returned by
				// CompleteInfoActivity instead of the menu entry.
				switch (typeid) {
				case 1:// 体重
					MobclickAgent.onEvent(mActivity, "record_weight");
					Intent inWeight = new Intent(mActivity, WeightActivity.class);
					inWeight.putExtra("typeid", typeid);
					inWeight.putExtra("typename", typename);
					startActivityForResult(inWeight, 100);
					break;
				case 2:// 宝宝体重
					MobclickAgent.onEvent(mActivity, "record_babyWeight");
					Intent inWeight2 = new Intent(mActivity,
							WeightActivity.class);
					inWeight2.putExtra("typeid", typeid);
					inWeight2.putExtra("typename", typename);
					startActivityForResult(inWeight2, 100);
					break;
				case 3:// 体温
					MobclickAgent.onEvent(mActivity, "record_tiwen");
					break;
				case 4:// 孕期指数
					MobclickAgent.onEvent(mActivity, "record_haoyun");
					Intent haoyunlv = new Intent(mActivity,
							HaoYunLvDataInputActivity.class);
					haoyunlv.putExtra("typeid", typeid);
					haoyunlv.putExtra("typename", typename);
					startActivityForResult(haoyunlv, 100);
					break;
				case 5:// 血糖
					MobclickAgent.onEvent(mActivity, "record_xuetang");
					break;
				case 6:// 胎动
					MobclickAgent.onEvent(mActivity, "record_taidong");
					break;
				case 7:// 宝宝身高
					MobclickAgent.onEvent(mActivity, "record_babyHeight");
					break;
				case 8:// 宝宝头围
					MobclickAgent.onEvent(mActivity, "record_babyTouwei");
					break;
				case 9:// 血压
					MobclickAgent.onEvent(mActivity, "record_xueya");
					break;
				case 10:// 饮食记录
					MobclickAgent.onEvent(mActivity, "record_diet");
					Intent record = new Intent(mActivity,
							DietRecordActivity.class);
					startActivityForResult(record, 100);
					break;
				case 11:// 运动
					Intent recordSport = new Intent(mActivity,
							SportActivity.class);
					recordSport.putExtra("typeid", typeid);
					startActivityForResult(recordSport, 100);
					break;
				}
				if (typeid != 10 && typeid != 1 && typeid != 2 && typeid != 4
						&& typeid != 11) {// 除去5个再进行
					Intent in = new Intent(mActivity,
							SignsOfDataInputActivity.class);
					in.putExtra("typeid", typeid);
					in.putExtra("typename", typename);
					startActivityForResult(in, 100);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		}
	}

	/**
	 * The exit transition is set right after super.finish; leaving for login skips it.
	 */
	@Override
	public void finish() {
		super.finish();
		if (!goLogin) {
			overridePendingTransition(R.anim.push_bottom_out, 0);
		}
	}

}

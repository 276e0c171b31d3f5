/*
 * Builds the "me" tab: the user's avatar and name, a three-way status selector, a sugar mother
 * service switch, member info and rows that open other screens. onCreateView inflates the layout,
 * seeds selectStauts from the stored status and wires the views. Each onResume rereads shared
 * preferences, reconciles the selector with the stored status and refreshes user and member info.
 * The field selectStauts holds the status the selector currently shows. Only the setXxxData
 * methods update it, so after the stored status changes, selectStauts still names the old layout
 * until the slide animation ends. Three methods post to the server through AbHttpUtil, and their
 * callbacks write results into fields, views or shared preferences.
 */
package com.pelvevia.baby.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.StateBeiyunActivity;
import com.pelvevia.baby.activity.StateShengWanActivity;
import com.pelvevia.baby.activity.StateYunZhongActivity;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.pelvevia.baby.activity.discover.device.ActMyDevice;
import com.pelvevia.baby.activity.nutrition.drx.MyDrxActivity;
import com.pelvevia.baby.activity.person.ChangeStuatsActivity;
import com.pelvevia.baby.activity.person.DialogSwitchSugarMotherServiceActivity;
import com.pelvevia.baby.activity.person.HealthRecordsActivity;
import com.pelvevia.baby.activity.person.MyDoctorActivity;
import com.pelvevia.baby.activity.person.MyInfoActivity;
import com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanScListActivity;
import com.pelvevia.baby.model.UserInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.TextUtil;
import com.pelvevia.baby.util.YzLog;
import com.pelvevia.baby.widget.RoundCornerImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The NewApi suppression covers calls such as View.setBackground in stautsAnimation, which the
 * platform added in API level 16.
 */
@SuppressLint("NewApi")
public class PersonFragment extends Fragment implements InitActivityInterFace,
		View.OnClickListener {
	public static final String PERSON_TAG = "person";
	private RoundCornerImageView imageView11;
	private TextView textView1;
	private Button button1;
	private RelativeLayout relayout1;
	private RelativeLayout relayout2;
	private RelativeLayout relayout3;
	private RelativeLayout relayout7;
	private RelativeLayout relayout4;
	private RelativeLayout relayout5;
	private RelativeLayout relayout_drx;
	private TextView tv_open_or_close;
	private LinearLayout ll_sugar_mother_switch;

	private TextView msgnum;

	View view;

	/**
	 * Process-wide loader instance; onCreateView configures it before any displayImage call here.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	/**
	 * iscomplete 是否完成
	 */
	private String iscomplete = "";
	/**
	 * 用户状态1001备孕1002孕中1003生完
	 */
	private String selectStauts = "1001";
	/**
	 * Marker view that stautsAnimation slides from the old status layout to the new one; the
	 * unchanged-status path in selectStauts hides it.
	 */
	private View stauts_bg1;

	private TextView jq_value;
	private TextView zq_value;
	private TextView beiyun_text;
	private TextView ycq;
	private TextView ycq_value;
	private TextView yunzhong_text;
	private TextView baby_birthday;
	private TextView baby_birthday_value;
	private TextView shengwan_text;
	private LinearLayout beiyun_layout;
	private LinearLayout yunzhong_layout;
	private LinearLayout shengwan_layout;

	private TextView vip_value;
	private TextView vip_date;
	UserInfo userInfo;
	/**
	 * Address for the member centre row; it stays empty until a vip/info response supplies
	 * goto_url, so a tap before then passes an empty address to the web view.
	 */
	private String vipGoto_url = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null parent, the layout params of the root element of activity_me are not applied
		// from a parent.
		view = inflater.inflate(R.layout.activity_me, null);

		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity())); // 初始化
		// Every loading state falls back to the same default icon, and RoundedBitmapDisplayer(100)
		// rounds corners with a radius of 100 pixels.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_default_momicon) // 设置图片在下载期间显示的图片

		.showImageForEmptyUri(R.drawable.iv_default_momicon)// 设置图片Uri为空或是错误的时候显示的图片

				.showImageOnFail(R.drawable.iv_default_momicon) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(100)) // 设置成圆角图片
				.build(); // 构建完成

		// Seeding selectStauts with the stored status makes the first onResume find both values
		// equal, so the matching layout is highlighted at once without a slide.
		selectStauts = PelveviaSharedUtil.getStatus(getActivity(), "status");
		// initView must run first, because initData and the later selectStauts call write into the
		// views it looks up.
		initView();
		initData();
		return view;
	}

	@Override
	public void initView() {
		// 我的信息
		relayout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
		relayout1.setOnClickListener(this);

		relayout2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2);

		relayout3 = (RelativeLayout) view.findViewById(R.id.relativeLayout3);

		// 会员中心
		relayout7 = (RelativeLayout) view.findViewById(R.id.relativeLayout7);

		msgnum = (TextView) view.findViewById(R.id.msgnum);

		// 医生问答的
		relayout4 = (RelativeLayout) view.findViewById(R.id.relativeLayout4);

		// 我的设备
		relayout5 = (RelativeLayout) view.findViewById(R.id.relativeLayout5);

		// 点融选
		relayout_drx = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_drx);
		// 糖妈妈服务状态设置
		ll_sugar_mother_switch = (LinearLayout) view
				.findViewById(R.id.ll_sugar_mother_switch);
		tv_open_or_close = (TextView) view.findViewById(R.id.tv_open_or_close);

		// The label is filled from the stored flag as soon as both views exist, not from the
		// server.
		setTvOpenOrCloseText();

		ll_sugar_mother_switch.setOnClickListener(this);

		relayout_drx.setOnClickListener(this);

		relayout2.setOnClickListener(this);

		relayout4.setOnClickListener(this);

		relayout5.setOnClickListener(this);

		relayout3.setOnClickListener(this);

		relayout7.setOnClickListener(this);

		imageView11 = (RoundCornerImageView) view.findViewById(R.id.imageView11);
		textView1 = (TextView) view.findViewById(R.id.textView1);
		button1 = (Button) view.findViewById(R.id.button1);
		button1.setOnClickListener(this);

		stauts_bg1 = view.findViewById(R.id.stauts_bg1);

		jq_value = (TextView) view.findViewById(R.id.jq_value);
		zq_value = (TextView) view.findViewById(R.id.zq_value);
		beiyun_text = (TextView) view.findViewById(R.id.beiyun_text);
		ycq = (TextView) view.findViewById(R.id.ycq);
		ycq_value = (TextView) view.findViewById(R.id.ycq_value);
		yunzhong_text = (TextView) view.findViewById(R.id.yunzhong_text);
		baby_birthday = (TextView) view.findViewById(R.id.baby_birthday);
		baby_birthday_value = (TextView) view
				.findViewById(R.id.baby_birthday_value);
		shengwan_text = (TextView) view.findViewById(R.id.shengwan_text);
		beiyun_layout = (LinearLayout) view.findViewById(R.id.beiyun_layout);
		beiyun_layout.setOnClickListener(this);
		yunzhong_layout = (LinearLayout) view.findViewById(R.id.yunzhong_layout);
		yunzhong_layout.setOnClickListener(this);
		shengwan_layout = (LinearLayout) view.findViewById(R.id.shengwan_layout);
		shengwan_layout.setOnClickListener(this);
		
		vip_value = (TextView) view.findViewById(R.id.vip_value);
		vip_date = (TextView) view.findViewById(R.id.vip_date);
		
	}

	/**
	 * Maps the stored flag to the label. Empty gives the closed text, "0" the open text and "1"
	 * the closed text. Any other value leaves the label unchanged.
	 */
	private void setTvOpenOrCloseText() {
		String issugarmama = PelveviaSharedUtil.getIsSugarMother(
				getActivity(), "issugarmama");
		if (TextUtil.isEmpty(issugarmama)) {
			tv_open_or_close.setText("已关闭");
		} else {
			if ("0".equals(issugarmama)) {// 0 开启 1 关闭
				tv_open_or_close.setText("已开启");
			} else if ("1".equals(issugarmama)) {
				tv_open_or_close.setText("已关闭");
			}
		}
	}

	/**
	 * onCreateView calls this once, and onResume repeats the same two calls each time the fragment
	 * resumes.
	 */
	@Override
	public void initData() {
		isShowUserName();
		getVipInfo();
	}

	/**
	 * There are three outcomes. Signed in with stored user info: show the avatar and name and hide
	 * the login button. Signed in without stored info: change nothing. Signed out: show the stored
	 * icon, hide the name and show the login button.
	 */
	private void isShowUserName() {
		if (PelveviaSharedUtil.getLoginState(getActivity(), "isLogin")) {
			userInfo = PelveviaSharedUtil.getUserInfo(getActivity(), "userInfo");
			if (userInfo != null) {
				imageLoader.displayImage(userInfo.getUserIco(), imageView11,
						options);
				textView1.setVisibility(View.VISIBLE);
				textView1.setText(PelveviaSharedUtil.getUserInfo(
						getActivity(), "userInfo").getUserName());
				button1.setVisibility(View.GONE);
			}
		} else {
			imageLoader.displayImage(PelveviaSharedUtil
					.getUserInfo(getActivity(), "userInfo").getUserIco(),
					imageView11, options);
			textView1.setVisibility(View.GONE);
			button1.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Runs after onCreateView and on every resume, so values that other screens store in shared
	 * preferences are picked up here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		selectStauts();
		isShowUserName();
		initData2();
		getVipInfo();
		// Paired with onPageEnd in onPause under the same page name, so Umeng can measure time
		// spent on this page.
		MobclickAgent.onPageStart("我");
	}

	/**
	 * Compares the stored status with the one shown. When they are equal, it hides the marker,
	 * draws the rectangle behind the matching layout and fills its data. When they differ, it
	 * slides the marker from the old layout to the new one. Example: selectStauts "1001" and
	 * stored "1002" take the else branch, animate from beiyun_layout to yunzhong_layout, show the
	 * switch and refresh its label. A stored value other than the three codes changes nothing.
	 */
	private void selectStauts() {
		String stauts = PelveviaSharedUtil.getStatus(getActivity(), "status");
		if (selectStauts.equals(stauts)) {
			// No slide is needed here, so the static rectangle background marks the selection
			// instead of the marker.
			stauts_bg1.setVisibility(View.INVISIBLE);
			if (selectStauts.equals("1001")) {
				beiyun_layout.setBackgroundResource(R.drawable.rectangle);
				// In both branches, the sugar mother switch is visible only for status 1002.
				ll_sugar_mother_switch.setVisibility(View.GONE);
				setBeiyunData();
			} else if (selectStauts.equals("1002")) {
				yunzhong_layout.setBackgroundResource(R.drawable.rectangle);
				ll_sugar_mother_switch.setVisibility(View.VISIBLE);
				setYunzhongData();
			} else if (selectStauts.equals("1003")) {
				shengwan_layout.setBackgroundResource(R.drawable.rectangle);
				ll_sugar_mother_switch.setVisibility(View.GONE);
				setShengwanData();
			}

		} else {
			if (stauts.equals("1001")) {
				// stautsBg() still reads the old selectStauts, so the slide starts at the layout
				// shown before the change.
				stautsAnimation("1001", stautsBg(), beiyun_layout);
				ll_sugar_mother_switch.setVisibility(View.GONE);
				// Moving to 1001 or 1003 asks the server to close the sugar mother service; the
				// local flag changes only if that request succeeds.
				closeSugarMotherService();
			} else if (stauts.equals("1002")) {
				stautsAnimation("1002", stautsBg(), yunzhong_layout);
				ll_sugar_mother_switch.setVisibility(View.VISIBLE);
				setTvOpenOrCloseText();
			} else if (stauts.equals("1003")) {
				stautsAnimation("1003", stautsBg(), shengwan_layout);
				ll_sugar_mother_switch.setVisibility(View.GONE);
				closeSugarMotherService();
			}
		}

	}

	/**
	 * Replaces the view's layout params with LinearLayout params. These keep the top and bottom
	 * margins, set the left margin to x and set the right margin to x plus the copied width.
	 * Example: x 30 and width 200 give left 30 and right 230. A width of MATCH_PARENT or
	 * WRAP_CONTENT (-1 or -2) enters the sum as is.
	 */
	public static void setLayoutX(View view, int x) {
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				view.getLayoutParams());
		margin.setMargins(x, margin.topMargin, x + margin.width,
				margin.bottomMargin);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				margin);
		view.setLayoutParams(layoutParams);
	}

	/**
	 * 状态切换的动画
	 * 
	 * @param stauts
	 *            状态1001备孕1002孕中1003生完
	 * @param startView
	 *            开始集合的View
	 * @param endView
	 *            结束集合的View
	 */
	private void stautsAnimation(final String stauts, View startView,
			View endView) {
		// Removes the rectangle highlight from the old layout before the marker leaves it.
		startView.setBackground(null);
		stauts_bg1.setVisibility(View.VISIBLE);
		// getLeft and getWidth come from the last layout pass and are 0 before one, so the
		// computed offsets need the selector to be laid out already.
		int startMid = startView.getLeft() + startView.getWidth() / 2;
		int startLeft = startMid - stauts_bg1.getWidth() / 2;

		int endMid = endView.getLeft() + endView.getWidth() / 2;
		int endLeft = endMid - stauts_bg1.getWidth() / 2;
		// Offsets are relative to stauts_bg1's own position, so both start and target subtract its
		// left edge. Example: start view left 0, width 200, end view left 400, width 200, marker width
		// 80, marker left 0: startLeft = 100 - 40 = 60, target = 500 - 40 - 0 = 460. Fill-after
		// keeps the marker at the target after the 1000 ms run.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				startLeft - stauts_bg1.getLeft(), endLeft - stauts_bg1.getLeft(), 0, 0);
		translateAnimation.setDuration(1000);
		translateAnimation.setFillAfter(true);

		// Raises the marker above its siblings so it is drawn over the status layouts while it
		// slides.
		stauts_bg1.bringToFront();

		YzLog.i("fs", "endMid " + endMid + " startLeft " + startLeft
				+ " endLeft" + (endLeft - stauts_bg1.getLeft()));
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				// selectStauts still holds the old status here, because it is updated only by the
				// setXxxData methods that onAnimationEnd calls; this branch clears the old
				// layout's value texts.
				if (selectStauts.equals("1001")) {
					setBeiyunNoData();
				} else if (selectStauts.equals("1002")) {
					setYunzhongNoData();
				} else if (selectStauts.equals("1003")) {
					setShengwanNoData();
				}
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// stauts is the new code captured from the caller. Filling its data also sets
				// selectStauts to it, which completes the switch.
				if (stauts.equals("1001")) {
					setBeiyunData();
				} else if (stauts.equals("1002")) {
					setYunzhongData();
				} else if (stauts.equals("1003")) {
					setShengwanData();
				}
			}
		});
		stauts_bg1.startAnimation(translateAnimation);
	}

	/**
	 * 生完没数据
	 */
	private void setShengwanNoData() {
		// Clears the birthday texts and returns the title to the neutral colour; the title text
		// itself is reset to the same words.
		baby_birthday.setText("");
		baby_birthday_value.setText("");
		shengwan_text.setText("我是辣妈");
		shengwan_text.setTextColor(getResources()
				.getColor(R.color.title_color));
	}

	/**
	 * Setting selectStauts here is what marks 1003 as the shown status; the method also shows the
	 * stored baby birthday and colours the title.
	 */
	private void setShengwanData() {
		selectStauts = "1003";
		baby_birthday.setText("宝宝生日");

		baby_birthday_value
				.setText(PelveviaSharedUtil.getBabybirthday(getActivity(),
						"babayBirthday"));

		shengwan_text.setText("我是辣妈");
		shengwan_text.setTextColor(getResources().getColor(
				R.color.shengwan_color));
	}

	private void setYunzhongNoData() {
		ycq.setText("");
		ycq_value.setText("");
		yunzhong_text.setTextColor(getResources().getColor(
				R.color.title_color));
		yunzhong_text.setText("我在怀孕中");
	}

	/**
	 * Same pattern for 1002: records the status, shows the stored due date and colours the title.
	 */
	private void setYunzhongData() {
		selectStauts = "1002";
		ycq.setText("预产期");
		ycq_value.setText(PelveviaSharedUtil.getYuChanQi(getActivity(),
				"yuchanqi"));

		yunzhong_text.setTextColor(getResources().getColor(
				R.color.yunzhong_color));
		yunzhong_text.setText("我在怀孕中");
	}

	private void setBeiyunNoData() {
		jq_value.setText("");
		zq_value.setText("");
		beiyun_text.setTextColor(getResources()
				.getColor(R.color.title_color));
		beiyun_text.setText("我在备孕");
	}

	private void setBeiyunData() {
		selectStauts = "1001";
		String jqzqValue = PelveviaSharedUtil.getJingqiZhouqi(getActivity(),
				"jingqizhouqi");

		// The stored value must contain at least one comma. For "x,y", jq is "x" and zq is "y". A
		// value without a comma makes index 1 throw ArrayIndexOutOfBoundsException.
		String jq = jqzqValue.split(",")[0];
		String zq = jqzqValue.split(",")[1];

		jq_value.setText(jq);
		zq_value.setText(zq);

		beiyun_text.setTextColor(getResources().getColor(
				R.color.beiyun_color));
		beiyun_text.setText("我在备孕");
	}

	/**
	 * Maps the currently shown status to its layout; any other value returns null.
	 */
	private View stautsBg() {
		if (selectStauts.equals("1001")) {
			return beiyun_layout;
		} else if (selectStauts.equals("1002")) {
			return yunzhong_layout;
		} else if (selectStauts.equals("1003")) {
			return shengwan_layout;
		} else {
			return null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我");
	}

	/**
	 * 消息条数
	 */
	public void setMsgNum(int num) {
		// Before onCreateView runs, msgnum is null and the call does nothing. Only visibility
		// changes: a positive count shows the badge, zero or a negative count hides it, and the
		// number itself is never written.
		if (msgnum != null) {
			if (num > 0) {
				msgnum.setVisibility(View.VISIBLE);
			} else {
				msgnum.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 数据请求
	 */
	public void initData2() {
		// Posts the common request parameters and keeps the response's iscomplete value in the
		// field.
		AbRequestParams params = RequestUtil.getRequestParams(getActivity());
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
		mAbHttpUtil.post("https://app.example/measuredata/measuretype", params,
				new PelveviaRequestListener(getActivity()) {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						new ArrayList<String>();
						try {
							// A response without iscomplete leaves the previous value, which
							// starts empty.
							if (ResponseParserUtil.isKeyHave(obj, "iscomplete")) {
								iscomplete = obj.getString("iscomplete");

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						// Unlike the other two requests here, a failure is shown to the user with
						// the server's reason.
						Toast.makeText(PersonFragment.this.getActivity(), reason, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();

					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 100 is the request code passed to startActivityForResult for the sugar mother switch.
		// Only a non-empty returned text replaces the label. A failed switch returns no data.
		case 100:
			if (data == null) {
				break;
			}
			String sugarMotherService = data
					.getStringExtra("sugarMotherService");
			if (!TextUtil.isEmpty(sugarMotherService)) {
				tv_open_or_close.setText(sugarMotherService);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent in;
		// Most rows log a Umeng event. Rows that need an account open their target when the user
		// is signed in and LoginActivity otherwise, and several of those login intents carry the
		// extra "sugarmama".
		switch (v.getId()) {
		// 我的信息
		case R.id.relativeLayout1:
			MobclickAgent.onEvent(getActivity(), "me_personInformation");
			if (PelveviaSharedUtil.getLoginState(getActivity(), "isLogin")) {
				in = new Intent(getActivity(), MyInfoActivity.class);
			} else {
				in = new Intent(getActivity(), LoginActivity.class);
			}
			startActivity(in);
			break;
		// 我的历程
		case R.id.relativeLayout2:
			MobclickAgent.onEvent(getActivity(), "me_myData");
			if (PelveviaSharedUtil.getLoginState(getActivity(), "isLogin")) {
				in = new Intent(getActivity(), HealthRecordsActivity.class);
				startActivity(in);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("sugarmama", "sugarmama");
				startActivity(intent);
			}

			break;
		// 我的收藏
		case R.id.relativeLayout3:
			MobclickAgent.onEvent(getActivity(), "me_myNutritionCollect");
			if (PelveviaSharedUtil.getLoginState(getActivity(), "isLogin")) {
				in = new Intent(getActivity(), TaoCanScListActivity.class);
				startActivity(in);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("sugarmama", "sugarmama");
				startActivity(intent);
			}
			
			break;
		// 登录
		case R.id.button1:
			if (PelveviaSharedUtil.getLoginState(getActivity(), "isLogin")) {
				in = new Intent(getActivity(), MyInfoActivity.class);
			} else {
				in = new Intent(getActivity(), LoginActivity.class);
			}
			startActivity(in);
			break;
		case R.id.ll_sugar_mother_switch:
			Intent intentSwitchSugarmother = new Intent(getActivity(),
					DialogSwitchSugarMotherServiceActivity.class);
			// Request code 100 ties this dialog's result to the case handled in onActivityResult.
			startActivityForResult(intentSwitchSugarmother, 100);
			break;
		case R.id.relativeLayout7:
			MobclickAgent.onEvent(getActivity(), "me_VIPCenter");
			Intent inUrl = new Intent(getActivity(), WebViewUtilActivity.class);
			inUrl.putExtra("title", "会员中心");
			inUrl.putExtra("strurl", vipGoto_url);
			startActivity(inUrl);
			break;
		// 医生问答的
		case R.id.relativeLayout4:
			MobclickAgent.onEvent(getActivity(), "me_myDoctor");
			if (PelveviaSharedUtil.getLoginState(getActivity(), "isLogin")) {
				Intent intentDoctorAnswer = new Intent(getActivity(),
						MyDoctorActivity.class);
				// Passes the stored user id, while the device row below passes an empty string.
				intentDoctorAnswer.putExtra("userID", PelveviaSharedUtil
						.getUserID(getActivity(), "userId"));
				startActivity(intentDoctorAnswer);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("sugarmama", "sugarmama");
				startActivity(intent);
			}
			
			break;
		// 我的设备的
		case R.id.relativeLayout5:
			MobclickAgent.onEvent(getActivity(), "me_myDevice");
			if (PelveviaSharedUtil.getLoginState(getActivity(), "isLogin")) {
				Intent intentMydevice = new Intent(getActivity(),
						ActMyDevice.class);
				intentMydevice.putExtra("userID", "");
				startActivity(intentMydevice);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("sugarmama", "sugarmama");
				startActivity(intent);
			}
			
			break;

		case R.id.relativeLayout_drx:
			MobclickAgent.onEvent(getActivity(), "me_drx");
			if (PelveviaSharedUtil.getLoginState(getActivity(), "isLogin")) {
				in = new Intent(getActivity(), MyDrxActivity.class);
				startActivity(in);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("sugarmama", "sugarmama");
				startActivity(intent);
			}
			
			break;
		case R.id.relativeLayout6:
			MobclickAgent.onEvent(getActivity(), "me_switchStatus");
			in = new Intent(getActivity(), ChangeStuatsActivity.class);
			startActivity(in);
			break;
		// The three status rows each open their own status screen and pass the constant extra
		// "stauts".
		case R.id.beiyun_layout:
			in = new Intent(getActivity(), StateBeiyunActivity.class);
			in.putExtra("stauts", "stauts");
			startActivity(in);
			break;
		case R.id.yunzhong_layout:
			in = new Intent(getActivity(), StateYunZhongActivity.class);
			in.putExtra("stauts", "stauts");
			startActivity(in);
			break;
		case R.id.shengwan_layout:
			in = new Intent(getActivity(), StateShengWanActivity.class);
			in.putExtra("stauts", "stauts");
			startActivity(in);
			break;
		default:
			break;
		}
	}
	/**
	 * 获取会员信息
	 */
	private void getVipInfo() {
		// Fills the member views from return_data. vip_month, vip_level, vip_end, vip_text and
		// status are all read with getString before goto_url. A response missing any of them
		// therefore throws, is caught, and leaves vipGoto_url and the views as they were.
		AbRequestParams params = RequestUtil.getRequestParams(getActivity());
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
		mAbHttpUtil.post("https://app.example/vip/info", params,
				new PelveviaRequestListener(getActivity()) {

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						try {
							JSONObject oobj = obj.getJSONObject("return_data");

							oobj.getString("vip_month");
							String vip_level = oobj.getString("vip_level");
							String vip_end = oobj.getString("vip_end");
							String vip_text = oobj.getString("vip_text");
							String status = oobj.getString("status");
							vipGoto_url = oobj.getString("goto_url");
							YzLog.e("vipGoto_url", vipGoto_url);
							// For level "0", signed-in users see the ordinary member text,
							// signed-out users see a blank, and the date line is hidden.
							if (vip_level.equals("0")) {
								if (PelveviaSharedUtil.getLoginState(PersonFragment.this.getActivity(), "isLogin"))
										vip_value.setText("普通会员");
								else
									vip_value.setText("");
								vip_date.setVisibility(View.GONE);
							} else {
								vip_date.setVisibility(View.VISIBLE);
								vip_value.setText(vip_text);
								// Status "0" shows the end date after the prefix and "1" shows the
								// expired text; any other value keeps whatever vip_date already
								// showed.
								if (status.equals("0")) {
									vip_date.setText("有效期截止"+vip_end);
								} else if (status.equals("1")) {
									vip_date.setText("已过期");
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Failures are ignored, so the member views keep their last values.
					@Override
					protected void onMailvFailure(String reason) {
					}
				});

	}
	
	
	/**
	 * Posts issugarmama with value "0". When ret is "0", it broadcasts the string "0" on the
	 * default EventBus and stores "1" locally, which setTvOpenOrCloseText shows as the closed
	 * text. The label itself is not refreshed here, but the row is hidden for the statuses that
	 * call this, and the 1002 branch rereads the flag. A failed request or a ret other than "0"
	 * leaves the stored flag unchanged.
	 */
	private void closeSugarMotherService() {
		AbRequestParams params = RequestUtil.getRequestParams(getActivity());
		params.put("issugarmama","0");
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
		mAbHttpUtil.post("https://app.example/sugarmama/changesugarmama", params,
				new PelveviaRequestListener(getActivity()) {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						try {
							String ret = obj.getString("ret");
							if ("0".equals(ret)) {
								EventBus.getDefault().post("0");
								PelveviaSharedUtil.saveIsSugarMother(PersonFragment.this.getActivity(), "issugarmama", "1");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {

					}
	

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
	
}

/*
 * Runs a profile-editing screen where a mother's nickname, phone, birthday, due date,
 * pre-pregnancy weight, height and avatar can be viewed and changed. On creation it sends a signed
 * request through UpdateTask and fills the views with the returned profile. Edits go through
 * date-picker dialogs, one shared NumberPicker dialog and a gallery-or-camera then crop flow for
 * the avatar. Saving validates the fields, builds a signed UserInfo with the avatar as PNG bytes
 * and uploads it in SaveDataTask. Task results are routed to _handler, and a chain of WeChat OAuth
 * tasks shares token state that must be filled in order.
 */
package com.pelvevia.baby.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.widget.DateTimePickDialogUtil;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.global.ParamSign;
import com.pelvevia.baby.widget.RoundImageView;
import com.pelvevia.baby.util.FormFile;
import com.model.AccessInfo;
import com.model.ActionResultInfo;
import com.model.UserInfo;
import com.model.WeiXinUserInfo;
import com.service.UserInfoService;
import com.fendavo.SppaConstant;
import com.view.BgView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class ActUserApdateMaMa extends BaseActivity implements
		View.OnClickListener {

	// Created on the main thread in setView; code -1 shows a network error toast, and code 0 hides
	// the keyboard, dismisses the loading dialog and closes the screen once a save has started.
	Handler _handler;
	UserInfoService _userInfoService;
	String userID;
	private String code;
	private SharedPreferences settings;
	// Filled by AccessTask; ReAccessTask reads its refresh_token, so AccessTask must succeed
	// first.
	private AccessInfo _accessinfo;
	// Filled by ReAccessTask; CheckAccessTask and GetUserInfoTask read its token and openid, so
	// they need ReAccessTask to have succeeded.
	private AccessInfo _reaccessinfo;

	private TextView tv_shengri, tv_yuchanqi, tv_yunqiantizhong, tv_shengao;
	private RelativeLayout rl_shengri, rl_yuchanqi, rl_yunqiantizhong, rl_shengao;
	RoundImageView userIco;
	private EditText et_nicheng, et_shoujihao;
	private LinearLayout btn_back;
	Button btn_cancel;
	private Bitmap mBitmap;
	// Equals Activity.RESULT_CANCELED, so onActivityResult treats a cancelled picker, camera or
	// crop as "do nothing".
	public static final int NONE = 0;
	// The three request codes tie each startActivityForResult call to its branch in
	// onActivityResult.
	public static final int PHOTOHRAPH = 11;// 拍照
	public static final int PHOTOZOOM = 12; // 缩放
	public static final int PHOTORESOULT = 13;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";

	// PNG bytes of the avatar taken from userIco in btn_save, then uploaded by SaveDataTask; stays
	// at its previous value if that conversion throws.
	byte[] data2_img = null;
	// Profile returned by UpdateTask; btn_save reuses its userIco value, or null if the load has
	// not succeeded.
	UserInfo _myUserInfo = null;
	private LoadingDialog dialog;
	private Button btn_save;
	private Calendar c = null;
	AlertDialog mAlertDialog;
	LinearLayout dateTimeLayout;
	NumberPicker mPicker;
	Button btn_shezhi;
	TextView tv_date;
	String curDate = "";
	private DateTimePickDialogUtil dateTimePicKDialog;
	Calendar lastDate;
	SimpleDateFormat sdf;
	String startDate = "";
	String endDate = "";
	String defaultDate = "";
	private int year;
	private int month;
	private int day;
	File picture;
	// Today as year-month-day without zero padding, e.g. month 3 day 5 gives "Y-3-5"; the
	// yyyy-MM-dd parser in onClick still reads it because numeric fields accept fewer digits.
	private String curTime;
	// Static, reset to 0 on each setView and set to 1 after a save is launched; the handler
	// finishes the activity on code 0 only when it is 1.
	private static int count = 0;
	// Set to 1 whenever this screen pauses; nothing in this class resets it.
	public static int flag = 0;

	// 旧基类在 onCreate 里依次调用 setView、initView、setListener（窗口不带标题由主题给出）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		initView();
		setListener();
	}

	// Runs first from onCreate, so the dialog, date formats, service and preferences exist before
	// initView looks up views inside dateTimeLayout.
	public void setView() {
		this.setContentView(R.layout.act_userupdate_mama);
		// One inflated layout serves both the weight and the height picker; onClick relabels it
		// and resets the picker range each time.
		dateTimeLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.weight_height, null);
		mAlertDialog = new AlertDialog.Builder(this).setView(dateTimeLayout)
				.create();

		sdf = new SimpleDateFormat("yyyy-MM-dd");
		// A local that shadows the lastDate field, which onClick uses for its own date arithmetic.
		Calendar lastDate = Calendar.getInstance();
		curDate = sdf.format(lastDate.getTime());
		c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
		day = c.get(Calendar.DAY_OF_MONTH);
		curTime = year + "-" + month + "-" + day;
		count = 0;

		_userInfoService = new UserInfoService(this);
		settings = getSharedPreferences("setting", 0);
		// The stored code, or the literal text "null" when absent, is what AccessTask sends in its
		// token request.
		code = settings.getString("code", "null");
		userID = getIntent().getStringExtra("userID");

		try {
			// The load starts before _handler is assigned, but its onPostExecute runs later on the
			// main thread, after onCreate has finished creating the handler and finding the views.
			submit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					Toast.makeText(ActUserApdateMaMa.this,
							"网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT).show();
					break;

				case 0:
					hideInput();
					dialog.dismiss();
					if (count == 1) {
						finish();
					}
					break;
				default:
					break;
				}

			}
		};
	}

	// Views inside the picker dialog are found through dateTimeLayout, because they are not part
	// of the activity's content view.
	public void initView() {
		rl_shengri = (RelativeLayout) findViewById(R.id.rl_shengri);
		rl_yuchanqi = (RelativeLayout) findViewById(R.id.rl_yuchanqi);
		rl_yunqiantizhong = (RelativeLayout) findViewById(R.id.rl_yunqiantizhong);
		rl_shengao = (RelativeLayout) findViewById(R.id.rl_shengao);
		tv_shengri = (TextView) findViewById(R.id.tv_shengri);
		tv_yuchanqi = (TextView) findViewById(R.id.tv_yuchanqi);
		tv_yunqiantizhong = (TextView) findViewById(R.id.tv_yunqiantizhong);
		tv_shengao = (TextView) findViewById(R.id.tv_shengao);
		btn_save = (Button) findViewById(R.id.btn_save);
		userIco = (RoundImageView) findViewById(R.id.userIco);
		et_nicheng = (EditText) findViewById(R.id.et_nicheng);
		et_shoujihao = (EditText) findViewById(R.id.et_shoujihao);
		btn_back = (LinearLayout) findViewById(R.id.ll_back);
		mPicker = (NumberPicker) dateTimeLayout.findViewById(R.id.numberpicker);
		btn_shezhi = (Button) dateTimeLayout.findViewById(R.id.btn_shezhi);
		btn_cancel = (Button) dateTimeLayout.findViewById(R.id.btn_cancel);
		tv_date = (TextView) dateTimeLayout.findViewById(R.id.tv_date);
		// 头像
		imgViewListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CharSequence[] items = { "相册", "拍照" };
				AlertDialog dlg = new AlertDialog.Builder(
						ActUserApdateMaMa.this)
						.setTitle("请选择")
						.setItems(items,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int item) {
										// 这里item是根据选择的方式，
										if (item == 0) {
											Intent intent = new Intent(
													Intent.ACTION_PICK, null);
											intent.setDataAndType(
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
													"image/*");
											// The gallery result comes back with a content Uri in
											// data, which onActivityResult hands to the crop step.
											startActivityForResult(intent,
													PHOTOZOOM);

										} else {
											// The camera writes its photo to temp.jpg on external
											// storage, so its result carries no image and
											// onActivityResult rebuilds the same path.
											Intent intent = new Intent(
													"android.media.action.IMAGE_CAPTURE");
											// 下面这句指定调用相机拍照后的照片存储的路径
											intent.putExtra(
													MediaStore.EXTRA_OUTPUT,
													Uri.fromFile(new File(
															Environment
																	.getExternalStorageDirectory(),
															"temp.jpg")));
											startActivityForResult(intent,
													PHOTOHRAPH);
										}
									}
								}).create();
				dlg.show();
			}
		};
		userIco.setOnClickListener(imgViewListener);
	}

	// Assigned in initView and attached only to the avatar view.
	private View.OnClickListener imgViewListener;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 点击取消按钮
		if (resultCode == NONE) {
			return;
		}
		// 拍照
		if (requestCode == PHOTOHRAPH) {
			// 设置文件保存路径这里放在跟目录下
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			// Sends the saved photo through the same crop step the gallery path uses.
			startPhotoZoom(Uri.fromFile(picture));
		}

		if (data == null) {
			return;
		}
		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData());
		}
		// 处理结果
		if (requestCode == PHOTORESOULT) {
			// The crop was asked for return-data, so the cropped bitmap arrives in the "data"
			// extra; userIco then holds it, and btn_save later reads it back from the view's
			// drawable.
			Bundle extras = data.getExtras();
			if (extras != null) {
				mBitmap = extras.getParcelable("data");
				userIco.setImageBitmap(mBitmap);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Requests a square crop of 1:1 scaled to 120 by 120 pixels, returned inline as a bitmap and
	// delivered under PHOTORESOULT.
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例，这里设置正方形
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	// Only the row and button clicks route to onClick; the avatar has its own listener from
	// initView.
	public void setListener() {
		rl_shengri.setOnClickListener(this);
		rl_yuchanqi.setOnClickListener(this);
		rl_yunqiantizhong.setOnClickListener(this);
		rl_shengao.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_shengri:
			hideInput();
			// 萌爸萌妈生日
			lastDate = Calendar.getInstance();
			lastDate.set(Calendar.DAY_OF_MONTH, 31);
			lastDate.set(Calendar.MONTH, 11);
			lastDate.add(Calendar.YEAR, -10);
			endDate = sdf.format(lastDate.getTime());// 设置最后一个可选日期10

			lastDate.set(Calendar.DAY_OF_MONTH, 1);
			lastDate.set(Calendar.MONTH, 0);
			lastDate.add(Calendar.YEAR, -34);
			startDate = sdf.format(lastDate.getTime());// 设置第一个可选日期44

			lastDate.set(Calendar.DAY_OF_MONTH, 1);
			lastDate.set(Calendar.MONTH, 0);
			lastDate.add(Calendar.YEAR, 15);
			defaultDate = sdf.format(lastDate.getTime());// 设置默认日期29
			dateTimePicKDialog = new DateTimePickDialogUtil(
					ActUserApdateMaMa.this, startDate, endDate, defaultDate);
			dateTimePicKDialog.dateTimePicKDialog(tv_shengri, "生日");

			break;

		case R.id.rl_yuchanqi:
			hideInput();
			// 预产期
			lastDate = Calendar.getInstance();
			startDate = sdf.format(lastDate.getTime());
			lastDate.add(Calendar.DAY_OF_MONTH, 280);
			endDate = sdf.format(lastDate.getTime());
			dateTimePicKDialog = new DateTimePickDialogUtil(
					ActUserApdateMaMa.this, startDate, endDate, startDate);
			dateTimePicKDialog.dateTimePicKDialog(tv_yuchanqi, "宝宝预产期");
			break;

		case R.id.rl_yunqiantizhong:
			hideInput();
			// Weight range 30 to 120 kg, starting from the current value or 50 when the row is
			// still empty.
			tv_date.setText("孕前体重 ( Kg )");
			mPicker.setMinValue(30);
			mPicker.setMaxValue(120);
			if (!tv_yunqiantizhong.getText().toString().equals("")) {
				mPicker.setValue(Integer.parseInt(tv_yunqiantizhong.getText()
						.toString()));
			} else {
				mPicker.setValue(50);
			}
			mAlertDialog.show();
			// The listeners are set anew on every open because the weight and height pickers share
			// these two buttons; otherwise "set" would write into whichever row was opened before.
			btn_shezhi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_yunqiantizhong.setText(mPicker.getValue() + "");
					mAlertDialog.dismiss();
				}
			});

			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAlertDialog.dismiss();
				}
			});

			break;
		case R.id.rl_shengao:
			hideInput();
			// Height range 150 to 200 cm, starting from the current value or 160 when the row is
			// empty.
			tv_date.setText("妈妈身高 ( CM )");
			mPicker.setMinValue(150);
			mPicker.setMaxValue(200);
			if (!tv_shengao.getText().toString().equals("")) {
				mPicker.setValue(Integer.parseInt(tv_shengao.getText()
						.toString()));
			} else {
				mPicker.setValue(160);
			}
			mAlertDialog.show();
			btn_shezhi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_shengao.setText(mPicker.getValue() + "");
					mAlertDialog.dismiss();
				}
			});

			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAlertDialog.dismiss();
				}
			});
			break;

		case R.id.btn_save:
			// 判断输入是否完整
			String nicheng = "" + et_nicheng.getText();
			String phone = "" + et_shoujihao.getText();
			String shengri = "" + tv_shengri.getText();
			String yuchanqi = "" + tv_yuchanqi.getText();
			String shengao = "" + tv_shengao.getText();
			String yunqian = "" + tv_yunqiantizhong.getText();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date cur = null;
			Date yuchan = null;
			try {
				// Parsing happens before the emptiness check, so an empty due date fails here and
				// is only printed; the empty-field test then stops the save.
				cur = sdf.parse(curTime);
				yuchan = sdf.parse(yuchanqi);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (yuchanqi.equals("") || yunqian.equals("") || shengao.equals("")
					|| shengri.equals("") || nicheng.equals("")
					|| phone.equals("")) {
				Toast.makeText(ActUserApdateMaMa.this, "请输入完整哦！",
						Toast.LENGTH_LONG).show();
				break;
			}

			// Millisecond differences are integer-divided by one day (86,400,000 ms), so a due
			// date one or more whole days before today is rejected.
			if (((cur.getTime() - yuchan.getTime()) / (24 * 60 * 60 * 1000)) > 0) {
				Toast.makeText(this, "预产期不可以在今天之前哦！", Toast.LENGTH_LONG)
						.show();
				break;
			}

			// A due date exactly 280 days ahead gives 280 and passes; 281 days ahead is rejected.
			if (((yuchan.getTime() - cur.getTime()) / (24 * 60 * 60 * 1000)) > 280) {
				Toast.makeText(this, "您的预产期只能在今日之后280天之内哦！",
						Toast.LENGTH_LONG).show();
				break;
			} else if (phone.length() != 11) {
				Toast.makeText(this, "您输入的号码长度有误哦！", Toast.LENGTH_LONG)
						.show();
				break;
			} else {
				try {
					btn_save();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set after the task is launched but before its onPostExecute can run on this
				// thread, so the handler sees 1 when the success code arrives.
				count = 1;
			}
			break;
		case R.id.ll_back:
			hideInput();
			finish();
			break;
		default:
			break;
		}
	}


	// Signs only userID: the TreeMap keeps parameters in key order for ParamSign.value, and the
	// signature is URL-encoded before being placed in the request.
	void submit() throws Exception {
		// 初始化参数
		String appSecret = "YOUR_APP_SECRET";
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);
		// 生成签名
		String signature = ParamSign.value(paramsMap, appSecret);
		signature = URLEncoder.encode(signature);
		UserInfo userInfo = new UserInfo();
		userInfo.signature = signature;
		userInfo.version = "1";
		userInfo.userID = userID;
		// 平台ID
		userInfo.platformID = "2";
		// 设备唯一标识
		userInfo.udid = SppaConstant.getDeviceInfo(this);
		new UpdateTask().execute(userInfo);
	}

	// Signs the same single parameter as submit, then copies every field from the views; the
	// birthday text fills both userBirthday and mamashengri.
	void btn_save() throws Exception {
		// 初始化参数
		String appSecret = "YOUR_APP_SECRET";
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", userID);
		// 生成签名
		String signature = ParamSign.value(paramsMap, appSecret);
		signature = URLEncoder.encode(signature);
		UserInfo userInfo = new UserInfo();
		userInfo.signature = signature;
		userInfo.version = "1";
		userInfo.userID = userID;
		userInfo.userName = "" + et_nicheng.getText();
		userInfo.userSex = "1";
		userInfo.userPhone = "" + et_shoujihao.getText();
		userInfo.userBirthday = "" + tv_shengri.getText();
		userInfo.userIco = _myUserInfo != null ? _myUserInfo.userIco : null;
		userInfo.mamashengri = "" + tv_shengri.getText();
		userInfo.yuchanqi = "" + tv_yuchanqi.getText();
		userInfo.mamashengao = "" + tv_shengao.getText();
		userInfo.yunqiantizhong = "" + tv_yunqiantizhong.getText();
		// 平台ID
		userInfo.platformID = "2";
		// 设备唯一标识
		userInfo.udid = SppaConstant.getDeviceInfo(this);
		try {
			// Throws if the avatar drawable is not a BitmapDrawable; the catch keeps the old
			// data2_img, and PNG ignores the quality value of 90.
			Bitmap bitmap = ((BitmapDrawable) userIco.getDrawable()).getBitmap();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
			data2_img = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("userInfo", userInfo.version + " / "+ userInfo.userID);
		new SaveDataTask().execute(userInfo);
	}

	// Any view's window token identifies the window, so hiding by et_nicheng's token closes the
	// keyboard for this screen.
	void hideInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et_nicheng.getWindowToken(), 0);
	}

	@Override
	protected void onPause() {
		flag = 1;
		super.onPause();
	}
	/**
	 * 保存用户信息异步请求类
	 */
	class SaveDataTask extends AsyncTask<UserInfo, Void, UserInfo> {

		/**
		 * Creates the shared dialog field that the handler dismisses when the save succeeds.
		 */
		@Override
		protected void onPreExecute() {
			dialog = new LoadingDialog(ActUserApdateMaMa.this, "正在保存...");
			dialog.show();
		}

		@Override
		protected UserInfo doInBackground(UserInfo... params) {
			// Uploads data2_img as the "userIco" part, named as a .jpg although the bytes are PNG.
			FormFile formfile = new FormFile("android_profile_img.jpg",
					data2_img, "userIco", null);
			FormFile[] files = { formfile };
			return _userInfoService.saveUserInfo(params[0], files);
		}

		@Override
		protected void onPostExecute(UserInfo result) {
			// A null result dismisses the dialog here before sending -1, because the handler's -1
			// case leaves it open.
			if (result == null) {
				dialog.dismiss();
				_handler.sendEmptyMessage(-1);
			} else if (result.ref.equalsIgnoreCase("0")) {
				_handler.sendEmptyMessage(0);
			} else {// 直接返回错误提示
				dialog.dismiss();
				Toast.makeText(ActUserApdateMaMa.this, result.msg,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 用户信息异步请求类
	 */
	class UpdateTask extends AsyncTask<UserInfo, Void, UserInfo> {

		@Override
		protected UserInfo doInBackground(UserInfo... params) {
			// Fetches the profile with no file parts, unlike SaveDataTask.
			return _userInfoService.getUserInfo(params[0], null);
		}

		@Override
		protected void onPostExecute(UserInfo result) {
			if (result == null) {
				_handler.sendEmptyMessage(-1);
			} else if (result.ref.equalsIgnoreCase("0")) {
				// Kept so btn_save can resend the stored avatar value with the update.
				_myUserInfo = result;
				tv_shengri.setText(result.userBirthday);
				tv_yuchanqi.setText(result.yuchanqi);
				tv_yunqiantizhong.setText(result.yunqiantizhong);
				tv_shengao.setText(result.mamashengao);
				et_nicheng.setText(result.userName);
				et_shoujihao.setText(result.userPhone);
				String avatar = result.userIco;
				new BgView(ActUserApdateMaMa.this, avatar,
						(RoundImageView) findViewById(R.id.userIco));
				// Code 100 reaches the handler's default branch.
				_handler.sendEmptyMessage(100);
			} else {// 直接返回错误提示
				Toast.makeText(ActUserApdateMaMa.this, result.msg,
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * 微信Access异步请求类
	 */
	class AccessTask extends AsyncTask<Void, Void, AccessInfo> {
		@Override
		protected AccessInfo doInBackground(Void... params) {
			// Exchanges the stored code for an access token at the WeChat OAuth endpoint; a result
			// without access_token sends no message.
			String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
					+ "YOUR_WEIXIN_APP_ID"
					+ "&secret="
					+ "YOUR_APP_SECRET"
					+ "&code="
					+ code
					+ "&grant_type=authorization_code";
			return _userInfoService.getAccInfo(url);
		}

		@Override
		protected void onPostExecute(AccessInfo result) {
			if (result == null) {
				_handler.sendEmptyMessage(-1);
			} else if (result.access_token != null) {
				_accessinfo = result;
				_handler.sendEmptyMessage(17);
			}
		}
	}

	/**
	 * 微信ReAccess异步请求类
	 */
	class ReAccessTask extends AsyncTask<Void, Void, AccessInfo> {
		@Override
		protected AccessInfo doInBackground(Void... params) {
			// Needs _accessinfo from AccessTask; it is dereferenced on the background thread
			// without a check.
			String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid="
					+ "YOUR_WEIXIN_APP_ID"
					+ "&grant_type=refresh_token&refresh_token="
					+ _accessinfo.refresh_token;
			return _userInfoService.getAccInfo(url);
		}

		@Override
		protected void onPostExecute(AccessInfo result) {
			if (result == null) {
				_handler.sendEmptyMessage(-1);
			} else if (result.access_token != null) {
				_reaccessinfo = result;
				// On success it shows the new token and openid in a toast and sends 18.
				Toast.makeText(
						ActUserApdateMaMa.this,
						result.access_token + "/" + result.openid,
						Toast.LENGTH_LONG).show();
				_handler.sendEmptyMessage(18);
			}
		}
	}

	/**
	 * 微信CheckAccess异步请求类
	 */
	class CheckAccessTask extends AsyncTask<Void, Void, ActionResultInfo> {
		@Override
		protected ActionResultInfo doInBackground(Void... params) {
			// Checks the refreshed token with WeChat's auth endpoint: ref "0" sends 19, any other
			// ref sends 20.
			String url = "https://api.weixin.qq.com/sns/auth?access_token="
					+ _reaccessinfo.access_token + "&openid="
					+ _reaccessinfo.openid;
			return _userInfoService.getCheckAccInfo(url);
		}

		@Override
		protected void onPostExecute(ActionResultInfo result) {
			if (result == null) {
				_handler.sendEmptyMessage(-1);
			} else if (result.ref.equalsIgnoreCase("0")) {
				_handler.sendEmptyMessage(19);
			} else {
				_handler.sendEmptyMessage(20);
			}
		}
	}

	/**
	 * 微信GetUserInfo异步请求类
	 */
	class GetUserInfoTask extends AsyncTask<Void, Void, WeiXinUserInfo> {
		@Override
		protected WeiXinUserInfo doInBackground(Void... params) {
			// Loads the WeChat profile with the refreshed token; a non-null openid sends 21 and
			// fills the nickname and avatar, otherwise it sends 22.
			String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
					+ _reaccessinfo.access_token + "&openid="
					+ _reaccessinfo.openid;
			return _userInfoService.getUserInfoAccInfo(url);
		}

		@Override
		protected void onPostExecute(WeiXinUserInfo result) {
			if (result == null) {
				_handler.sendEmptyMessage(-1);
			} else if (result.openid != null) {
				_handler.sendEmptyMessage(21);
				et_nicheng.setText(result.nickname);
				String avatar = result.headimgurl;
				new BgView(ActUserApdateMaMa.this, avatar,
						(RoundImageView) findViewById(R.id.userIco));
			} else {
				_handler.sendEmptyMessage(22);
			}
		}
	}
}

/*
 * Collects a baby's birthday, sex, nickname and avatar for the after-birth status and posts them
 * to the account status endpoint. initView fills the form from values saved in PelveviaSharedUtil
 * and falls back to today's date, 男 and 小麦宝贝. onClick opens the birthday and sex pickers, the
 * album or the camera, or submits the form. Picker and image results return through
 * onActivityResult by request code, and every image path ends in a crop that writes into the
 * temporary file at filePath. updateStatus uploads that file with the form; on success it saves
 * the returned profile, calls registerbdpush and leaves the screen.
 */
package com.pelvevia.baby.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.person.MyInfoBrithChooseActivity;
import com.pelvevia.baby.activity.person.MyInfoChooseActivity;
import com.pelvevia.baby.application.MailvApplication;
import com.pelvevia.baby.model.UserInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.ScreenShotUtil;
import com.pelvevia.baby.util.YzLog;
import com.pelvevia.baby.widget.RoundCornerImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

// 注册(生完)
public class StateShengWanActivity extends BaseActivity implements
		InitActivityInterFace, View.OnClickListener {
	/**
	 * Request code for the camera capture; its result starts a crop of the photo written to
	 * filePath.
	 */
	public static final int PHOTOHRAPH = 11;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request code for the album pick; the returned content Uri is passed to startPhotoZoom.
	 */
	public static final int PHOTOZOOM = 12;
	// 结果
	public static final int PHOTORESOULT = 13;
	/**
	 * Built in onCreate and used only when a saved avatar URL is shown; default_head covers the
	 * loading, empty and failed cases.
	 */
	private DisplayImageOptions options;
	private RelativeLayout swRelayout1, swRelayout2;
	/**
	 * babyDate holds a yyyy-MM-dd string that the birthday picker splits on "-" and updateStatus
	 * sends; setSex holds 男 or 女 text that updateStatus maps to a gender code.
	 */
	private TextView babyDate, setSex;
	private EditText etNickname;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private RoundCornerImageView ivBabyicon;
	// 头像
	private String filePath = Environment.getExternalStorageDirectory()
			+ "/temp2.jpg";
	/**
	 * Points at the same file as filePath, so the crop output replaces the camera photo and
	 * becomes the file that updateStatus uploads.
	 */
	private Uri imageUriBaby = Uri.fromFile(new File(filePath));
	private TextView wheeltitle;
	/**
	 * Copied from the two text views when the user submits, then reused in the success callback to
	 * save the preferences.
	 */
	String babybirthday, babySex;
	private View dateChooseView;
	private LayoutInflater inflater;

	/**
	 * Records the last album Uri; within this class it is only written.
	 */
	Uri datapic = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_stateshengwan);
		titleText.setText("我的宝宝");
		inflater = LayoutInflater.from(this);
		titleRight.setText("下一步");
		titleRight.setVisibility(View.VISIBLE);
		// The loader must be initialised before initView, because initView may call displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100)).build();
		initView();

	}

	@Override
	public void initView() {
		titleRight.setOnClickListener(this);
		babyDate = (TextView) findViewById(R.id.babyDatevalue);
		// A null or empty saved birthday falls back to today's date as yyyy-MM-dd, so a first
		// visit shows the current day.
		if (PelveviaSharedUtil.getBabybirthday(StateShengWanActivity.this,
				"babayBirthday") == null) {
			babyDate.setText(AbDateUtil.getCurrentDate("yyyy-MM-dd"));
			YzLog.e("aa宝宝生日11", AbDateUtil.getCurrentDate("yyyy-MM-dd"));
		} else {
			YzLog.e(
					"aa宝宝生日",
					PelveviaSharedUtil.getBabybirthday(
							StateShengWanActivity.this, "babayBirthday"));
			if (PelveviaSharedUtil.getBabybirthday(StateShengWanActivity.this,
					"babayBirthday").length() > 0) {
				babyDate.setText(AbDateUtil.getCurrentDate(PelveviaSharedUtil
						.getBabybirthday(StateShengWanActivity.this,
								"babayBirthday")));
			} else {
				babyDate.setText(AbDateUtil.getCurrentDate("yyyy-MM-dd"));
			}
		}
		setSex = (TextView) findViewById(R.id.setsexvalue);
		// The saved sex may be a code or display text: "0" shows 男, "1" shows 女, and any other
		// non-empty value is shown unchanged. updateStatus saves 男 or 女 text, so later visits take
		// that last branch. Null or empty shows 男.
		if (PelveviaSharedUtil.getBabySex(StateShengWanActivity.this,
				"babysex") == null) {
			setSex.setText("男");
		} else {
			if (PelveviaSharedUtil.getBabySex(StateShengWanActivity.this,
					"babysex").length() > 0) {
				if (PelveviaSharedUtil.getBabySex(StateShengWanActivity.this,
						"babysex").equals("0")) {

					setSex.setText("男");
				} else if (PelveviaSharedUtil.getBabySex(
						StateShengWanActivity.this, "babysex").equals("1")) {
					setSex.setText("女");
				} else {
					setSex.setText(PelveviaSharedUtil.getBabySex(
							StateShengWanActivity.this, "babysex"));
				}
			} else {
				setSex.setText("男");
			}
		}
		swRelayout1 = (RelativeLayout) findViewById(R.id.swrelayout1);
		swRelayout2 = (RelativeLayout) findViewById(R.id.swrelayout2);
		swRelayout1.setOnClickListener(this);
		swRelayout2.setOnClickListener(this);
		RelativeLayout relativeBabyicon = (RelativeLayout) findViewById(R.id.relativeLayout_babyicon);
		etNickname = (EditText) findViewById(R.id.et_baby_nicheng);
		ivBabyicon = (RoundCornerImageView) findViewById(R.id.iv_babyicon);
		relativeBabyicon.setOnClickListener(this);
		String babyIcon = PelveviaSharedUtil.getBabyIcon(
				StateShengWanActivity.this, "babyIcon");
		String babyNickname = PelveviaSharedUtil.getBabyNickname(
				StateShengWanActivity.this, "babyNickname");
		// A null or empty nickname becomes 小麦宝贝, so the field is never blank and the cursor is
		// placed after the text.
		if (babyNickname != null) {
			if (babyNickname.equals("")) {
				babyNickname = "小麦宝贝";
			}
		} else {
			babyNickname = "小麦宝贝";
		}
		etNickname.setText(babyNickname);
		if (babyNickname != null && !babyNickname.equals(""))
			etNickname.setSelection(babyNickname.length());
		// A non-empty saved avatar URL is loaded through imageLoader; otherwise the bundled baby
		// icon is shown.
		if (babyIcon != null) {
			if (!babyIcon.equals("")) {
				imageLoader.displayImage(babyIcon, ivBabyicon, options);
			} else {
				ivBabyicon.setImageResource(R.drawable.iv_default_babyicon);
			}
		} else {
			ivBabyicon.setImageResource(R.drawable.iv_default_babyicon);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_babyicon:
			// Item index 0 picks from the album and index 1 opens the camera.
			final CharSequence[] items = { "相册", "拍照" };
			AlertDialog dlg = new AlertDialog.Builder(this).setTitle("请选择")
					.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							if (item == 0) {
								File picture = new File(filePath);
								// Clearing the temporary file first means a cancelled pick or
								// capture leaves no earlier image for updateStatus to upload.
								deleteFile(picture);
								// 设置文件类型
								Intent intent = new Intent(
										Intent.ACTION_PICK, null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										IMAGE_UNSPECIFIED);
								startActivityForResult(intent, PHOTOZOOM);
							} else {
								// 删除上一次截图的临时文件
								File picture = new File(filePath);
								deleteFile(picture);
								// 调用系统相机
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// 设置系统相机拍摄照片完成后图片文件的存放地址
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(filePath)));
								// The camera writes the full photo to filePath; PHOTOHRAPH in
								// onActivityResult then crops it.
								startActivityForResult(intent, PHOTOHRAPH);
							}
						}
					}).create();
			dlg.show();
			break;
		case R.id.swrelayout2:
			dateChooseView = inflater.inflate(R.layout.choose_one, null);
			wheeltitle = (TextView) dateChooseView
					.findViewById(R.id.wheeltitle);
			String sex;
			// A placeholder of 未填写 is replaced by 男 so the sex picker opens with a real choice.
			if (setSex.getText().toString().equals("未填写")) {
				sex = "男";
			} else {
				sex = setSex.getText().toString();
			}
			Intent intent = new Intent(this, MyInfoChooseActivity.class);
			intent.putExtra("type", "sex");
			intent.putExtra("typeTiaozhuan", "stateShengwan");
			intent.putExtra("defaultValue", sex);
			// The chosen value returns under request code 102 and is written into setSex.
			startActivityForResult(intent, 102);
			break;
		case R.id.swrelayout1:
			dateChooseView = inflater.inflate(R.layout.choose_three, null);
			wheeltitle = (TextView) dateChooseView
					.findViewById(R.id.wheeltitle);
			// An empty date sends 0年, 0月 and 0日 to the picker.
			int year = 0, month = 0, day = 0;
			if (babyDate.getText().toString().equals("")) {
				// 无日期
			} else {
				String brithday = babyDate.getText().toString();
				// The 0000-00-00 placeholder becomes last year with the current month and day;
				// Calendar.MONTH counts from zero, hence the +1.
				if (brithday.equals("0000-00-00")) {
					year = Calendar.getInstance().get(Calendar.YEAR) - 1;
					month = Calendar.getInstance().get(Calendar.MONTH) + 1;
					day = Calendar.getInstance().get(Calendar.DATE);
				} else {
					// Integer.valueOf drops leading zeros, so a month of "07" becomes 7 and is
					// sent as 7月.
					String str[] = brithday.split("-");
					year = Integer.valueOf(str[0]);
					month = Integer.valueOf(str[1]);
					day = Integer.valueOf(str[2]);
				}
			}
			Intent intent1 = new Intent(this, MyInfoBrithChooseActivity.class);
			intent1.putExtra("defaultYear", year + "年");
			intent1.putExtra("defaultMonth", month + "月");
			intent1.putExtra("defaultDay", day + "日");
			intent1.putExtra("type", "stateShengwan");
			startActivityForResult(intent1, 101);
			break;
		case R.id.tv_titlebar_right:
			// The title bar's right button submits the form; both values are trimmed before the
			// checks.
			babybirthday = babyDate.getText().toString().trim();
			babySex = setSex.getText().toString().trim();
			if (babybirthday.length() < 0) {
				AbToastUtil.showToast(this, "请选择宝宝生日");
			} else if (babySex.length() < 0) {
				AbToastUtil.showToast(this, "请选择宝宝性别");
			} else {
				// 提交生完状态信息
				updateStatus();
			}
			break;
		default:
			break;
		}
	}

	// 生完
	public void updateStatus() {
		String nickname = etNickname.getText().toString();
		AjaxParams params = RequestUtil
				.getRequestAjaxParams(StateShengWanActivity.this);
		// Sends status 1003, the same value saved locally on success; the other cycle and date
		// fields go as empty strings.
		params.put("status", "1003");
		params.put("yjLastTime", "");
		params.put("yjMcycle", "");
		params.put("yjCycle", "");
		params.put("ycqTime", "");
		params.put("birthday", babybirthday);
		// 男 is sent as gender 0 and 女 as 1; any other text leaves gender out of the request.
		if (babySex.equals("男")) {
			params.put("gender", "0");
		} else if (babySex.equals("女")) {
			params.put("gender", "1");
		}
		try {
			// If the temporary file cannot be read, the exception is printed and the request goes
			// on without babyIco.
			params.put("babyIco", new File(filePath));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		params.put("nickName", nickname);

		YzLog.e("aa产后完善信息params", params.getParamString().toString());

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.example/account/updatestatus", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						YzLog.e("aa产后完善信息", t.toString());
						// The uploaded temporary file is removed once the server accepts the
						// request.
						File picture = new File(filePath);
						deleteFile(picture);

						AbToastUtil.showToast(StateShengWanActivity.this,
								"保存成功");
						PelveviaSharedUtil.saveStatus(
								StateShengWanActivity.this, "status", "1003");
						PelveviaSharedUtil.saveIsSuccessStuats(
								StateShengWanActivity.this,
								"issuccess_status", true);

						// The profile comes from return_data and its nested statusvalue; gender
						// "0" maps to 男 and any other value to 女. A missing key throws
						// JSONException, which skips every save and the navigation below, but the
						// toast and the two status flags above are already set.
						UserInfo userInfo = new UserInfo();
						try {
							JSONObject tempobj = new JSONObject(t.toString())
									.getJSONObject("return_data");
							userInfo.setUserID(tempobj.getString("userID"));
							userInfo.setStatus(tempobj.getString("status"));
							JSONObject statusvalue = tempobj
									.getJSONObject("statusvalue");
							String babyIco = statusvalue.getString("babyIco");
							String gender = statusvalue.getString("gender");
							String babyNickName = statusvalue
									.getString("babyNickName");
							String birthday = statusvalue.getString("birthday");
							userInfo.setBabyIcon(babyIco);
							if (gender.equals("0")) {
								userInfo.setBabySex("男");
							} else {
								userInfo.setBabySex("女");
							}
							userInfo.setBabyNickname(babyNickName);
							userInfo.setBabyDate(birthday);
							// A userSex other than 0 or 1 leaves the user's sex unset.
							if (tempobj.getString("userSex") != null) {
								if (tempobj.getString("userSex").equals("0")) {
									userInfo.setUserSex("男");
								} else if (tempobj.getString("userSex").equals(
										"1")) {
									userInfo.setUserSex("女");
								}
							}
							userInfo.setUserIco(tempobj.getString("userIco"));
							userInfo.setUserNickname(tempobj
									.getString("nickName"));
							userInfo.setUserName(tempobj.getString("userName"));
							// Only userPhone is optional; every other key read here must be
							// present.
							if (ResponseParserUtil.isKeyHave(tempobj,
									"userPhone")) {
								userInfo.setUserPhone(tempobj
										.getString("userPhone"));
							}
							// Replaces the status taken from return_data with the one inside
							// statusvalue.
							String stautsvalue = tempobj.getJSONObject(
									"statusvalue").getString("status");
							userInfo.setStatus(stautsvalue);

							PelveviaSharedUtil.saveUserInfo(userInfo,
									StateShengWanActivity.this, "userInfo");
							PelveviaSharedUtil.saveUserID(
									StateShengWanActivity.this, "userId",
									tempobj.getString("userID"));
							PelveviaSharedUtil.saveHomeIsRefresh(
									StateShengWanActivity.this,
									"homeIsRefresh", true);
							// The birthday and sex saved here come from the form, not the
							// response, and are what initView reads on later visits; the icon and
							// nickname come from the response.
							PelveviaSharedUtil.saveBabybirthday(
									StateShengWanActivity.this,
									"babayBirthday", babybirthday);
							PelveviaSharedUtil.saveBabySex(
									StateShengWanActivity.this, "babysex",
									babySex);
							PelveviaSharedUtil.saveBabyIcon(
									StateShengWanActivity.this, "babyIcon",
									userInfo.getBabyIcon());
							PelveviaSharedUtil.saveBabyNickname(
									StateShengWanActivity.this, "babyNickname",
									userInfo.getBabyNickname());
							// Registers for push only after the profile is saved; its outcome is
							// ignored.
							registerbdpush();

							// With a "stauts" extra the activity just finishes and returns to its
							// caller; otherwise MainActivity opens and this screen closes.
							if (getIntent().getExtras() != null
									&& getIntent().getExtras().getString(
											"stauts") != null) {
								finish();
							} else {
								Intent in = new Intent(
										StateShengWanActivity.this,
										MainActivity.class);
								StateShengWanActivity.this.startActivity(in);
								StateShengWanActivity.this.finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// On failure only the message is shown; nothing is saved and the temporary
						// file stays for another attempt.
						AbToastUtil.showToast(getApplicationContext(), strMsg);
					}
				});
	}

	public void onResume() {
		super.onResume();

		// Each page start here is paired with the page end in onPause.
		MobclickAgent.onPageStart("生完状态录入页"); // 统计页面
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("生完状态录入页");
		MobclickAgent.onPause(this);
	}

	/**
	 * 剪裁图片
	 */
	public void startPhotoZoom(Uri uri) {
		// Sends the chosen image to a crop activity that writes a square 120 by 120 JPEG into
		// imageUriBaby; the result returns as PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的裁剪activity中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是裁剪框宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出图片大小
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("output", imageUriBaby);
		// 设置输出的格式
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// 设置不启动人脸检测
		intent.putExtra("noFaceDetection", true);
		// 不通过 return-data 返回图片数据
		intent.putExtra("return-data", false);
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * 保存图片
	 */
	private void savePic(Bitmap bitmap, File photo) {
		try {

			// Re-encodes the bitmap over the given file, which is filePath itself when called from
			// onActivityResult.
			OutputStream theOutput = new FileOutputStream(photo);
			// 100代表相片质量
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, theOutput);
			theOutput.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除文件及文件夹
	 */
	private void deleteFile(File file) {
		// A plain file is deleted directly; a directory has its entries deleted recursively before
		// it is removed; a missing path is only logged.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			YzLog.e("文件不存在！", "\n");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Runs only when the capture succeeded; after a cancelled capture the file was deleted
		// beforehand, so there is nothing to crop.
		case PHOTOHRAPH:
			if (resultCode != RESULT_OK) {
				break;
			}
			File picture = new File(filePath);
			startPhotoZoom(Uri.fromFile(picture));
			break;
		case PHOTOZOOM:
			// A cancelled album pick returns null data, and then nothing is cropped.
			if (data != null) {
				datapic = data.getData();
				startPhotoZoom(data.getData());
			}
			break;

		case PHOTORESOULT:
			// The cropped bitmap is taken from the "data" extra when present, otherwise decoded
			// from filePath where the crop wrote it. It is kept in MailvApplication.mBitmap, shown
			// rounded and saved back to filePath.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null || resultCode == RESULT_OK) {
					MailvApplication.mBitmap = extras != null ? (Bitmap) extras
							.getParcelable("data") : null;
					if (MailvApplication.mBitmap != null) {
						ivBabyicon
								.setImageBitmap(ScreenShotUtil
										.toRoundBitmap(MailvApplication.mBitmap));
					} else {
						MailvApplication.mBitmap = BitmapFactory
								.decodeFile(filePath);
						ivBabyicon
								.setImageBitmap(ScreenShotUtil
										.toRoundBitmap(MailvApplication.mBitmap));
					}
					savePic(MailvApplication.mBitmap, new File(filePath));
				}
				break;
			}
			// With null data this returns before the call to super.onActivityResult.
			return;
		// 生完时间
		case 101:
			// The picker's "value" extra is shown as the birthday unchecked; the birthday picker
			// later splits it on "-".
			if (data != null) {
				String value = data.getExtras().getString("value");
				YzLog.e("aa 103", value);
				babyDate.setText(value);
			}

			break;
		// 性别
		case 102:
			if (data != null) {
				String value = data.getExtras().getString("value");
				setSex.setText(value);
			}

			break;

		}
		// Every request code handled above reaches this call except a PHOTORESOULT with null data.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 百度云推
	public void registerbdpush() {

		// Adds the stored channel id and user id to the common request parameters; the listener's
		// callbacks are empty, so the response does not affect this screen.
		AbRequestParams params = RequestUtil
				.getRequestParams(StateShengWanActivity.this);
		params.put("bdcid", PelveviaSharedUtil.getChannelId(
				StateShengWanActivity.this, "channelId"));
		params.put("bduid", PelveviaSharedUtil.getBaiduUserId(
				StateShengWanActivity.this, "baidu_userId"));
		Log.e("百度云推VV", params.getParamString());
		AbHttpUtil
				.getInstance(StateShengWanActivity.this)
				.post("https://app.example/user/registerbdpush",
						params,
						new PelveviaRequestListener(StateShengWanActivity.this) {
							@Override
							public void onStart() {

							}

							@Override
							protected void onMailvSuccess(JSONObject obj) {
							}

							@Override
							protected void onMailvFailure(String reason) {
							}

							@Override
							public void onFinish() {
							}
						});
	}
}

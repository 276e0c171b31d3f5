/*
 * Lets the user write a question or reply of up to three photos and some text, then posts it as a
 * multipart request. The text limit uses a weighted count in which ASCII characters count half,
 * and a label shows how much of the limit is left. Each photo slot is filled through the gallery
 * or camera result in onActivityResult. The slot is chosen by imgFlag, and each bitmap is also
 * written to a fixed cache file for that slot. The upload and the full-screen viewer read those
 * files rather than the bitmap fields, so fields and files must stay in step, which is why
 * deleting a photo shifts both. The server's "ret" decides the outcome: finish with a result, open
 * the login screen, or show a message.
 */
package com.pelvevia.baby.activity.discover;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.service.QuestionService;
import com.pelvevia.baby.activity.person.FullImageActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.SerializableMap;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.ScreenShotUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小编提问
 */
@SuppressLint("HandlerLeak")
public class ActYiShengXiaoBianTiWen extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Label under the editor showing how much of MAX_COUNT is left, as set by setLeftCount.
	 */
	private TextView mTextView = null;
	private Context context = this;
	private EditText et_content;
	private ImageButton btn_back;
	private Button btn_tiwen;
	// 标示类型：提问  answer / 回复  reply / 给医生提问 doctor
	private String type;
	private String questionID;
	private String docID;
	Handler _handler;
	private QuestionService _questionservice;
	/**
	 * Limit in the weighted units of calculateLength, not in chars: 200 Chinese characters fit, or
	 * 400 ASCII letters, since 400 × 0.5 = 200 while 401 gives 200.5, which rounds to 201.
	 */
	private static final int MAX_COUNT = 200;
	// 三张图片的位图
	private Bitmap bitmapOne = null;
	private Bitmap bitmapTwo = null;
	private Bitmap bitmapThree = null;
	// 展示 三张图片
	private ImageView ivImgOne;
	private ImageView ivImgTwo;
	private ImageView ivImgThree;
	// 标记 哪张图片被选中
	private String imgFlag = "";
	/**
	 * One cache file per photo slot in the external storage root. postTiwen uploads these files
	 * and intentTo passes their paths to the viewer, so each file must hold the bitmap of the
	 * same-numbered field.
	 */
	private String filePath = Environment.getExternalStorageDirectory()
			+ "/tiwenone.jpg";
	private String filePath2 = Environment.getExternalStorageDirectory()
			+ "/tiwentwo.jpg";
	private String filePath3 = Environment.getExternalStorageDirectory()
			+ "/tiwenthree.jpg";
	// 公用等待框
	private LoadingDialog dialog;

	/**
	 * Enforces MAX_COUNT after every edit by trimming characters in front of the cursor, then
	 * refreshes the remaining-count label.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_content.getSelectionStart();
			editEnd = et_content.getSelectionEnd();
			// The watcher is detached while trimming because the setText below would otherwise
			// call afterTextChanged again from inside itself.
			et_content.removeTextChangedListener(mTextWatcher);

			// Each pass removes the character just before the cursor, plus any selected text, and
			// moves the cursor back one. Example: 200 Chinese characters, then one more typed at
			// the end, gives 201; delete(200, 201) brings it back to 200 and the loop stops.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			et_content.setText(s);
			// Puts the cursor back where trimming stopped, since setText would otherwise move it.
			et_content.setSelection(editStart);

			et_content.addTextChangedListener(mTextWatcher);

			setLeftCount();
		}
	};

	// 相机拍照回调：竖屏时旋转后保存到第一张图片的路径
	Camera.PictureCallback jpeg = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				Bitmap bMap = BitmapFactory.decodeByteArray(data, 0,
						data.length);
				Configuration config = getResources().getConfiguration();
				if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
					Matrix matrix = new Matrix();
					matrix.reset();
					matrix.postRotate(270.0F);
					Bitmap bMapRotate = Bitmap.createBitmap(bMap, 0, 0,
							bMap.getWidth(), bMap.getHeight(), matrix, true);
					bMap = bMapRotate;
				}
				BitmapFactory.decodeByteArray(data, 0, data.length);
				File file = new File(filePath);
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(file));
				bMap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: setView reads the intent extras and wires the photo slots and
		// handler. initView finds the editor and counter that the watcher and setLeftCount use.
		// setListener needs the buttons found in initView.
		super.onCreate(savedInstanceState);
		// 初始化data
		setView();
		// 初始化view
		initView();
		// 初始监听
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the Umeng analytics SDK can record time
		// spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setView() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.act_yishengxiaobian_tiwen);
		// The launching intent must carry a "type" extra, because type.equals is called on it
		// here, in postTiwen and in the success callback. "reply" changes the title and the posted
		// type; "answer" and "doctor" change what happens after a successful post.
		type = getIntent().getStringExtra("type");
		questionID = getIntent().getStringExtra("questionID");
		docID = getIntent().getStringExtra("docID");
		Log.e("userID", "docID" + docID);
		dialog = new LoadingDialog(context, "正在提交...");

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (type.equals("reply")) {
			tvTitle.setText("回复");
		} else {
			tvTitle.setText("添加问题");
		}

		// 三张图
		ivImgOne = (ImageView) findViewById(R.id.iv_tiwen_one);
		ivImgTwo = (ImageView) findViewById(R.id.iv_tiwen_two);
		ivImgThree = (ImageView) findViewById(R.id.iv_tiwen_three);
		// Only slot one starts visible. onActivityResult reveals the next slot once the previous
		// one holds a photo, so slots fill from left to right.
		ivImgOne.setVisibility(View.VISIBLE);
		ivImgTwo.setVisibility(View.INVISIBLE);
		ivImgThree.setVisibility(View.INVISIBLE);
		ivImgOne.setOnClickListener(this);
		ivImgTwo.setOnClickListener(this);
		ivImgThree.setOnClickListener(this);
		// Shared by all three slots. A long press on a slot holding a photo asks for confirmation,
		// then deletes it and shifts later photos down so the filled slots stay contiguous from
		// slot one.
		View.OnLongClickListener imgLongClick = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				switch (v.getId()) {
				case R.id.iv_tiwen_one:
					if (bitmapOne != null) {
						new AlertDialog.Builder(context)
								.setTitle("温馨提示")
								.setMessage("是否确定删除?")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialogInterface,
													int which) {
												Toast.makeText(context, "删除成功",
														Toast.LENGTH_SHORT)
														.show();
												// With all three filled, photo two moves to slot one
												// and three to slot two. Files one and two are
												// rewritten to match, and bitmapThree becomes null
												// so file three is no longer uploaded.
												if (bitmapTwo != null
														&& bitmapThree != null) {
													bitmapOne = bitmapTwo;
													bitmapTwo = bitmapThree;
													bitmapThree = null;
													ivImgOne.setImageBitmap(bitmapOne);
													ivImgTwo.setImageBitmap(bitmapTwo);
													ivImgThree
															.setImageResource(R.drawable.iv_take_pic_default);
													ScreenShotUtil.savePic(
															bitmapOne, new File(
																	filePath));
													ScreenShotUtil.savePic(
															bitmapTwo, new File(
																	filePath2));
												} else if (bitmapTwo != null
														&& bitmapThree == null) {
													// With only slots one and two filled, photo two
													// moves to slot one and slot three is hidden again,
													// because slot two is now the next empty slot.
													bitmapOne = bitmapTwo;
													bitmapTwo = null;
													ivImgOne.setImageBitmap(bitmapOne);
													ivImgTwo.setImageResource(R.drawable.iv_take_pic_default);
													ivImgThree
															.setVisibility(View.INVISIBLE);
													ScreenShotUtil.savePic(
															bitmapOne, new File(
																	filePath));
												} else {
													// Only slot one was filled, so the screen returns to
													// its starting state of a single empty visible slot.
													ivImgOne.setImageResource(R.drawable.iv_take_pic_default);
													ivImgTwo.setVisibility(View.INVISIBLE);
													ivImgThree
															.setVisibility(View.INVISIBLE);
													bitmapOne = null;
												}
											}
										}).setNegativeButton("取消", null).create().show();
					}
					break;
				case R.id.iv_tiwen_two:
					if (bitmapTwo != null) {
						new AlertDialog.Builder(context)
								.setTitle("温馨提示")
								.setMessage("是否确定删除?")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialogInterface,
													int which) {
												Toast.makeText(context, "删除成功",
														Toast.LENGTH_SHORT)
														.show();
												// Photo three moves into slot two and file two is
												// rewritten to match; slot three stays visible as
												// the next empty slot.
												if (bitmapThree != null) {
													bitmapTwo = bitmapThree;
													bitmapThree = null;
													ivImgTwo.setImageBitmap(bitmapTwo);
													ivImgThree
															.setImageResource(R.drawable.iv_take_pic_default);
													ScreenShotUtil.savePic(
															bitmapTwo, new File(
																	filePath2));
												} else {
													// Slot two becomes the next empty slot, so slot
													// three is hidden again.
													ivImgTwo.setImageResource(R.drawable.iv_take_pic_default);
													ivImgThree
															.setVisibility(View.INVISIBLE);
													bitmapTwo = null;
												}
											}
										}).setNegativeButton("取消", null).create().show();
					}
					break;
				case R.id.iv_tiwen_three:
					if (bitmapThree != null) {
						new AlertDialog.Builder(context)
								.setTitle("温馨提示")
								.setMessage("是否确定删除?")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialogInterface,
													int which) {
												Toast.makeText(context, "删除成功",
														Toast.LENGTH_SHORT)
														.show();
												// Nothing follows the last slot, so it just empties
												// and stays visible.
												bitmapThree = null;
												ivImgThree
														.setImageResource(R.drawable.iv_take_pic_default);
											}
										}).setNegativeButton("取消", null).create().show();
					}
					break;
				}
				// A long press that opens the delete dialog is consumed. On an empty slot it is
				// left unconsumed, so the view's click handler can still run on release.
				return (v == ivImgOne && bitmapOne != null)
						|| (v == ivImgTwo && bitmapTwo != null)
						|| (v == ivImgThree && bitmapThree != null);
			}
		};
		ivImgOne.setOnLongClickListener(imgLongClick);
		ivImgTwo.setOnLongClickListener(imgLongClick);
		ivImgThree.setOnLongClickListener(imgLongClick);

		_questionservice = new QuestionService(this);
		// -1 comes from a failed post: it shows a network toast and closes the loading dialog. 101
		// focuses the editor and asks the input method to show the keyboard. 0, sent after a
		// successful post, does nothing.
		_handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					Toast.makeText(ActYiShengXiaoBianTiWen.this,
							"网络不给力，麻烦重试~o(>_<)o", Toast.LENGTH_SHORT)
							.show();
					dialog.dismiss();
					break;
				case 101:
					et_content.setFocusable(true);
					et_content.requestFocus();
					// 主动弹出键盘
					InputMethodManager inputMethodManager = (InputMethodManager) context
							.getApplicationContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInputFromInputMethod(
							et_content.getWindowToken(), 0);
					break;
				case 0:
					break;
				}
			}
		};
	}

	private void initView() {
		btn_tiwen = (Button) findViewById(R.id.btn_tiwen);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		et_content = (EditText) findViewById(R.id.et_content);
		// Adding the watcher before setLeftCount means the counter reflects both the initial text
		// and every later edit.
		et_content.addTextChangedListener(mTextWatcher);
		et_content.setSelection(et_content.length());
		mTextView = (TextView) findViewById(R.id.count);
		setLeftCount();
	}

	/**
	 * 初始化监听
	 */
	private void setListener() {
		btn_tiwen.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	/**
	 * 计算输入的字节长度，数字和字母长度算0.5个，其他算1个
	 */
	private long calculateLength(CharSequence c) {
		// Any character with code 1 to 126, spaces and punctuation included, counts 0.5;
		// everything else counts 1, and the sum is rounded half up. Example: "你好ab" gives 1 + 1 +
		// 0.5 + 0.5 = 3, while "a" alone gives 0.5, which rounds to 1.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	private void setLeftCount() {
		// Shows MAX_COUNT minus the weighted count, for example 197 after typing "你好ab". The
		// trimming in afterTextChanged keeps this from going below zero.
		mTextView.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	private long getInputCount() {
		return calculateLength(et_content.getText().toString());
	}

	/**
	 * 底部语音按钮点击回调
	 */
	public void onBtnClick_YuYin(View v) {
		Toast.makeText(context, "暂未实现", Toast.LENGTH_LONG).show();
	}

	// 拍照回调
	public static final int PHOTOHRAPH = 11;
	// 缩放回调
	public static final int PHOTOZOOM = 12;
	// 结果回调
	public static final int PHOTORESOULT = 13;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int NONE = 0;

	// 截剪切后返回数据
	public void startPhotoZoom(Uri uri) {
		Intent intent;
		// 获取系统可以显示的图片的界限
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int heightPixels = dm.heightPixels;
		int widthPixels = dm.widthPixels;
		// Starts an activity handling the crop action on the given image. Because "return-data" is
		// set, the cropped bitmap comes back in the "data" extra, which onActivityResult reads
		// under PHOTORESOULT into the slot named by imgFlag.
		intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		// 不设置宽度高度的话就会使用图片的大小
		intent.putExtra("crop", "true");
		// 设置是否返回数据
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideInput();
			finish();
			break;
		case R.id.btn_tiwen:
			// Only an exactly empty text is refused; text of only spaces passes. The loading
			// dialog shown here is closed by the success callback or by the -1 handler message.
			if (et_content.getText().toString().equals("")) {
				Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				dialog.show();
				postTiwen();
			}
			break;
		case R.id.iv_tiwen_one:
			// The slot's path is rebuilt on every tap, and imgFlag records the slot so
			// onActivityResult knows where the picked image goes. An empty slot opens the picker;
			// a filled one opens the viewer at that slot's index.
			filePath = Environment.getExternalStorageDirectory()
					+ "/tiwenone.jpg";
			imgFlag = "one";
			if (bitmapOne == null) {
				choosePic();
			} else {
				intentTo(0);
			}
			break;
		case R.id.iv_tiwen_two:
			filePath2 = Environment.getExternalStorageDirectory()
					+ "/tiwentwo.jpg";
			imgFlag = "two";
			if (bitmapTwo == null) {
				choosePic();
			} else {
				intentTo(1);
			}
			break;
		case R.id.iv_tiwen_three:
			filePath3 = Environment.getExternalStorageDirectory()
					+ "/tiwenthree.jpg";
			imgFlag = "three";
			if (bitmapThree == null) {
				choosePic();
			} else {
				intentTo(2);
			}
			break;
		default:
			break;
		}
	}

	private void intentTo(int position) {
		// Maps slot index (0 to 2) to cache-file path for filled slots only. The viewer therefore
		// gets paths rather than bitmaps and depends on the files having been saved already.
		Map<Integer, Object> data = new HashMap<Integer, Object>();
		if (bitmapOne != null)
			data.put(0, filePath);
		if (bitmapTwo != null)
			data.put(1, filePath2);
		if (bitmapThree != null)
			data.put(2, filePath3);

		SerializableMap tmpmap = new SerializableMap();
		tmpmap.setMap(data);
		Intent intent = new Intent(context, FullImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bitmapMap", tmpmap);
		bundle.putInt("position", position);

		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 选择三张图的方法
	 */
	private void choosePic() {
		// Item 0 (album) returns under PHOTOZOOM with a content Uri; item 1 (camera) returns under
		// PHOTOHRAPH. The camera intent sets no output Uri, so the result carries a small bitmap
		// in the "data" extra.
		final CharSequence[] items = { "相册", "拍照" };
		AlertDialog dlg = new AlertDialog.Builder(context)
				.setTitle("请选择")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							// 选取图片返回
							Intent intent = new Intent(Intent.ACTION_PICK, null);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									IMAGE_UNSPECIFIED);
							startActivityForResult(intent, PHOTOZOOM);
						} else {
							// 调用照相机
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(intent, PHOTOHRAPH);
						}
					}
				}).create();
		dlg.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data, as a cancelled picker usually gives, leaves every slot unchanged. Each
		// branch stores the bitmap, reveals the next slot and writes the bitmap to that slot's
		// cache file so the upload and viewer can see it.
		switch (requestCode) {
		case PHOTOHRAPH: {
			if (data != null) {
				// 获取返回数据
				Bitmap photo = (Bitmap) data.getParcelableExtra("data");
				// 若果是提问图片
				if (imgFlag.equals("one")) {
					bitmapOne = photo;
					ivImgOne.setImageBitmap(bitmapOne);
					ivImgTwo.setVisibility(View.VISIBLE);
					ScreenShotUtil.savePic(bitmapOne, new File(filePath));
				} else if (imgFlag.equals("two")) {
					bitmapTwo = photo;
					ivImgTwo.setImageBitmap(bitmapTwo);
					ivImgThree.setVisibility(View.VISIBLE);
					ScreenShotUtil.savePic(bitmapTwo, new File(filePath2));
				} else if (imgFlag.equals("three")) {
					bitmapThree = photo;
					ivImgThree.setImageBitmap(bitmapThree);
					ScreenShotUtil.savePic(bitmapThree, new File(filePath3));
				}
			}
			break;
		}
		case PHOTOZOOM: {// 选取图片
			if (data != null) {
				YzLog.e("aaa 相册", "相册" + data.getData());
				if (imgFlag.equals("one")) {
					// ScreenShotUtil turns the content Uri into a file path and decodes it. The
					// separate if statements act like else-if because imgFlag holds only one
					// value.
					bitmapOne = ScreenShotUtil.getBitmap(context,
							ScreenShotUtil.getRealFilePath(context,
									data.getData()));
					ivImgOne.setImageBitmap(bitmapOne);
					ivImgTwo.setVisibility(View.VISIBLE);
					ScreenShotUtil.savePic(bitmapOne, new File(filePath));
				}
				if (imgFlag.equals("two")) {

					bitmapTwo = ScreenShotUtil.getBitmap(context,
							ScreenShotUtil.getRealFilePath(context,
									data.getData()));
					ivImgTwo.setImageBitmap(bitmapTwo);
					ivImgThree.setVisibility(View.VISIBLE);
					ScreenShotUtil.savePic(bitmapTwo, new File(filePath2));
				}
				if (imgFlag.equals("three")) {
					bitmapThree = ScreenShotUtil.getBitmap(context,
							ScreenShotUtil.getRealFilePath(context,
									data.getData()));
					ivImgThree.setImageBitmap(bitmapThree);
					ScreenShotUtil.savePic(bitmapThree, new File(filePath3));
				}
			}
			break;
		}
		case PHOTORESOULT: {// 处理完的结果
			if (data != null) {
				Bundle extras = data.getExtras();
				YzLog.e("aaa 处理", "处理后" + String.valueOf(extras.getParcelable("data")));
				// Only a non-null "data" bitmap from the crop result replaces the slot's photo.
				if (extras.getParcelable("data") != null) {
					if (imgFlag.equals("one")) {
						bitmapOne = (Bitmap) extras.getParcelable("data");
						ivImgOne.setImageBitmap(bitmapOne);
						ivImgTwo.setVisibility(View.VISIBLE);
						ScreenShotUtil.savePic(bitmapOne, new File(filePath));
					}
					if (imgFlag.equals("two")) {
						bitmapTwo = (Bitmap) extras.getParcelable("data");
						ivImgTwo.setImageBitmap(bitmapTwo);
						ivImgThree.setVisibility(View.VISIBLE);
						ScreenShotUtil.savePic(bitmapTwo, new File(filePath2));
					}
					if (imgFlag.equals("three")) {
						bitmapThree = (Bitmap) extras.getParcelable("data");
						ivImgThree.setImageBitmap(bitmapThree);
						ScreenShotUtil.savePic(bitmapThree, new File(filePath3));
					}
				}
			}
			break;
		}
		}
	}

	// 参数说明：
	// type 1:是普通问题 2：是追加问题
	// docID 医生ID
	// questionContent 问题内容
	// imageData imageData2 imageData3 问题图片

	/**
	 * 请求服务器发布问题接口
	 */
	private void postTiwen() {
		// Starts from the app's common request parameters and adds type "2" for a reply or "1"
		// otherwise, the doctor ID, the text, and one file per filled slot as imageData,
		// imageData2 and imageData3.
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		if (type.equals("reply")) {
			params.put("type", "2");
		} else {
			params.put("type", "1");
		}
		// 医生ID
		params.put("docID", docID);
		params.put("questionContent", et_content.getText().toString());
		// AjaxParams.put with a File throws FileNotFoundException when the file is missing. That
		// is caught here, and the request is still sent without that image and any later ones.
		try {
			YzLog.e("aa-ff bitmapOneccc", bitmapOne + " " + bitmapTwo + " "
					+ bitmapThree);
			if (bitmapOne != null) {
				params.put("imageData", new File(filePath));
				YzLog.e("aa- bitmapOne1", bitmapOne + " " + filePath);
			}
			if (bitmapTwo != null) {
				params.put("imageData2", new File(filePath2));
				YzLog.e("aa- bitmapOne2", bitmapTwo + " " + filePath2);
			}
			if (bitmapThree != null) {
				params.put("imageData3", new File(filePath3));
				YzLog.e("aa- bitmapOne3", bitmapThree + " " + filePath3);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		YzLog.e("aa- 提交问题 参数", params.getParamString());

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.example/qanda/question", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						// The loading dialog closes as soon as any reply arrives, before parsing,
						// so a reply that fails JSON parsing leaves only a printed stack trace.
						dialog.dismiss();
						try {
							YzLog.e("aa- 提交问题", t.toString());
							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							// ret "0" means success: show the server message and hide the
							// keyboard. Then "answer" just finishes, "doctor" finishes with
							// RESULT_OK, and any other type, such as "reply", finishes with
							// RESULT_OK and the posted text in "content".
							if ("0".equals(ret)) {
								_handler.sendEmptyMessage(0);
								Toast.makeText(ActYiShengXiaoBianTiWen.this,
										message, Toast.LENGTH_LONG).show();
								hideInput();
								if (type.equals("answer")) {
									finish();
								} else {
									if (type.equals("doctor")) {
										Intent intent = new Intent(
												ActYiShengXiaoBianTiWen.this,
												DoctorDetailActivity.class);
										ActYiShengXiaoBianTiWen.this
												.setResult(RESULT_OK, intent);
										finish();
									} else {
										Intent intent = new Intent(
												ActYiShengXiaoBianTiWen.this,
												AnswerDetailActivity.class);
										intent.putExtra("content",
												et_content.getText().toString());
										ActYiShengXiaoBianTiWen.this
												.setResult(RESULT_OK, intent);
										finish();
									}
								}
							} else if ("4".equals(ret)) {
								// ret "4" shows the message and opens the login screen with exit
								// "Y". This screen is not finished, so it stays on the back stack
								// with its text and photos.
								Toast.makeText(ActYiShengXiaoBianTiWen.this.context, message,
										Toast.LENGTH_SHORT).show();
								Intent in = new Intent(ActYiShengXiaoBianTiWen.this.context,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								ActYiShengXiaoBianTiWen.this.startActivity(in);
							} else {
								Toast.makeText(ActYiShengXiaoBianTiWen.this.context, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Failures go through the handler, which shows the retry toast and closes
						// the loading dialog.
						_handler.sendEmptyMessage(-1);
					}

				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 删除三张图片的缓存
		File picture = new File(filePath);
		// All three slot cache files are removed when the screen is destroyed, whether or not a
		// photo was ever picked for that slot.
		ScreenShotUtil.deleteFile(picture);
		File picture1 = new File(filePath2);
		ScreenShotUtil.deleteFile(picture1);
		File picture2 = new File(filePath3);
		ScreenShotUtil.deleteFile(picture2);
		// 初始化缓存命名的图片
		filePath = "";
		filePath2 = "";
		filePath3 = "";
	}

	// 隐藏软键盘
	void hideInput() {
		// Hides the keyboard tied to the editor's window; called before leaving on back and after
		// a successful post.
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(et_content.getWindowToken(),
				0);
	}
}

/*
 * Lets the user compose and publish a picture post. Picture paths passed in the launching intent
 * become editable entries in a grid, and the selectable tags are fetched from the server and drawn
 * as check boxes. Tapping the title bar's right action uploads the title, description, picture
 * files and chosen tags. drxPics and tagList are the shared state: the grid callback and
 * onActivityResult replace or extend drxPics, the check box listeners flip flags in tagList, and
 * postDrx reads both. initView must run before getDrxTag, because the tag callback appends to the
 * tagList that initView creates.
 */
package com.pelvevia.baby.activity.nutrition.drx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.DialogYingDaoActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.nutrition.drx.PicGridAdapter;
import com.pelvevia.baby.customview.FlowLayout;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.MyGridView;
import com.pelvevia.baby.model.ModelDrxLabel;
import com.pelvevia.baby.model.ModelDrxPic;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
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

/**
 * 晒娃图编辑界面
 */
public class DrxEditActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The activity itself, kept so the anonymous callbacks can build intents, toasts and
	 * inflaters.
	 */
	private Context context;

	private EditText etTitle;
	private EditText etIntrodution;
	private MyGridView gridPic;
	private PicGridAdapter picAdapter;

	private FlowLayout gridLabel;

	/**
	 * One loading dialog shared by the tag request and the publish request.
	 */
	private LoadingDialog dialog;

	private String type = "";

	/**
	 * Picture paths from the launching intent, used only to seed drxPics in initView.
	 */
	private ArrayList<String> selectedPicture;
	/**
	 * One entry per picture with its description; list order fixes the index i of each "imageData"
	 * + i upload field.
	 */
	private ArrayList<ModelDrxPic> drxPics;
	/**
	 * Every tag returned by the server, each carrying a string select flag of "true" or "false".
	 */
	private ArrayList<ModelDrxLabel> tagList;
	/**
	 * Maps tag id to tag name for the selected tags only; refilled on each publish attempt.
	 */
	private HashMap<String, String> tagMap;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private TextView titleRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_drxedit);
		context = this;
		// initView reads this list's size, so the launching intent must carry an ArrayList<String>
		// under this key.
		selectedPicture = (ArrayList<String>) getIntent().getSerializableExtra("intent_selected_picture");

		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		dialog = new LoadingDialog(context,"正在加载...");

		initView();

		getDrxTag();

		// 引导功能
		if (PelveviaSharedUtil.getFirstUseState(context, "isFirstMiaoShu")) {
			// Opens the guide screen only on first use, then stores false so later launches skip
			// it.
			Intent in = new Intent(context, DialogYingDaoActivity.class);
			in.putExtra("type", "tianjia");
			startActivity(in);
			PelveviaSharedUtil.saveFirstUseState(context, "isFirstMiaoShu",
					false);
		}
	}

	private void initView() {

		titleText.setText("晒图");
		titleRight = (TextView) findViewById(R.id.tv_titlebar_right);
		titleRight.setText("发布");
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);

		etTitle = (EditText) findViewById(R.id.editText_drx_title);
		etIntrodution = (EditText) findViewById(R.id.editText_drx_introduction);

		gridPic = (MyGridView) findViewById(R.id.gridView_drx_pic);
		gridLabel = (FlowLayout) findViewById(R.id.gridView_drx_label);


		
		// Each selected path gets an empty description and has-intro flag "0", the same defaults
		// used when pictures are added through request 102.
		drxPics = new ArrayList<ModelDrxPic>();
		drxPics.clear();
		for (int i = 0; i < selectedPicture.size(); i++) {
			ModelDrxPic drxPic = new ModelDrxPic();
			drxPic.setPic(selectedPicture.get(i).toString());
			drxPic.setPicIntroduction("");
			drxPic.setHasIntro("0");
			drxPics.add(drxPic);
		}
		// The adapter reports either "drxEdit" for the add-picture tile or the tapped position as
		// a decimal string. For example "2" is parsed by Integer.valueOf to position 2 and opens
		// the description dialog with request code 101.
		picAdapter = new PicGridAdapter(context, drxPics,
				new PicGridAdapter.OnTiaozhuan() {

					@Override
					public void ontiaozhuan(String param,
							ArrayList<ModelDrxPic> parmasTwo) {
						if (param.equals("drxEdit")) {
							Intent intent = new Intent(context,SelectPictureActivity.class);
							intent.putExtra("typeEntrance", "drxEdit");
							// Sends the number of pictures already present to the picker.
							intent.putExtra("count", drxPics.size());
							startActivityForResult(intent, 102);
						} else {
							Intent intent = new Intent(context,DialogDrxPicDes.class);
							intent.putExtra("selectedPicture", parmasTwo);
							intent.putExtra("position", Integer.valueOf(param));
							startActivityForResult(intent, 101);
						}
					}
				});
		gridPic.setAdapter(picAdapter);

		// These must exist before getDrxTag's callback fills tagList and before postDrx fills
		// tagMap.
		tagList = new ArrayList<ModelDrxLabel>();
		tagMap = new HashMap<String, String>();

	}

	/**
	 * 获取标签
	 * 
	 */
	private void getDrxTag() {
		// Posts the common request params. When ret is "0" it builds one label per tag_list item
		// and inflates a check box for each into the flow layout. When ret is "4" it shows the
		// message and opens login with exit "Y"; any other ret only shows the message. A
		// JSONException shows the timeout toast instead.
		dialog.show();
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		YzLog.e("aa-达人秀标签参数", params.getParamString().toString());

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.example/show/tag", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				YzLog.e("aa-达人秀标签", t.toString());
				try {
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					if ("0".equals(ret)) {

						JSONArray list = jsonObject.getJSONArray("tag_list");
						for (int i = 0; i < list.length(); i++) {
							JSONObject object = list.optJSONObject(i);
							String id = object.getString("id");
							String name = object.getString("name");
							ModelDrxLabel drxLabel = new ModelDrxLabel();
							drxLabel.setId(id);
							drxLabel.setText(name);
							// The first tag starts selected, so a post has one tag by default;
							// with three tags the flags become true, false, false.
							if (i == 0) {
								drxLabel.setIsSelect("true");
							} else {
								drxLabel.setIsSelect("false");
							}
							tagList.add(drxLabel);
						}

						for (int i = 0; i < tagList.size(); i++) {
							View v = LayoutInflater.from(context).inflate(
									R.layout.adapter_drxlabel, null);

							final CheckBox tvLabel = (CheckBox) v
									.findViewById(R.id.tv_drxlabel);
							FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
									FlowLayout.LayoutParams.WRAP_CONTENT,
									FlowLayout.LayoutParams.WRAP_CONTENT);
							// A right margin of 20 separates neighbouring labels inside the flow
							// layout.
							params.rightMargin = 20;
							v.setLayoutParams(params);
							
							final ModelDrxLabel drxLabel = tagList.get(i);
							drxLabel.getId();
							String name = drxLabel.getText();
							String isSelect = drxLabel.getIsSelect();
							tvLabel.setText(name);
							// Only a preselected label is turned pink here; unselected ones keep
							// the layout's text colour until toggled.
							if (isSelect.equals("true")) {
								tvLabel.setTextColor(context.getResources()
										.getColor(R.color.pink));
								tvLabel.setChecked(true);
							} else {
								tvLabel.setChecked(false);
							}
							// The index is stored as the view tag so the listener can find its
							// tagList entry; it is boxed as Integer, which matches the cast below.
							tvLabel.setTag(i);
							tvLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								
								@Override
								public void onCheckedChanged(CompoundButton arg0,
										boolean isChecked) {
									// An analytics event with the label text is sent on every
									// toggle, whether checking or unchecking.
									MobclickAgent.onEvent(context, "drxedit_label",drxLabel.getText());
									if (isChecked) {//选中
										tvLabel.setTextColor(context.getResources().getColor(R.color.pink));
										tagList.get((Integer) arg0.getTag()).setIsSelect("true");
									} else {//未选中
										tvLabel.setTextColor(context.getResources().getColor(R.color.shen_grey));
										tagList.get((Integer) arg0.getTag()).setIsSelect("false");
									}
								}
							});

							gridLabel.addView(v);
						}

					} else if ("4".equals(ret)) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					} else {
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "连接超时请稍后重试", Toast.LENGTH_SHORT).show();
				}

			}

			// A network failure only dismisses the dialog and shows no message.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
			};

		});
	}

	/**
	 * 将标签列表转化成JSON格式
	 * 
	 * @return
	 */
	private String listToJsonTag() {
		// Turns tagMap into a JSON array of {"id","name"} objects. The order follows HashMap
		// iteration, not tagList order.
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject;
		Iterator<Map.Entry<String, String>> iterator = tagMap.entrySet().iterator();
		while (iterator.hasNext()) {
			jsonObject = new JSONObject();
			Map.Entry<String, String> entry = iterator.next();
			try {
				jsonObject.put("id", entry.getKey());
				jsonObject.put("name", entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(jsonObject);
		}

		return jsonArray.toString();
	}

	/**
	 * 图片设置为JSON格式
	 * 
	 * @return
	 */

	private String listToJsonImg() {
		// Builds one object per picture, whose "upname" matches the multipart field name postDrx
		// uses for that file. For example, the second picture becomes
		// {"upname":"imageData1","desc":<its description>}.
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject;
		for (int i = 0; i < drxPics.size(); i++) {
			jsonObject = new JSONObject();
			ModelDrxPic drxPic = drxPics.get(i);
			try {
				jsonObject.put("upname", "imageData" + i);
				jsonObject.put("desc", drxPic.getPicIntroduction());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(jsonObject);
		}
		return jsonArray.toString();
	}

	/**
	 * 发布晒娃图
	 * 
	 */
	private void postDrx() {
		// The dialog is shown only if it is not already on screen.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// tagMap is cleared so that tags deselected since an earlier attempt are not sent.
		tagMap.clear();
		final String title = etTitle.getText().toString();
		final String desc = etIntrodution.getText().toString();

		for (int i = 0; i < tagList.size(); i++) {
			String id = tagList.get(i).getId();
			String isSelect = tagList.get(i).getIsSelect();
			if (isSelect.equals("true")) {
				tagMap.put(id, tagList.get(i).getText());
			}
		}


		// Checks run in order: empty title, no pictures, zero tags, more than three tags. The
		// first failing check toasts and stops. For example, a title, two pictures and four
		// selected tags gives the "at most three tags" toast. Only an exactly empty title is
		// rejected.
		if (title.equals("")) {
			dialog.dismiss();
			Toast.makeText(context, "标题不能为空", Toast.LENGTH_SHORT).show();
		} else if (drxPics.size() < 1) {
			dialog.dismiss();
			Toast.makeText(context, "至少添加一张图噢", Toast.LENGTH_SHORT).show();
		} else if (tagMap.size() <= 0) {
			YzLog.e("aaastagMap.size()", tagMap.size() + "");
			dialog.dismiss();
			Toast.makeText(context, "至少选择一个标签噢", Toast.LENGTH_SHORT).show();
		} else if (tagMap.size() > 3) {
			dialog.dismiss();
			Toast.makeText(context, "最多选择三个标签噢", Toast.LENGTH_SHORT).show();
		} else {
			final String imgData = listToJsonImg();
			// Both JSON strings are built only after validation passes, so they reflect the
			// current tagMap and descriptions.
			final String tagData = listToJsonTag();// 发布的时候再进行赋值

			AjaxParams params = RequestUtil.getRequestAjaxParams(context);
			params.put("title", title);
			params.put("desc", desc);

			try {
				// Each file is attached as "imageData" + i. If any path cannot be opened, the
				// FileNotFoundException stops the request before it is sent and asks the user to
				// pick again.
				for (int i = 0; i < drxPics.size(); i++) {
					params.put("imageData" + i,new File(drxPics.get(i).getPic()));
					YzLog.e("aaaimageData", drxPics.get(i).getPic() + " i=" + i);
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				dialog.dismiss();
				Toast.makeText(context, "图片不存在，请重新选择", Toast.LENGTH_SHORT).show();
				return;
			}
			params.put("img_data", imgData);
			params.put("tag_data", tagData);
			YzLog.e("aa-达人秀晒图参数", params.getParamString().toString());

			FinalHttp finalHttp = new FinalHttp();
			// The timeout is 60000 ms for this request, which carries the image files.
			finalHttp.configTimeout(60000);
			finalHttp.post("https://app.example/show/add", params,
					new AjaxCallBack<Object>() {

						@Override
						public void onSuccess(Object t) {
							YzLog.e("aa-达人秀晒图", t.toString());
							try {
								if (dialog.isShowing()) {//isShowing()当dialog在屏幕上显示时返回该值true
									dialog.dismiss();
								}
								JSONObject jsonObject = new JSONObject(t.toString());
								String ret = jsonObject.getString("ret");
								String message = jsonObject.getString("message");
								if ("0".equals(ret)) {
									Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
									// On success the nutritionIsRefresh flag is saved as true
									// before the screen closes.
									PelveviaSharedUtil.saveNurtritionIsRefresh(context,"nutritionIsRefresh", true);
									finish();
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
								Toast.makeText(context, "连接超时请稍后重试",Toast.LENGTH_SHORT).show();
							}

						}

						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							if (dialog.isShowing()) {//isShowing()当dialog在屏幕上显示时返回该值true
								dialog.dismiss();
							}
							Toast.makeText(context, "连接超时请稍后重试",Toast.LENGTH_SHORT).show();
						};

					});
		}
	}
	

	/**
	 * Request 101 replaces drxPics with the edited list returned under "ModelDrxPic", so later
	 * additions go into that returned list. Request 102 appends the newly picked paths with
	 * default description values. Both hand the list to the adapter through setData.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			if (resultCode == RESULT_OK && data != null) {
				drxPics = (ArrayList<ModelDrxPic>) data.getSerializableExtra("ModelDrxPic");
				picAdapter.setData(drxPics);
			}
			break;
		case 102:// 添加图片
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<String> selectedPicture2 = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
				for (int i = 0; i < selectedPicture2.size(); i++) {
					ModelDrxPic drxPic = new ModelDrxPic();
					drxPic.setPic(selectedPicture2.get(i));
					drxPic.setPicIntroduction("");
					drxPic.setHasIntro("0");
					drxPics.add(drxPic);
				}
				picAdapter.setData(drxPics);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		 // Starts page tracking; it is paired with onPageEnd in onPause.
		 MobclickAgent.onPageStart("达人秀晒图");
		 MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page tracking started in onResume.
		MobclickAgent.onPageEnd("达人秀晒图");
		MobclickAgent.onPause(this);
	}
	

	@Override
	public void onClick(View v) {
		// Only the title bar's right action is handled: it logs an analytics event and then runs
		// validation and upload through postDrx.
		switch (v.getId()) {
		case R.id.tv_titlebar_right:
			MobclickAgent.onEvent(context, "drxedit_fabu");
			postDrx();
			break;
		}

	}
}

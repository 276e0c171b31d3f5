/*
 * Blood-glucose entry screen: the user sets a reading with a slider, picks a measurement time
 * through a date-wheel activity and picks a meal period from checkbox labels built from a server
 * response. onCreate runs initView (view binding, slider listener, optional shop image) and then
 * initData (slider range, current time, meal-type request). The fields selectCanbieId and
 * defaultcanbie are shared state. The meal-type callback, getDefaultCanbie and the checkbox
 * listeners write them, and the submit click reads them. A successful submit chains activities by
 * request code: reminder dialog (102), then assessment (103), and finishing this screen once 103
 * returns.
 */
package com.pelvevia.baby.activity.datainput;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDateUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.discover.shop.WebViewShopUtilActivity;
import com.pelvevia.baby.activity.person.DateWheelChooseActivity;
import com.pelvevia.baby.activity.record.BloodSugarAssesActivity;
import com.pelvevia.baby.activity.record.DialogRemindActivity;
import com.pelvevia.baby.customview.FlowLayout;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.WeightTuneView;
import com.pelvevia.baby.model.CanbieInfo;
import com.pelvevia.baby.model.DataInputInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BgDataInputActivity extends BaseActivity implements
		InitActivityInterFace, View.OnClickListener {
	private Context context;
	private Button btn_submit; // 提交按钮
	private FlowLayout gridLabel;
	private TextView canbie;// 当前餐别
	private WeightTuneView tuneView;// 数值滑动布局
	private TextView data_txt, data_value, data_unit;// 文字提示;数值;单位
	private TextView data_input_time; // 输入时间
	private ArrayList<CanbieInfo> canbieList;// 餐别列表
	private ArrayList<String> strlist;
	private DataInputInfo dataInputInfo;
	private String defaultcanbie = "";// 默认餐别
	/**
	 * Empty means no meal period is selected, and submit then refuses to post; unchecking a label
	 * resets it to empty.
	 */
	private String selectCanbieId = "";// 选择当前餐别id
	private ImageView iv_weightbuy_pic;
	/**
	 * The loader is initialised in initView before any displayImage call; displaying earlier would
	 * fail.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_bg_data_input);
		context = this;
		titleText.setText("血糖");
		titleRight.setText("历史数据");
		titleRight.setOnClickListener(this);
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:// 提交按钮
			// The reading and time are copied into dataInputInfo before the meal check, so a
			// refused submit still leaves them set on the object.
			dataInputInfo.setpBGlucose(data_value.getText().toString().trim());
			dataInputInfo
					.setCreateTime(data_input_time.getText().toString() + "");
			// The meal-type id is the only required field checked here; with no checked label the
			// user sees a toast and nothing is posted.
			if (selectCanbieId != null && selectCanbieId.length() > 0) {
				dataInputInfo.setpMealsType(selectCanbieId + "");
				AbRequestParams params = RequestUtil.getDataInputParams(
						context, dataInputInfo);
				postDataInputInfo(params);
			} else {
				Toast.makeText(context, "请选择餐别", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_titlebar_right:
			Intent dataDetail = new Intent(context, DataDetailActivity.class);
			dataDetail.putExtra("typeid", 5);
			dataDetail.putExtra("typename", "血糖");
			// Request code 104 has no case in onActivityResult, so returning from the history
			// screen only resumes this one.
			startActivityForResult(dataDetail, 104);
			break;
		case R.id.iv_weightbuy_pic:
			Intent intentMailvMall = new Intent(context,
					WebViewShopUtilActivity.class);
			intentMailvMall.putExtra("userID", "");
			intentMailvMall.putExtra("isBodyScale", "true");
			intentMailvMall.putExtra("bodyScale", "3");
			startActivity(intentMailvMall);
			break;
		// Builds the date wheel's starting values from the text of data_input_time, which must be
		// "yyyy-MM-dd HH:mm" when it is not empty or the placeholder.
		case R.id.data_input_time:
			int year;
			int month;
			int day;
			int hour;
			int minute;
			if (data_input_time.getText().toString().equals("")) {
				// An empty time field starts the wheel at all zeros, giving extras such as "00月"
				// and "00日".
				year = 0;
				month = 0;
				day = 0;
				hour = 0;
				minute = 0;
			} else {
				String brithday = data_input_time.getText().toString();
				if (brithday.equals("0000-00-00 00:00")) {
					// For the placeholder time, the wheel starts one year back with the current
					// month (Calendar months are 0-based, hence +1), day, hour and minute.
					year = Calendar.getInstance().get(Calendar.YEAR) - 1;
					month = Calendar.getInstance().get(Calendar.MONTH) + 1;
					day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
					hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
					minute = Calendar.getInstance().get(Calendar.MINUTE);
				} else {
					// Splits on the space and then on '-' and ':'; for example "2020-03-07 09:05"
					// gives year 2020, month 3, day 7, hour 9, minute 5.
					String[] dateAndTime = brithday.split(" ");
					String date = dateAndTime[0]; // 日期，yyyy-MM-dd
					String time = dateAndTime[1];
					String[] dateParts = date.split("-");
					year = Integer.valueOf(dateParts[0]);
					month = Integer.valueOf(dateParts[1]);
					day = Integer.valueOf(dateParts[2]);

					String[] timeParts = time.split(":");
					hour = Integer.valueOf(timeParts[0]);
					minute = Integer.valueOf(timeParts[1]);
				}
			}
			Intent intent = new Intent(context, DateWheelChooseActivity.class);
			intent.putExtra("defaultYear", year + "");
			// Each value of 9 or less gets a leading zero plus its unit character, so month 3
			// becomes "03月" and 12 stays "12月".
			if (month <= 9) {
				intent.putExtra("defaultMonth", "0" + month + "月");
			} else {
				intent.putExtra("defaultMonth", month + "月");
			}
			if (day <= 9) {
				intent.putExtra("defaultDay", "0" + day + "日");
			} else {
				intent.putExtra("defaultDay", day + "日");
			}
			if (hour <= 9) {
				intent.putExtra("defaultHour", "0" + hour + "时");
			} else {
				intent.putExtra("defaultHour", hour + "时");
			}
			if (minute <= 9) {
				intent.putExtra("defaultMinute", "0" + minute + "分");
			} else {
				intent.putExtra("defaultMinute", minute + "分");
			}
			intent.putExtra("type", "yunzhong");
			startActivityForResult(intent, 101);
			break;
		}
	}

	@Override
	public void initView() {
		gridLabel = (FlowLayout) findViewById(R.id.gridView_bg_label);
		canbie = (TextView) findViewById(R.id.canbie); // 餐别
		tuneView = (WeightTuneView) findViewById(R.id.tuneView); // 数值
		data_txt = (TextView) findViewById(R.id.data_txt);
		data_value = (TextView) findViewById(R.id.data_value);
		data_unit = (TextView) findViewById(R.id.data_unit);
		data_input_time = (TextView) findViewById(R.id.data_input_time); // 输入时间
		// 提交按钮
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		iv_weightbuy_pic = (ImageView) findViewById(R.id.iv_weightbuy_pic);
		iv_weightbuy_pic.setOnClickListener(this);

		// 数值变化回调
		tuneView.setValueChangeListener(new WeightTuneView.OnValueChangeListener() {

			@Override
			public void onValueChange(float value) {
				data_value.setText(String.valueOf(value));
			}
		});
		// Loader setup and options must precede the displayImage call below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_buy_xuetangyi)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.iv_buy_xuetangyi)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.iv_buy_xuetangyi)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
		// The shop image is shown only when a non-empty "bg_url" is stored in shared preferences;
		// otherwise it is removed from the layout with GONE.
		if ((AbSharedUtil.getString(this, "bg_url") != null)
				&& (AbSharedUtil.getString(this, "bg_url").length() > 0)) {
			iv_weightbuy_pic.setVisibility(View.VISIBLE);
			imageLoader.displayImage(AbSharedUtil.getString(this, "bg_url"),
					iv_weightbuy_pic, options);
		} else {
			iv_weightbuy_pic.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initData() {
		data_txt.setVisibility(View.GONE);
		// The hint text is hidden and the unit is fixed to mmol/L for glucose.
		data_unit.setText("mmol/L");

		// 设置数据参数
		tuneView.setmMinValue(0);
		// The slider spans 0 to 200 and starts at 50, while the value label starts at "5". The
		// listener replaces the label with the slider's float value on the first change.
		tuneView.setmMaxValue(200);
		tuneView.setmValue(50);
		data_value.setText(String.valueOf(5));

		canbieList = new ArrayList<CanbieInfo>();
		strlist = new ArrayList<String>();

		dataInputInfo = new DataInputInfo();
		// The time defaults to now. Only the date part can be replaced later, through request 101.
		data_input_time.setText(AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm"));
		data_input_time.setOnClickListener(this);
		// Called last because its callback fills canbieList, strlist and the label grid, which are
		// created just above.
		getmealstype();
	}

	// 餐别
	public void getmealstype() {
		// Posts for the meal-type list. On success it builds CanbieInfo items, picks a default by
		// the current hour, stores both lists in shared preferences and adds one checkbox label
		// per item to gridLabel. Failures are ignored, so the grid stays empty and nothing is
		// selected.
		AbRequestParams params = RequestUtil.getRequestParams(context);
		AbHttpUtil
				.getInstance(context)
				.post("https://app.mealtrack.example/measuredata/getmealstype",
						params, new PelveviaRequestListener(context) {

							@Override
							protected void onMailvSuccess(JSONObject obj) {
								YzLog.e("餐别", obj.toString());
								ArrayList<CanbieInfo> nlist = new ArrayList<CanbieInfo>();
								try {
									JSONArray alist = obj.getJSONArray("list");
									for (int i = 0; i < alist.length(); i++) {
										JSONObject temobj = alist
												.getJSONObject(i);
										CanbieInfo canbie_data = new CanbieInfo();
										canbie_data.setTypeid(temobj
												.getString("typeid"));
										canbie_data.setName(temobj
												.getString("name"));
										canbie_data.setEndtime(temobj
												.getString("endtime"));
										canbie_data.setStarttime(temobj
												.getString("starttime"));
										nlist.add(canbie_data);
									}
									// addAll appends, so a second call would duplicate labels and
									// list entries.
									canbieList.addAll(nlist);
									int hour = Calendar.getInstance().get(
											Calendar.HOUR_OF_DAY);
									YzLog.e("hour", String.valueOf(hour));
									YzLog.e("canbielistsize",
											String.valueOf(canbieList.size()));
									if (canbieList != null
											&& canbieList.size() > 0) {
										for (int i = 0; i < canbieList.size(); i++) {
											{
												strlist.add(canbieList.get(i)
														.getName());
												// An item with both start and end hours is chosen
												// when the current hour lies in that inclusive
												// range. For example, hour 9 matches start 8 and end
												// 10. Later matches overwrite earlier ones, so the
												// last matching item wins.
												if (canbieList.get(i)
														.getStarttime() != null
														&& canbieList.get(i)
																.getStarttime()
																.length() > 0
														&& canbieList.get(i)
																.getEndtime() != null
														&& canbieList.get(i)
																.getEndtime()
																.length() > 0) {
													// parseInt throws NumberFormatException, which the
													// JSONException catch does not handle, if the server
													// sends a non-numeric hour.
													int starttime = Integer
															.parseInt(canbieList
																	.get(i)
																	.getStarttime());
													int endtime = Integer
															.parseInt(canbieList
																	.get(i)
																	.getEndtime());
													if (hour >= starttime
															&& hour <= endtime) {
														defaultcanbie = canbieList
																.get(i)
																.getName();
														selectCanbieId = canbieList
																.get(i)
																.getTypeid();
													}
												} else {
													// An item lacking times falls back to the fixed hour
													// table in getDefaultCanbie. A later item whose
													// range matches can still overwrite that choice.
													getDefaultCanbie();
												}
											}
										}
									}
									PelveviaSharedUtil.saveCanbieList(
											canbieList, context, "canbielistinfo");
									PelveviaSharedUtil.saveCanbieInfo(strlist,
											context, "canbielist");
									YzLog.e("defaultcanbie", defaultcanbie);
									// Shows the default name, which stays empty if nothing matched
									// and no fallback ran.
									canbie.setText(defaultcanbie);

									for (int i = 0; i < canbieList.size(); i++) {
										final View v = LayoutInflater.from(
												context).inflate(
												R.layout.adapter_drxlabel, null);
										final CheckBox tvLabel = (CheckBox) v
												.findViewById(R.id.tv_drxlabel);
										FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
												FlowLayout.LayoutParams.WRAP_CONTENT,
												FlowLayout.LayoutParams.WRAP_CONTENT);
										// 设置margin
										params.rightMargin = 60;
										v.setLayoutParams(params);
										final String name = canbieList.get(i)
												.getName();
										tvLabel.setText(name);
										// Only the label whose name equals the default starts
										// checked and pink. A matching name set by the hour table
										// also checks the server label with that name.
										if (name.equals(defaultcanbie)) {
											tvLabel.setTextColor(context
													.getResources().getColor(
															R.color.pink));
											tvLabel.setChecked(true);
										} else {
											tvLabel.setChecked(false);
										}
										// The tag holds the list index, so the listener can map a
										// checkbox back to canbieList.
										tvLabel.setTag(i);
										tvLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

											@Override
											public void onCheckedChanged(
													CompoundButton buttonView,
													boolean isChecked) {
												// Checking one label makes the group behave like
												// radio buttons. Every other child's checkbox is
												// unchecked and greyed, which also fires their
												// listeners with isChecked false.
												if (isChecked) {
													tvLabel.setTextColor(context
															.getResources()
															.getColor(
																	R.color.pink));
													for (int j = 0; j < gridLabel
															.getChildCount(); j++) {
														// Assumes each grid child is the LinearLayout root
														// of adapter_drxlabel containing tv_drxlabel.
														LinearLayout tv = (LinearLayout) gridLabel
																.getChildAt(j);
														CheckBox cb = (CheckBox) tv
																.findViewById(R.id.tv_drxlabel);

														if (j != Integer
																.parseInt(buttonView
																		.getTag()
																		.toString())) {
															cb.setChecked(false);
															cb.setTextColor(context
																	.getResources()
																	.getColor(
																			R.color.shen_grey));
														}
													}
													// Text and selectCanbieId are set after the loop.
													// The unchecked siblings clear selectCanbieId and
													// the text in their own callbacks, and these lines
													// restore the checked label's values.
													canbie.setText(canbieList.get(
															Integer.parseInt(buttonView
																	.getTag()
																	.toString()))
															.getName());
													selectCanbieId = canbieList
															.get(Integer.parseInt(buttonView
																	.getTag()
																	.toString()))
															.getTypeid();
												} else {
													// Unchecking the active label leaves no selection,
													// so submit will ask for a meal type.
													selectCanbieId = "";
													tvLabel.setTextColor(context
															.getResources()
															.getColor(
																	R.color.shen_grey));
													canbie.setText("");
												}
											}

										});
										gridLabel.addView(v);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							protected void onMailvFailure(String reason) {
							}

						});
	}

	public void getDefaultCanbie() {
		// Maps the current hour to a fixed name and id. The ranges cover 0 to 23 with no gaps, so
		// a value is always assigned; for example, hour 13 falls in 12 to 15 and gives "午餐后" with
		// id "4".
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour >= 0 && hour < 8) {
			defaultcanbie = "空腹";
			selectCanbieId = "1";
		} else if (hour >= 8 && hour < 10) {
			defaultcanbie = "早餐后";
			selectCanbieId = "2";
		} else if (hour >= 10 && hour < 12) {
			defaultcanbie = "午餐前";
			selectCanbieId = "3";
		} else if (hour >= 12 && hour < 16) {
			defaultcanbie = "午餐后";
			selectCanbieId = "4";
		} else if (hour >= 16 && hour < 18) {
			defaultcanbie = "晚餐前";
			selectCanbieId = "5";
		} else if (hour >= 18 && hour < 21) {
			defaultcanbie = "晚餐后";
			selectCanbieId = "6";
		} else if (hour >= 21 && hour < 24) {
			defaultcanbie = "睡前";
			selectCanbieId = "7";
		}
	}

	// 提交血糖数据
	private void postDataInputInfo(AbRequestParams params) {
		// Posts the reading and shows a loading dialog from start to finish of the request.
		YzLog.e("提交数据==", params.getParamsList().toString() + "======");
		AbHttpUtil.getInstance(context).post("https://app.mealtrack.example/measuredata/adddata",
				params, new PelveviaRequestListener(context) {
					// The dialog is created with the listener, shown in onStart and dismissed in
					// onFinish, so it covers both success and failure.
					Dialog loadingDialog = new LoadingDialog(BgDataInputActivity.this.context, "正在保存...");

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog.show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						try {
							String ret = obj.getString("ret");
							// Reading "message" has no effect except throwing JSONException when
							// the key is absent, which skips the rest.
							obj.getString("message");
							// Only ret "0" counts as saved. It flags the home screen for refresh
							// and opens the reminder dialog with the four return_data fields; a
							// missing field aborts before the dialog opens.
							if ("0".equals(ret)) {
								PelveviaSharedUtil.saveHomeIsRefresh(BgDataInputActivity.this.context,
										"homeIsRefresh", true);
								JSONObject remind_data = obj
										.getJSONObject("return_data");
								String type_ico = remind_data
										.getString("type_ico");
								String title = remind_data.getString("title");
								String content = remind_data
										.getString("content");
								String is_warning = remind_data
										.getString("is_warning");
								Intent intent = new Intent(BgDataInputActivity.this.context,
										DialogRemindActivity.class);
								intent.putExtra("icon", type_ico);
								intent.putExtra("title", title);
								intent.putExtra("message", content);
								intent.putExtra("flag", is_warning);
								startActivityForResult(intent, 102);
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						// Server or network failures are shown to the user as a toast with the
						// given reason.
						AbToastUtil.showToast(BgDataInputActivity.this.context, reason);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The wheel's result replaces only the date. The current clock time is appended, so a
		// value "2020-03-07" at 14:30 gives "2020-03-07 14:30". Results whose xttype is not "riqi"
		// are ignored.
		case 101:
			if (data != null) {
				String value = data.getExtras().getString("value");
				String hm = AbDateUtil.getCurrentDate("HH:mm");
				if (data.getExtras().getString("xttype").equals("riqi")) {
					data_input_time.setText(value + " " + hm);
				}
			}
			break;
		case 102:
			// Only a confirmed reminder (RESULT_OK) continues to the assessment screen; any other
			// result leaves the user here.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(context,
						BloodSugarAssesActivity.class);
				intent.putExtra("sugarAssess", "sugarAssess");
				startActivityForResult(intent, 103);
			}
			break;
		case 103:
			// This screen closes after the assessment returns, whatever its result code.
			finish();
			break;
		}
	}
}

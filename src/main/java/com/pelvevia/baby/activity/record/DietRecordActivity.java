/*
 * Shows one day's diet record. It posts the shown day as insertTime with opt "get", then fills
 * four nutrient rings from the reply's element array and inflates one meal section for each entry
 * of its list array. mesaureTime (yyyy-MM-dd) and date both hold the shown day, and setDate and
 * dateCompare keep them in step. A day change, a food-search return with RESULT_OK, a chooser
 * result or a deletion each clears linearDiet and rebuilds it from a fresh reply. Tapping a ring
 * or a nutrient row opens a hint screen built from strings cached for each element slot.
 */
package com.pelvevia.baby.activity.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbDateUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.person.MyInfoBrithChooseActivity;
import com.pelvevia.baby.adapter.discover.RecordDietListAdapter;
import com.pelvevia.baby.adapter.record.DietRecordAdapter;
import com.pelvevia.baby.customview.ARoundProgresssugarmama;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.fragment.RecordDialogActivity;
import com.model.NutriInfo;
import com.pelvevia.baby.model.NutriInfo2;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.pelvevia.baby.util.DateUtil;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own OnClickListener, so one switch in onClick serves the title back button,
 * the date arrows and label, the four rings, the four nutrient rows and the assess button.
 */
@SuppressLint("SimpleDateFormat")
public class DietRecordActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	/**
	 * One busy dialog is created in onCreate and shared by every get and delete request; each
	 * success and failure callback dismisses it first.
	 */
	private LoadingDialog dialog;
	/**
	 * The empty-day image and the ring panel; the reply's empty flag makes exactly one of them
	 * visible.
	 */
	private ImageView progressbar_layout_novalue;
	private LinearLayout progressbar_layout_value;
	/**
	 * Rings for element slots 0 to 3. Each gets a status colour code, a message text and an
	 * animated fill from ProgressRunables.
	 */
	private ARoundProgresssugarmama aRoundProgress01, aRoundProgress02,aRoundProgress03, aRoundProgress04;
	/**
	 * Tappable nutrient rows for slots 0 to 3; they are disabled on days the reply marks empty.
	 */
	private LinearLayout linearNengliang, linearDanbaizhi, linearTanshuihuahewu,linearZhifang;
	private TextView name1, name2, name3, name4, value1, value2, value3, value4,tvDate;
	/**
	 * Holds the inflated meal sections. The success path only appends, so every reload path clears
	 * it first to avoid duplicated sections.
	 */
	private LinearLayout linearDiet;
	private DietRecordAdapter adapter;
	private Button btnAssess;
	private JSONArray foodlist;
	private JSONArray mealobj;
	/**
	 * The shown day as yyyy-MM-dd. It is sent as insertTime for both get and delete, handed to the
	 * add-food and assess screens, and split in onClick when the label shows the yesterday text.
	 */
	private String mesaureTime;
	/**
	 * The shown day as a Date and the base for the previous and next arrows; dateCompare and
	 * setDate overwrite it.
	 */
	private Date date;
	/**
	 * Hint image, title and content for element slots 0 to 3. The reply parsers set them and
	 * showAssessDialog reads them; each is null until a reply with that many elements arrives.
	 */
	private String hintImg1, hintImg2, hintImg3, hintImg4;
	private String hintTitle1, hintTitle2, hintTitle3, hintTitle4;
	private String hintContent1, hintContent2, hintContent3, hintContent4;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet_record);
		context = this;
		// The shared loader is configured with default settings here, before any image display.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Display options: one placeholder for loading, empty URI and failure, memory and disk
		// caching, EXIF orientation honoured, and corners rounded with a radius of 10 pixels.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_default_chang)
				.showImageForEmptyUri(R.drawable.iv_default_chang)
				.showImageOnFail(R.drawable.iv_default_chang).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		dialog = new LoadingDialog(context, "正在加载...");
		// initView must run before requestDiet, because it binds linearDiet and sets mesaureTime
		// to today, and the request uses both.
		initView();
		linearDiet.removeAllViews();
		requestDiet();
	}

	/**
	 * Binds views and click handlers and starts the screen on today: the label gets the today
	 * text, date is now, and mesaureTime is now formatted as yyyy-MM-dd.
	 */
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText("饮食记录");
		iBtnTitleBarLeft.setOnClickListener(this);

		value1 = (TextView) findViewById(R.id.value1);
		value2 = (TextView) findViewById(R.id.value2);
		value3 = (TextView) findViewById(R.id.value3);
		value4 = (TextView) findViewById(R.id.value4);
		name1 = (TextView) findViewById(R.id.name1);
		name2 = (TextView) findViewById(R.id.name2);
		name3 = (TextView) findViewById(R.id.name3);
		name4 = (TextView) findViewById(R.id.name4);
		
		progressbar_layout_value = (LinearLayout)findViewById(R.id.progressbar_layout_value);
		progressbar_layout_novalue = (ImageView)findViewById(R.id.progressbar_layout_novalue);
		progressbar_layout_novalue.setOnClickListener(this);

		//点击圈显示提示
		aRoundProgress01 = (ARoundProgresssugarmama) findViewById(R.id.ARoundProgress01);
		aRoundProgress02 = (ARoundProgresssugarmama) findViewById(R.id.ARoundProgress02);
		aRoundProgress03 = (ARoundProgresssugarmama) findViewById(R.id.ARoundProgress03);
		aRoundProgress04 = (ARoundProgresssugarmama) findViewById(R.id.ARoundProgress04);
		aRoundProgress01.setOnClickListener(this);
		aRoundProgress02.setOnClickListener(this);
		aRoundProgress03.setOnClickListener(this);
		aRoundProgress04.setOnClickListener(this);
		
		//总体评价弹窗
		linearNengliang = (LinearLayout) findViewById(R.id.linear_nengliang);
		linearDanbaizhi = (LinearLayout) findViewById(R.id.linear_danbaizhi);
		linearTanshuihuahewu = (LinearLayout) findViewById(R.id.linear_tanshuihuahewu);
		linearZhifang = (LinearLayout) findViewById(R.id.linear_zhifang);
		linearNengliang.setOnClickListener(this);
		linearDanbaizhi.setOnClickListener(this);
		linearTanshuihuahewu.setOnClickListener(this);
		linearZhifang.setOnClickListener(this);

		linearDiet = (LinearLayout) findViewById(R.id.linear_record_diet);
		//选择日期
		ImageView ivPre = (ImageView) findViewById(R.id.iv_diet_record_pre);
		ImageView ivNext = (ImageView) findViewById(R.id.iv_diet_record_next);
		ivPre.setOnClickListener(this);
		ivNext.setOnClickListener(this);
		tvDate = (TextView) findViewById(R.id.tv_diet_record_date);
		tvDate.setOnClickListener(this);
		//diet record
		tvDate.setText("今天");
		date = new java.util.Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		mesaureTime = sdf.format(date);
		
		
		foodlist = new JSONArray();
		mealobj = new JSONArray();
		btnAssess = (Button)findViewById(R.id.btn_assess);
		btnAssess.setOnClickListener(this);

	}

	/**
	 * Posts the shown day with opt "get" on top of the shared parameters from RequestUtil, then
	 * redraws the rings and appends meal sections from the reply. Callers clear linearDiet before
	 * calling it.
	 */
	@SuppressLint("NewApi")
	private void requestDiet() {
		dialog.show();
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("insertTime", mesaureTime);
		params.put("opt", "get");
		YzLog.e("aa---获取饮食记录参数", " " + params.getParamString() .toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.example/sugarmama/foodrecord195",params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				// The dialog is dismissed before parsing, so it closes whatever the reply holds.
				dialog.dismiss();
				YzLog.e("aa---获取饮食记录结果", " " + t.toString());
				try {
					// ret "0" means success and is drawn below. "4" is handled as a lost session,
					// and any other code only shows message.
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					if ("0".equals(ret)) {
						String empty = jsonObject.getString("empty");
						// empty equal to "1" shows the no-data image and disables the nutrient
						// rows and the greyed assess button; any other value enables them. The
						// element and list arrays are read in both cases.
						if(empty.equals("1")){
							//无记录数据
							progressbar_layout_value.setVisibility(View.GONE);
							progressbar_layout_novalue.setVisibility(View.VISIBLE);
							linearNengliang.setEnabled(false);
							linearDanbaizhi.setEnabled(false);
							linearTanshuihuahewu.setEnabled(false);
							linearZhifang.setEnabled(false);
							btnAssess.setBackground(getResources().getDrawable(R.drawable.shape_btn_gray));
							btnAssess.setEnabled(false);
						}else{
							//有记录数据
							progressbar_layout_value.setVisibility(View.VISIBLE);
							progressbar_layout_novalue.setVisibility(View.GONE);
							linearNengliang.setEnabled(true);
							linearDanbaizhi.setEnabled(true);
							linearTanshuihuahewu.setEnabled(true);
							linearZhifang.setEnabled(true);
							btnAssess.setBackground(getResources().getDrawable(R.drawable.shape_btn_pink));
							btnAssess.setEnabled(true);
						}
						// Entry index i picks the ring, the name and value labels and the hint
						// fields. Entries past index 3 are parsed and logged but drawn nowhere.
						JSONArray element = jsonObject.getJSONArray("element");
						for (int i = 0; i < element.length(); i++) {
							JSONObject jsonObject2 = element.getJSONObject(i);
							String name = jsonObject2.getString("name");
							String min = jsonObject2.getString("min");
							String max = jsonObject2.getString("max");
							String value = jsonObject2.getString("value");
							String messageRemind = jsonObject2.getString("message");
							String img_url = jsonObject2.getString("img_url");
							String title = jsonObject2.getString("title");
							String content = jsonObject2.getString("content");
							
							YzLog.e("zz-name",name);
							YzLog.e("zz-min",min);
							YzLog.e("zz-max",max);
							YzLog.e("zz-value",value);
							// Ring fill is value/max. A blank max falls back to 1 and a blank
							// value to 0. Example: value 1500 and max 2000 give 0.75, which
							// becomes 75 for the animation.
							double standvalue = 1;
							if(max.length()>0){
								standvalue = Double.parseDouble(max);
							}
							double recommmendvalue = 0;
							if(value.length()>0){
								recommmendvalue = Double.parseDouble(value);
							}
			                double progress = recommmendvalue/standvalue;
			                YzLog.e("zz--progress",String.valueOf(progress));
			                String unit = jsonObject2.getString("unit");
							if (i == 0) {
								hintImg1 = img_url;
								hintTitle1 = title;
								hintContent1 = content;
								// Colour code 0 when min <= value <= max, otherwise 1. Example:
								// min 50, max 80 and value 90 give 1.
								if (Double.valueOf(value) <= Double.valueOf(max) && Double.valueOf(value) >= Double.valueOf(min)) {
									aRoundProgress01.setmOutPaintColor(0);
								} else {
									aRoundProgress01.setmOutPaintColor(1);
								}
								name1.setText(name);
								// Only a slot-0 entry with this name gets a value label: the
								// midpoint of min and max with a ±100 tolerance. The int cast
								// applies to the float sum before the integer division. Example:
								// min 1800 and max 2200 give 4000/2 = 2000, shown as 2000(±100)
								// followed by the unit. With any other name, value1 keeps its
								// earlier text.
								if(name.equals("能量")){
									int val = (int)(Float.valueOf(min) + Float.valueOf(max))/2;
									value1.setText(val+"(±100)"+unit);
								}
								aRoundProgress01.setTextProgress(messageRemind);
								// Each ring animates on its own new thread. The percentage is
								// truncated, so 0.756 becomes 75.
								new Thread(new ProgressRunables((int)(progress*100),
										aRoundProgress01)).start();
							} else if (i == 1) {
								hintImg2 = img_url;
								hintTitle2 = title;
								hintContent2 = content;
								if (Double.valueOf(value) <= Double.valueOf(max) && Double.valueOf(value) >= Double.valueOf(min)) {
									aRoundProgress02.setmOutPaintColor(0);
								} else {
									aRoundProgress02.setmOutPaintColor(1);
								}
								name2.setText(name);
								// Slots 1 to 3 show the range as min-max followed by the unit; min
								// 50 and max 80 give 50-80 plus the unit.
								value2.setText(min+"-"+max+unit);
								aRoundProgress02.setTextProgress(messageRemind);
								new Thread(new ProgressRunables((int)(progress*100),
										aRoundProgress02)).start();
							} else if (i == 2) {
								hintImg3 = img_url;
								hintTitle3 = title;
								hintContent3 = content;
								if (Double.valueOf(value) <= Double.valueOf(max) && Double.valueOf(value) >= Double.valueOf(min)) {
									aRoundProgress03.setmOutPaintColor(0);
								} else {
									aRoundProgress03.setmOutPaintColor(1);
								}
								name3.setText(name);
								value3.setText(min+"-"+max+unit);
								aRoundProgress03.setTextProgress(messageRemind);
								new Thread(new ProgressRunables((int)(progress*100),
										aRoundProgress03)).start();
							} else if (i == 3) {
								hintImg4 = img_url;
								hintTitle4 = title;
								hintContent4 = content;
								if (Double.valueOf(value) <= Double.valueOf(max) && Double.valueOf(value) >= Double.valueOf(min)) {
									aRoundProgress04.setmOutPaintColor(0);
								} else {
									aRoundProgress04.setmOutPaintColor(1);
								}
								name4.setText(name);
								value4.setText(min+"-"+max+unit);
								aRoundProgress04.setTextProgress(messageRemind);
								new Thread(new ProgressRunables((int)(progress*100),
										aRoundProgress04)).start();
							}
						}

						// list holds one entry per meal. Each entry gets a freshly inflated
						// section with its name, kcal total, add button and food list.
						JSONArray list = jsonObject.getJSONArray("list");
						for (int j = 0; j < list.length(); j++) {
							JSONObject jsonObject2 = list.getJSONObject(j);
							// mtid is final so the add button's listener can capture it for the
							// search screen.
							final String mtid = jsonObject2.getString("mtid");
							String name = jsonObject2.getString("name");
							String mealkcal = jsonObject2.getString("mealkcal");
							String kcalUnit = jsonObject2.getString("kcal_unit");

							View v = LayoutInflater.from(context).inflate(R.layout.activity_record_diet_b, null);
							final ListView swipeMenuListView = (ListView) v.findViewById(R.id.swipeList_record_zaocan);
							TextView tvDietName = (TextView) v.findViewById(R.id.tv_record_diet_name);
							TextView tvMealKcal = (TextView) v.findViewById(R.id.tv_meal_kcal);
							LinearLayout relativeAdd = (LinearLayout) v.findViewById(R.id.relative_record_add);
							tvDietName.setText(name);
							// Meal kcal: a blank value leaves the view as inflated, "0" hides it,
							// and any other value is shown joined with its unit.
							if(!mealkcal.equals("")){
								if(mealkcal.equals("0")){
									tvMealKcal.setVisibility(View.GONE);
								}else{
									tvMealKcal.setVisibility(View.VISIBLE);
									tvMealKcal.setText(mealkcal+kcalUnit);
								}
							}
							// Opens food search for this meal and the shown day. Request code 101
							// makes onActivityResult reload when the search returns RESULT_OK.
							// neid 4, its name and type recordDiet are the same for every meal.
							relativeAdd.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intentZaocan = new Intent(context, DietFoodSearchActivity.class);
									intentZaocan.putExtra("neid", "4");
									intentZaocan.putExtra("neidName", "能量");
									intentZaocan.putExtra("userID", "");
									intentZaocan.putExtra("type", "recordDiet");//判断是否是记录饮食
									intentZaocan.putExtra("mtid", mtid);
									intentZaocan.putExtra("insertTime", mesaureTime);
									startActivityForResult(intentZaocan, 101);
								}
							});

							// The meal's own items; only entries with itemtype "1" become
							// NutriInfo rows.
							JSONArray listFood = jsonObject2.getJSONArray("list");
							if(!list.equals("")){
								btnAssess.setVisibility(View.VISIBLE);
							}else{
								btnAssess.setVisibility(View.GONE);
							}
							// nutriInfos backs the adapter and both item listeners, so a tapped
							// position indexes the same list the adapter draws.
							final ArrayList<NutriInfo> nutriInfos = new ArrayList<NutriInfo>();
							for (int k = 0; k < listFood.length(); k++) {
								final NutriInfo2 nutriInfo2 = new NutriInfo2();
								JSONObject jsonObject3 = listFood.getJSONObject(k);
								String itemtype = jsonObject3.getString("itemtype");
								nutriInfo2.setItemtype(itemtype);
								if (itemtype.equals("1")) {
									String rowid = jsonObject3.getString("rowid");
									String nfid = jsonObject3.getString("nfid");
									String foodName = jsonObject3.getString("name");
									String imgurl = jsonObject3.getString("imgurl");
									String value = jsonObject3.getString("value");
									String unit = jsonObject3.getString("unit");
									String foodkcal = jsonObject3.getString("foodkcal");
									String kcal_unit = jsonObject3.getString("kcal_unit");
									String kcal_gram = jsonObject3.getString("kcal_gram");
									String gram_unit = jsonObject3.getString("gram_unit");

									final NutriInfo info = new NutriInfo();
									info.setId(nfid);
									info.setRowid(rowid);
									info.setName(foodName);
									info.setImg(imgurl);
									info.setValue(value);
									info.setUnit(unit);
									info.setFoodkcal(foodkcal);
									info.setKcalUnit(kcal_unit);
									info.setKcalGram(kcal_gram);
									info.setGramUnit(gram_unit);
									nutriInfos.add(info);
								}
								// The adapter, the height fix and both listeners are set again on
								// each pass of the item loop. After the last pass the list shows
								// every itemtype 1 item collected, and a meal with no items gets
								// no adapter.
								final RecordDietListAdapter adpter = new RecordDietListAdapter(
										context, nutriInfos);
								swipeMenuListView.setAdapter(adpter);
								// Recomputes the list's height from its rows; it has to follow
								// setAdapter to measure the new rows.
								ViewUtil.setListViewHeightBasedOnChildren(swipeMenuListView);
								swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
										// A tap opens the detail page for the item's nfid, which
										// setId stored as id.
										Intent foodDetail = new Intent(context, FoodDetailActivity.class);
										foodDetail.putExtra("nfid",nutriInfos.get(arg2).id);
										startActivity(foodDetail);
									}
								});
								swipeMenuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
									@Override
									public boolean onItemLongClick(AdapterView<?> arg0,
											View arg1, final int arg2, final long arg3) {
										// A long press asks for confirmation, and only the
										// positive button calls deleteData with the pressed
										// position. Returning true marks the long click handled,
										// so no item click follows it.
										new AlertDialog.Builder(context)
										.setTitle("温馨提示")
										.setMessage("是否确定删除?")
										.setPositiveButton("确定",new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface arg0,
															int arg1) {
														deleteData(arg2,nutriInfos,swipeMenuListView);
													}
												})
										.setNegativeButton("取消",null).create().show();
										return true;
									}
								});
							}
							// Sections are appended after their lists are filled, so they appear
							// in the order of the list array.
							linearDiet.addView(v);
						}
						// A successful reply ends here; the ret checks below run only for other
						// codes.
						return;
					}
					// ret "4": show the message, then open the login screen with exit set to Y.
					if ("4".equals(ret)) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					} else {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A missing key or malformed JSON stops the parse at that point and leaves
					// whatever was already drawn.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Posts opt "del" with the shown day and the rowid of nutriInfos[position], then redraws the
	 * whole page from the reply. The reply must carry the same ret, empty, element and list fields
	 * as a get. position must be valid for the list passed in.
	 */
	@SuppressLint("NewApi")
	private void deleteData(final int position, final ArrayList<NutriInfo> nutriInfos, final ListView swipeMenuListView) {
		dialog.show();
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("insertTime", mesaureTime);
		params.put("opt", "del");
		params.put("rowid", nutriInfos.get(position).getRowid());
		YzLog.e("aa---删除饮食记录参数", " " + params.getParamString() .toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.example/sugarmama/foodrecord195",params, new AjaxCallBack<Object>() {
			
			@Override
			public void onSuccess(Object t) {
				dialog.dismiss();
				// Sections are cleared as soon as any reply arrives, before ret is checked. A
				// non-zero ret therefore leaves the meal area empty while the rings keep their old
				// values.
				linearDiet.removeAllViews();
				YzLog.e("aa---删除饮食记录结果", " " + t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					if ("0".equals(ret)) {
						String empty = jsonObject.getString("empty");
						if(empty.equals("1")){
							//无记录数据
							progressbar_layout_value.setVisibility(View.GONE);
							progressbar_layout_novalue.setVisibility(View.VISIBLE);
							linearNengliang.setEnabled(false);
							linearDanbaizhi.setEnabled(false);
							linearTanshuihuahewu.setEnabled(false);
							linearZhifang.setEnabled(false);
							btnAssess.setBackground(getResources().getDrawable(R.drawable.shape_btn_gray));
							btnAssess.setEnabled(false);
						}else{
							//有记录数据
							progressbar_layout_value.setVisibility(View.VISIBLE);
							progressbar_layout_novalue.setVisibility(View.GONE);
							linearNengliang.setEnabled(true);
							linearDanbaizhi.setEnabled(true);
							linearTanshuihuahewu.setEnabled(true);
							linearZhifang.setEnabled(true);
							btnAssess.setBackground(getResources().getDrawable(R.drawable.shape_btn_pink));
							btnAssess.setEnabled(true);
						}
						// From here on the reply is drawn exactly as in requestDiet, so a change
						// to one parser needs the same change in the other.
						JSONArray element = jsonObject.getJSONArray("element");
						for (int i = 0; i < element.length(); i++) {
							JSONObject jsonObject2 = element.getJSONObject(i);
							String name = jsonObject2.getString("name");
							String min = jsonObject2.getString("min");
							String max = jsonObject2.getString("max");
							String value = jsonObject2.getString("value");
							String messageRemind = jsonObject2.getString("message");
							String img_url = jsonObject2.getString("img_url");
							String title = jsonObject2.getString("title");
							String content = jsonObject2.getString("content");
							
							YzLog.e("zz-name",name);
							YzLog.e("zz-min",min);
							YzLog.e("zz-max",max);
							YzLog.e("zz-value",value);
							double standvalue = 1;
							if(max.length()>0){
								standvalue = Double.parseDouble(max);
							}
							double recommmendvalue = 0;
							if(value.length()>0){
								recommmendvalue = Double.parseDouble(value);
							}
				            double progress = recommmendvalue/standvalue;
				            YzLog.e("zz--progress",String.valueOf(progress));
				            String unit = jsonObject2.getString("unit");
							if (i == 0) {
								hintImg1 = img_url;
								hintTitle1 = title;
								hintContent1 = content;
								if (Double.valueOf(value) <= Double.valueOf(max) && Double.valueOf(value) >= Double.valueOf(min)) {
									aRoundProgress01.setmOutPaintColor(0);
								} else {
									aRoundProgress01.setmOutPaintColor(1);
								}
								name1.setText(name);
								if(name.equals("能量")){
									int val = (int)(Float.valueOf(min) + Float.valueOf(max))/2;
									value1.setText(val+"(±100)"+unit);
								}
								aRoundProgress01.setTextProgress(messageRemind);
								new Thread(new ProgressRunables((int)(progress*100),
										aRoundProgress01)).start();
							} else if (i == 1) {
								hintImg2 = img_url;
								hintTitle2 = title;
								hintContent2 = content;
								if (Double.valueOf(value) <= Double.valueOf(max) && Double.valueOf(value) >= Double.valueOf(min)) {
									aRoundProgress02.setmOutPaintColor(0);
								} else {
									aRoundProgress02.setmOutPaintColor(1);
								}
								name2.setText(name);
								value2.setText(min+"-"+max+unit);
								aRoundProgress02.setTextProgress(messageRemind);
								new Thread(new ProgressRunables((int)(progress*100),
										aRoundProgress02)).start();
							} else if (i == 2) {
								hintImg3 = img_url;
								hintTitle3 = title;
								hintContent3 = content;
								if (Double.valueOf(value) <= Double.valueOf(max) && Double.valueOf(value) >= Double.valueOf(min)) {
									aRoundProgress03.setmOutPaintColor(0);
								} else {
									aRoundProgress03.setmOutPaintColor(1);
								}
								name3.setText(name);
								value3.setText(min+"-"+max+unit);
								aRoundProgress03.setTextProgress(messageRemind);
								new Thread(new ProgressRunables((int)(progress*100),
										aRoundProgress03)).start();
							} else if (i == 3) {
								hintImg4 = img_url;
								hintTitle4 = title;
								hintContent4 = content;
								if (Double.valueOf(value) <= Double.valueOf(max) && Double.valueOf(value) >= Double.valueOf(min)) {
									aRoundProgress04.setmOutPaintColor(0);
								} else {
									aRoundProgress04.setmOutPaintColor(1);
								}
								name4.setText(name);
								value4.setText(min+"-"+max+unit);
								aRoundProgress04.setTextProgress(messageRemind);
								new Thread(new ProgressRunables((int)(progress*100),
										aRoundProgress04)).start();
							}
						}

						JSONArray list = jsonObject.getJSONArray("list");
						for (int j = 0; j < list.length(); j++) {
							JSONObject jsonObject2 = list.getJSONObject(j);
							
							final String mtid = jsonObject2.getString("mtid");
							String name = jsonObject2.getString("name");
							String mealkcal = jsonObject2.getString("mealkcal");
							String kcalUnit = jsonObject2.getString("kcal_unit");
							
							View v = LayoutInflater.from(context).inflate(R.layout.activity_record_diet_b, null);
							final ListView swipeMenuListView = (ListView) v.findViewById(R.id.swipeList_record_zaocan);
							TextView tvDietName = (TextView) v.findViewById(R.id.tv_record_diet_name);
							TextView tvMealKcal = (TextView) v.findViewById(R.id.tv_meal_kcal);
							LinearLayout relativeAdd = (LinearLayout) v.findViewById(R.id.relative_record_add);
							tvDietName.setText(name);
							if(!mealkcal.equals("")){
								if(mealkcal.equals("0")){
									tvMealKcal.setVisibility(View.GONE);
								}else{
									tvMealKcal.setVisibility(View.VISIBLE);
									tvMealKcal.setText(mealkcal+kcalUnit);
								}
							}
							relativeAdd.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent intentZaocan = new Intent(context,DietFoodSearchActivity.class);
									intentZaocan.putExtra("neid", "4");
									intentZaocan.putExtra("neidName", "能量");
									intentZaocan.putExtra("userID", "");
									intentZaocan.putExtra("type", "recordDiet");//判断是否是记录饮食
									intentZaocan.putExtra("mtid", mtid);
									intentZaocan.putExtra("insertTime", mesaureTime);
									startActivityForResult(intentZaocan, 101);
								}
							});

							JSONArray listFood = jsonObject2.getJSONArray("list");
							
							if(!list.equals("")){
								btnAssess.setVisibility(View.VISIBLE);
							}else{
								btnAssess.setVisibility(View.GONE);
							}
							
							final ArrayList<NutriInfo> nutriInfos = new ArrayList<NutriInfo>();
							for (int k = 0; k < listFood.length(); k++) {
								final NutriInfo2 nutriInfo2 = new NutriInfo2();
								JSONObject jsonObject3 = listFood.getJSONObject(k);
								
								String itemtype = jsonObject3.getString("itemtype");
								nutriInfo2.setItemtype(itemtype);
								if (itemtype.equals("1")) {
									
									String rowid = jsonObject3.getString("rowid");
									String nfid = jsonObject3.getString("nfid");
									String foodName = jsonObject3.getString("name");
									String imgurl = jsonObject3.getString("imgurl");
									String value = jsonObject3.getString("value");
									String unit = jsonObject3.getString("unit");
									String foodkcal = jsonObject3.getString("foodkcal");
									String kcal_unit = jsonObject3.getString("kcal_unit");
									String kcal_gram = jsonObject3.getString("kcal_gram");
									String gram_unit = jsonObject3.getString("gram_unit");
									
									NutriInfo info = new NutriInfo();
									info.setId(nfid);
									info.setRowid(rowid);
									info.setName(foodName);
									info.setImg(imgurl);
									info.setValue(value);
									info.setUnit(unit);
									info.setFoodkcal(foodkcal);
									info.setKcalUnit(kcal_unit);
									info.setKcalGram(kcal_gram);
									info.setGramUnit(gram_unit);
									nutriInfos.add(info);
								}
								final RecordDietListAdapter adpter = new RecordDietListAdapter(
										context, nutriInfos);
								swipeMenuListView.setAdapter(adpter);
								ViewUtil.setListViewHeightBasedOnChildren(swipeMenuListView);
								swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										Intent foodDetail = new Intent(context, FoodDetailActivity.class);
										foodDetail.putExtra("nfid",nutriInfos.get(arg2).id);
										startActivity(foodDetail);
									}
								});
								swipeMenuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
									@Override
									public boolean onItemLongClick(AdapterView<?> arg0,
											View arg1, final int arg2, final long arg3) {
										new AlertDialog.Builder(context)
										.setTitle("温馨提示")
										.setMessage("是否确定删除?")
										.setPositiveButton("确定",new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface arg0,
															int arg1) {
														deleteData(arg2,nutriInfos,swipeMenuListView);
													}
												})
										.setNegativeButton("取消",null).create().show();
										return true;
									}
								});
							}
							linearDiet.addView(v);
						}
						return;
					}
					if ("4".equals(ret)) {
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
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Back sets RESULT_OK before finishing so the caller can refresh. The key event is still
	 * passed on to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(context, RecordDialogActivity.class);
			setResult(Activity.RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			Intent i = new Intent(context,RecordDialogActivity.class);
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.iv_diet_record_pre:
			getDateBefore();
			break;
		// Works out the day to preselect in the chooser from the label text. The today text uses
		// the current calendar, and the yesterday text splits mesaureTime. Any other text takes
		// the part after the comma of the weekday label that setDate writes and parses it with the
		// yyyy年MM月dd日 pattern. If that parse fails, year, month and day stay 0.
		case R.id.tv_diet_record_date:
			int year = 0;
			int month = 0;
			int day = 0;
			String strDate = tvDate.getText().toString();
			if(strDate.equals("今天")){
				year = Calendar.getInstance().get(Calendar.YEAR);
				// Calendar months count from 0, so 1 is added to match the 1-based months taken
				// from date strings in the other branches.
				month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			}else if(strDate.equals("昨天")){
				String[] split2=mesaureTime.split("-");
				year = Integer.valueOf(split2[0]);
				month = Integer.valueOf(split2[1]);
				day = Integer.valueOf(split2[2]);
			}else{
				String date = strDate.split(",")[1];
				YzLog.e("aaa  date",date);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date date2 = sdf.parse(date);
					// Reformatting to yyyy-MM-dd and splitting on dashes turns the label into
					// three numbers.
					String time = sdf1.format(date2);
					String[] split2=time.split("-");
					year = Integer.valueOf(split2[0]);
					month = Integer.valueOf(split2[1]);
					day = Integer.valueOf(split2[2]);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// The chooser gets the defaults with year, month and day suffixes and answers under
			// request code 102.
			Intent intent1 = new Intent(context, MyInfoBrithChooseActivity.class);
			intent1.putExtra("defaultYear", year+"年");
			intent1.putExtra("defaultMonth", month+"月");
			intent1.putExtra("defaultDay", day+"日");
			intent1.putExtra("type", "dietreord");
			startActivityForResult(intent1, 102);
			break;	
		case R.id.iv_diet_record_next:
			getDateAfter();
			break;
		case R.id.linear_nengliang:
			showAssessDialog(hintImg1,hintTitle1,hintContent1);
			break;
		case R.id.linear_danbaizhi:
			showAssessDialog(hintImg2,hintTitle2,hintContent2);
			break;
		case R.id.linear_tanshuihuahewu:
			showAssessDialog(hintImg3,hintTitle3,hintContent3);
			break;
		case R.id.linear_zhifang:
			showAssessDialog(hintImg4,hintTitle4,hintContent4);
			break;
			
		case R.id.ARoundProgress01:
			showAssessDialog(hintImg1,hintTitle1,hintContent1);
			break;
		case R.id.ARoundProgress02:
			showAssessDialog(hintImg2,hintTitle2,hintContent2);
			break;
		case R.id.ARoundProgress03:
			showAssessDialog(hintImg3,hintTitle3,hintContent3);
			break;
		case R.id.ARoundProgress04:
			showAssessDialog(hintImg4,hintTitle4,hintContent4);
			break;
		case R.id.btn_assess:
			// The assess page receives the shown day; the button is disabled on days the reply
			// marks empty.
			Intent intentAssess = new Intent(context,DietAssessActivity.class);
			intentAssess.putExtra("insertTime", mesaureTime);
			startActivity(intentAssess);
			break;

		default:
			break;
		}
		
		
	}
	

	
	/**
	 * Opens the hint screen with one slot's cached image, title and content; before the first
	 * reply these extras are null.
	 */
	private void showAssessDialog(String img,String title,String content){
		Intent intentAssess = new Intent(context,DialogDietAssessActivity.class);
		intentAssess.putExtra("assessImg", img);
		intentAssess.putExtra("assessTitle", title);
		intentAssess.putExtra("assessContent", content);
		startActivity(intentAssess);
	}
 
	/**
	 * Moves date back one day; the lenient Calendar rolls over month and year starts. dateCompare
	 * then relabels and reloads. The before branch never compares with today, so there is no lower
	 * bound.
	 */
	private Date getDateBefore(){
	    Calendar now =Calendar.getInstance();
	    now.setTime(date);
	    now.set(Calendar.DATE, now.get(Calendar.DATE) - 1);
	    YzLog.e("now.getTime() getDateBefore ",now.getTime() + " ");
	    date = now.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(new Date());
		String time2 = sdf.format(now.getTime());
		dateCompare(time, time2,"before");
	    return now.getTime();
	}
    
	/**
	 * Computes the next day without storing it; dateCompare decides. Example: while today is
	 * shown, the next day is later than today, so a toast appears, the label and date reset to
	 * today, and nothing is requested. The returned string uses the locale's default date style.
	 */
	private String getDateAfter(){
		Calendar now =Calendar.getInstance();
		DateFormat dateFormat = DateFormat.getDateInstance();
		now.setTime(date);
	    now.set(Calendar.DATE, now.get(Calendar.DATE) + 1);
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(new Date());
		String time2 = sdf.format(now.getTime());
		dateCompare(time, time2,"after");
		return dateFormat.format(now.getTime());
	}
	
	/**
	 * s1 is today and s2 the candidate, both yyyy-MM-dd. Parsing the formatted strings drops the
	 * time of day, so the comparison is by whole days.
	 */
	private void dateCompare(String s1,String s2,String type){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat dateFormat = DateFormat.getDateInstance();
		try {
			Date d1 = sdf.parse(s1);
			Date d2 = sdf.parse(s2);
			if(type.equals("after")){
				// Only a day strictly after today is refused; today itself is accepted and
				// reloaded.
				if(d2.getTime() - d1.getTime() > 0){
					Toast.makeText(context, "日期不能超过今天", Toast.LENGTH_SHORT).show();
					setDate(s1);
					date = d1;
				}else{
					setDate(s2);
					date = d2;
					linearDiet.removeAllViews();
					requestDiet();
				}
			}else{
				setDate(s2);
				date = d2;
				linearDiet.removeAllViews();
				requestDiet();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YzLog.e("onResume", "onActivityResult");
		switch (requestCode) {
		case 101:
			// Food search returned RESULT_OK: reload so the added item shows.
			if(resultCode==Activity.RESULT_OK){
				linearDiet.removeAllViews();
				requestDiet();
			}
			break;
		case 102:
			// Chooser result: value must be yyyy-MM-dd, since setDate compares, splits and parses
			// it. Any returned data triggers a reload, whatever resultCode is.
			if(data != null){
				String value = data.getExtras().getString("value");
				YzLog.e("aa 103",value);
				setDate(value);
				linearDiet.removeAllViews();
				requestDiet();
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		YzLog.e("onResume", "onResume");
		// Umeng page and session tracking, paired with the calls in onPause.
		MobclickAgent.onPageStart("饮食记录");
		MobclickAgent.onResume(this);	        
	}
 
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("饮食记录");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Sets the label and mesaureTime from a yyyy-MM-dd string. Today gets the today text and
	 * mesaureTime re-formatted from now. The day before gets the yesterday text. Any other day
	 * gets 星期, DateUtil's weekday, a comma and yyyy年MM月dd日, which is the format onClick splits on
	 * the comma. date is then parsed from value in every branch.
	 */
	private void setDate(String value){
		String today = AbDateUtil.getCurrentDate("yyyy-MM-dd");
		//昨天的日期
		Calendar cal=Calendar.getInstance();
		// add with -1 rolls over month and year boundaries, so yesterday is found even on the
		// first of a month.
		cal.add(Calendar.DATE,-1);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		String yesterday = sdf.format(cal.getTime());
		if (today.equals(value)) {
			tvDate.setText("今天");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			mesaureTime = sdf2.format(new Date());
		} else if(yesterday.equals(value)){
			tvDate.setText("昨天");
			mesaureTime = value;
			YzLog.e("aa 昨天", mesaureTime);
		}else {
			// If DateUtil throws, or value lacks three dash-separated parts, the label and
			// mesaureTime keep their old values; date is still parsed below.
			try {
				String weekDay = DateUtil.dayForWeek(value);
				YzLog.e("aa weekDay",weekDay+"");
				
				String[] split2 = value.split("-");
				String time = split2[0]+"年"+split2[1]+"月"+split2[2]+"日";
				tvDate.setText("星期" + weekDay + "," + time);
				mesaureTime = value;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = sdf2.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Animates a ring from 0 up to progressValue inclusive in steps of 1, with one setProgress
	 * call every 20 ms on the thread that runs it. Example: 75 gives 76 calls, 0 through 75, over
	 * about 1.5 seconds. A negative target makes no call at all.
	 */
	class ProgressRunables implements Runnable {
		double progressValue = 0;
		ARoundProgresssugarmama roundProgressBar;

		public ProgressRunables(int progressValue,
				ARoundProgresssugarmama roundProgressBar) {
			this.progressValue = progressValue;
			this.roundProgressBar = roundProgressBar;
		}

		@Override
		public void run() {
			double progress = 0;
			while (progress <= progressValue) {
				roundProgressBar.setProgress(progress);
				progress += 1;
				try {
					Thread.sleep(20);// 每隔20毫秒更新一次UI
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}

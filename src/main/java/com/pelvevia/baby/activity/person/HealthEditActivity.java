/*
 * Shows one health-record section as an editable list and saves its items to the server. onCreate
 * reads the section title and key, and getHealthRecord fills healthItems from the response. The
 * list adapter draws that list and has to be told of every change. A single value returned from a
 * child picker or editor reaches postData through onActivityResult. The title-bar save button
 * calls postData with an empty key, which sends every type 5 and type 6 row at once.
 */
package com.pelvevia.baby.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.person.HealthListAdapter;
import com.pelvevia.baby.model.ModelHealthItem;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.SystemBarTintManager;
import com.pelvevia.baby.util.YzLog;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class HealthEditActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	/**
	 * Rows shown by the adapter. getHealthRecord appends to this list, while postData and
	 * onActivityResult change its entries in place. Each change needs adapter.notifyDataSetChanged
	 * before the list redraws.
	 */
	private ArrayList<ModelHealthItem> healthItems;

	private String title;
	/**
	 * Section key sent to the getsub request. It chooses which set of items this screen loads.
	 */
	private String key;

	private ListView lvHealthItem;

	private HealthListAdapter adapter;


	private SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setAbContentView(R.layout.activity_healthedit);

		context = this;

		title = getIntent().getStringExtra("title");
		key = getIntent().getStringExtra("key");

		// initView must run first, because it creates healthItems and the adapter that the
		// response callback fills and notifies.
		initView();

		getHealthRecord();
	}


	/**
	 * Wires the title-bar right button to the bulk save and binds the list to the adapter. The
	 * button's text and visibility are set later, by getHealthRecord.
	 */
	private void initView() {
		healthItems = new ArrayList<ModelHealthItem>();

		titleText.setText(title);
		titleRight.setOnClickListener(this);

		lvHealthItem = (ListView) findViewById(R.id.lv_health);
		lvHealthItem.setSelector(new ColorDrawable(Color.TRANSPARENT));

		adapter = new HealthListAdapter(context, healthItems, new HealthListAdapter.SoftItemClick() {

			@Override
			public void onItemClick(int position, EditText et) {
				String clickType = healthItems.get(position).getClickType();
				healthItems.get(position).getKey();
				clickType.equals("6");
				et.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					public void afterTextChanged(Editable s) {

					}
				});
			}
		});
		lvHealthItem.setAdapter(adapter);
	}

	/**
	 * Hides the soft keyboard, but only when the input method is active and a focused view still
	 * has a window token.
	 */
	private void hintKbOne() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Posts one field, or the whole list when key is empty, then updates the matching row once the
	 * server accepts the change. The values passed in are kept only for that update: position
	 * picks the row, and clickType and val choose which text the row shows afterwards.
	 */
	private void postData(final String key, final String value, final String unit, final int position, final String val,
			final String clickType) {
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		// A non-empty key sends just that one field, as returned by a picker or editor.
		if(!key.equals("")){
			params.put(key, value);
		}else{
			// No single key: submit every selectable and editable item of the list
			for (int i = 0; i < healthItems.size(); i++) {
				String clickType1 = healthItems.get(i).getClickType();
				String keyItem = healthItems.get(i).getKey();
				String valueItem = healthItems.get(i).getValue();
				// Type 5 rows send the value already stored on the item.
				if(clickType1.equals("5")){
					YzLog.e("aa-健康档案二级页面信息参数", "  itemKey=" + keyItem + "  itemValue=" + valueItem);
					params.put(keyItem, valueItem);
				}else if(clickType1.equals("6")){
					// getChildAt counts only the rows currently laid out, starting at the first
					// visible one; a row off screen has no view and sends its stored value.
					View v = lvHealthItem.getChildAt(i - lvHealthItem.getFirstVisiblePosition());
					if (v == null) {
						params.put(keyItem, valueItem);
						continue;
					}
					EditText et = (EditText) v.findViewById(R.id.ev_health_list_value_number);
					String content = et.getText().toString().trim();
					YzLog.e("aa==", "i=" + i + " content="+content);
					params.put(keyItem, content);
					healthItems.get(i).setValue(content);
				}
			}
		}

		YzLog.e("aa-健康档案二级页面信息参数", params.getParamString().toString());

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.health-app.example/record/savesub",
				params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Toast.makeText(context, "连接超时请稍后重试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {
						YzLog.e("aa-健康档案二级页面信息", t.toString());

						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");

							// Return code 0 means success, and the server's message is shown in
							// every branch.
							if ("0".equals(ret)) {
								Toast.makeText(context, message, Toast.LENGTH_SHORT)
										.show();

								if (!key.equals("")) {
									// A clickType of 4 or a non-empty val makes the row show val,
									// which is the display text. Otherwise it shows value with
									// unit. In case 101, val holds the two-part text while value
									// holds the digits that were sent.
									if (clickType.equals("4")) {
										healthItems.get(position).setValue(val);
									} else {
										if (!val.equals("")) {
											healthItems.get(position).setValue(val);
										} else {
											healthItems.get(position).setValue(value);
											healthItems.get(position).setUnit(unit);
										}
									}
								} else {
									// A bulk save closes the screen once the server accepts it.
									finish();
									hintKbOne();
								}
																
								adapter.notifyDataSetChanged();
							} else if ("4".equals(ret)) {
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								Intent in = new Intent(context,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, "连接超时请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Fetches the items of this section and appends them to healthItems, then tells the adapter to
	 * redraw. It is called only from onCreate, so the list starts empty.
	 */
	private void getHealthRecord() {
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("key", key);
		YzLog.e("aa-健康档案二级页面信息参数", params.getParamString().toString());

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.health-app.example/record/getsub",
				params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
					}

					@Override
					public void onSuccess(Object t) {
						YzLog.e("aa-健康档案二级页面信息", t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");

							if ("0".equals(ret)) {
								JSONArray return_data = jsonObject.getJSONArray("return_data");

								// JSONObject.getString throws when a field is missing. One
								// incomplete item therefore stops the loop and shows the error
								// toast, and the items added before it stay in the list.
								for (int i = 0; i < return_data.length(); i++) {
									JSONObject jsonObject1 = return_data
											.getJSONObject(i);
									String key = jsonObject1.getString("key");
									String txtname = jsonObject1
											.getString("name");
									String value = jsonObject1
											.getString("value");
									String defaultValue = jsonObject1.getString("default");
									String unit = jsonObject1.getString("unit");
									String clickType = jsonObject1
											.getString("clickType");
									String isShowText = jsonObject1
											.getString("isShowText");
									String isHasLine = jsonObject1
											.getString("isHasLine");
									String min = jsonObject1.getString("min");
									String max = jsonObject1.getString("max");
									String text = jsonObject1.getString("text");

									// A single type 6 item is enough to reveal the save button for
									// the whole list.
									if (clickType.equals("6")) {
										titleRight.setText("保存");
										titleRight.setVisibility(View.VISIBLE);
									}


									ModelHealthItem healthItem = new ModelHealthItem();
									healthItem.setKey(key);
									healthItem.setText(txtname);
									healthItem.setValue(value);
									healthItem.setDefaultValue(defaultValue);
									healthItem.setUnit(unit);
									healthItem.setClickType(clickType);
									healthItem.setIsShowText(isShowText);
									healthItem.setIsHasLine(isHasLine);
									healthItem.setMin(min);
									healthItem.setMax(max);
									healthItem.setTextValue(text);

									healthItems.add(healthItem);
								}

								adapter.notifyDataSetChanged();

							} else if ("4".equals(ret)) {
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								Intent in = new Intent(context,
										LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, "连接超时请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Each request code carries its own set of extras.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result code maps a child screen's answer to a postData call. Case 107 only logs
		// what it receives.
		switch (requestCode) {
		case 101:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// getInt gives 0 when the position extra is absent.
					int position = data.getExtras().getInt("position");
					String key = data.getExtras().getString("key");
					String clickType = data.getExtras().getString("clickType");
					String value = data.getExtras().getString("value");
					String unit = data.getExtras().getString("unit");
					String val = "";
					YzLog.e("aa单选返回值", "key=" + key + "  clickType=" + clickType + "   value=" + value);

					// The unit is stripped before the digits are parsed.
					if (value.contains(unit)) {
						value = value.replace(unit, "");
						YzLog.e("aa单选返回值", "value=" + value);
					}

					// Two-part values are sent as their digits joined by a comma
					if (value.contains("、")) {
						val = value;
						String[] str = value.split("、");
						String v1 = str[0].toString();
						String v2 = str[1].toString();
						// Each part is reduced to its digits. For example, "周期28天" becomes "28".
						v1 = v1.replaceAll("[^0-9]", "");
						v2 = v2.replaceAll("[^0-9]", "");

						// With unit 天, "经期5天、周期28天" first becomes "经期5、周期28". That text is kept in
						// val so the row shows it, and "5,28" is sent.
						value = new StringBuilder().append(v1).append(",").append(v2).toString();
						YzLog.e("aa value", value);
					}

					postData(key, value, unit, position, val, clickType);
				}
			}
			break;
		
		case 105:
			if(resultCode==Activity.RESULT_OK){
				int position = data.getExtras().getInt("position");
				String key = data.getExtras().getString("key");
				String value = data.getExtras().getString("value");
				YzLog.e("aaa文本编辑框", "position=" + position + " key=" + key + " value=" + value);
				// The row shows the new text at once, before the save has finished.
				healthItems.get(position).setValue(value);
				adapter.notifyDataSetChanged();
				
				// Since val is empty and clickType is not 4, a successful save sets the row to
				// value and to the empty unit passed here.
				postData(key, value, "", position, "", "");
			}
			break;

		case 107:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String clickType = data.getExtras().getString("clickType");
					String value = data.getExtras().getString("value");
					YzLog.e("aa单选返回值", "clickType=" + clickType + " value=" + value);
				}
			}
			break;
			
		case 104:
			if (resultCode == Activity.RESULT_OK) {
				int position = data.getExtras().getInt("position");
				String key = data.getExtras().getString("key");
				String clickType = data.getExtras().getString("clickType");
				String value = data.getExtras().getString("value");
				String textValue = data.getExtras().getString("textValue");
				
				// textValue is passed as val, so on success the row shows textValue unless it is
				// empty and clickType is not 4.
				postData(key, value, "", position, textValue, clickType);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_titlebar_right:
			String key = "";
			String value = "";
			String unit = "";
			int position = 0;
			String val = "";
			String clickType = "";
			
			// An empty key selects the bulk save. The other arguments are then ignored, and a
			// successful save finishes the screen instead of updating a row.
			postData(key, value, unit, position, val, clickType);
			break;

		default:
			break;
		}
	}
}

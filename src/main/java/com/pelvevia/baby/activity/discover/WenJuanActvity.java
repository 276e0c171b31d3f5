/*
 * Loads the questionnaire from the server, fills the fixed base fields, and builds one radio
 * button per delivery option and one labelled EditText per question; the answers are later posted
 * back. Date and number fields open picker screens by class name. A picked value returns through
 * onActivityResult and goes to the field whose masked view id equals the request code. submit
 * requires every field to be non-empty and a delivery option to be chosen. On success it records
 * completion locally and finishes with RESULT_OK.
 */
package com.pelvevia.baby.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.model.WenjuanInfo;
import com.pelvevia.baby.model.WenjuanOptionalList;
import com.pelvevia.baby.model.WenjuanSublist;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 糖妈妈问卷：基本信息（姓名、生日、身高、体重、预产期、生产方式）和各节的问题。
 * 生日、身高、体重、预产期用各自的选择器（它们以 "value" 回传到本页）。全部填写才提交；
 * 提交后服务器记下完成，发现页的糖妈妈入口再进就是日记。
 */
public class WenJuanActvity extends BaseActivity implements View.OnClickListener {

	private EditText etName, etBirthday, etHeight, etWeight, etEdc;
	private RadioGroup rgLabor;
	private LinearLayout itemsLayout;
	/**
	 * Stays null until the questionnaire has loaded; submit does nothing before then.
	 */
	private WenjuanInfo info;
	/**
	 * Holds the question fields in display order; each field's tag is the parameter name it is
	 * posted under.
	 */
	private List<EditText> itemEdits = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_wenjuan);
		titleText.setText("糖妈妈问卷");
		etName = (EditText) findViewById(R.id.wj_name);
		etBirthday = (EditText) findViewById(R.id.wj_birthday);
		etHeight = (EditText) findViewById(R.id.wj_height);
		etWeight = (EditText) findViewById(R.id.wj_weight);
		etEdc = (EditText) findViewById(R.id.wj_edc);
		rgLabor = (RadioGroup) findViewById(R.id.wj_labor);
		itemsLayout = (LinearLayout) findViewById(R.id.wj_items);
		etBirthday.setOnClickListener(this);
		etHeight.setOnClickListener(this);
		etWeight.setOnClickListener(this);
		etEdc.setOnClickListener(this);
		findViewById(R.id.wj_submit).setOnClickListener(this);
		getWenjuan();
	}

	@Override
	public void onClick(View v) {
		// 选择器属于“我的”页面，按类名打开；"wenjuan" 让它们把结果回给本页。
		Intent in = new Intent();
		if (v == etBirthday || v == etEdc) {
			in.setClassName(this, v == etBirthday ? "com.pelvevia.baby.activity.person.MyInfoBrithChooseActivity"
					: "com.pelvevia.baby.activity.person.YcqChooseActivity");
			in.putExtra("type", "wenjuan");
			// Expects the field as year-month-day. Anything with fewer than three parts, such as
			// an empty field, falls back to today's date.
			String[] d = ((EditText) v).getText().toString().split("-");
			if (d.length < 3) {
				d = new SimpleDateFormat("yyyy-M-d").format(new Date()).split("-");
			}
			// Integer.valueOf drops leading zeros, so 1990-03-07 is sent as 1990年, 3月 and 7日.
			in.putExtra("defaultYear", Integer.valueOf(d[0]) + "年");
			in.putExtra("defaultMonth", Integer.valueOf(d[1]) + "月");
			in.putExtra("defaultDay", Integer.valueOf(d[2]) + "日");
		} else if (v == etHeight || v == etWeight) {
			in.setClassName(this, "com.pelvevia.baby.activity.person.MyInfoChooseActivity");
			in.putExtra("typeTiaozhuan", "wenjuan");
			// The same number picker serves both fields; shengao is sent for the height field and
			// tizhong for the weight field.
			in.putExtra("type", v == etHeight ? "shengao" : "tizhong");
			in.putExtra("defaultValue", ((EditText) v).getText().toString());
		} else {
			// The only other view registered for clicks is the submit button.
			submit();
			return;
		}
		// Request codes are kept to the low 16 bits, so the view id is masked here;
		// onActivityResult applies the same mask to find the field.
		startActivityForResult(in, v.getId() & 0xffff);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a result without a value leaves every field unchanged.
		if (resultCode != RESULT_OK || data == null || data.getStringExtra("value") == null) {
			return;
		}
		for (EditText et : new EditText[] {etBirthday, etHeight, etWeight, etEdc}) {
			if ((et.getId() & 0xffff) == requestCode) {
				et.setText(data.getStringExtra("value"));
			}
		}
	}

	private void getWenjuan() {
		AbRequestParams params = RequestUtil.getRequestParams(this);
		AbHttpUtil.getInstance(this).post("https://app.example/sugarmama/getwenjuan", params,
				new PelveviaRequestListener(this) {
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						try {
							// A missing key makes parse throw; the error is only logged and the
							// form stays empty.
							show(parse(obj.getJSONObject("return_data")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(WenJuanActvity.this, reason, Toast.LENGTH_SHORT).show();
					}
				});
	}

	private WenjuanInfo parse(JSONObject d) throws JSONException {
		WenjuanInfo w = new WenjuanInfo();
		w.setUser_name(d.getString("user_name"));
		w.setBirthday(d.getString("birthday"));
		w.setHeight(d.getString("height"));
		w.setWeight(d.getString("weight"));
		w.setEdc(d.getString("edc"));
		w.setLabor(d.getString("labor"));
		ArrayList<String> labors = new ArrayList<String>();
		JSONArray la = d.getJSONArray("laborList");
		for (int i = 0; i < la.length(); i++) {
			labors.add(la.getString(i));
		}
		w.setLaborList(labors);
		List<WenjuanOptionalList> sections = new ArrayList<WenjuanOptionalList>();
		JSONArray sa = d.getJSONArray("optionalList");
		for (int i = 0; i < sa.length(); i++) {
			WenjuanOptionalList sec = new WenjuanOptionalList();
			sec.setSection(sa.getJSONObject(i).getString("section"));
			List<WenjuanSublist> subs = new ArrayList<WenjuanSublist>();
			JSONArray qa = sa.getJSONObject(i).getJSONArray("subList");
			for (int j = 0; j < qa.length(); j++) {
				JSONObject q = qa.getJSONObject(j);
				WenjuanSublist sub = new WenjuanSublist();
				sub.setItemProgram(q.getString("itemProgram"));
				sub.setItemTitle(q.getString("itemTitle"));
				sub.setItemHolder(q.getString("itemHolder"));
				sub.setItemValue(q.getString("itemValue"));
				subs.add(sub);
			}
			sec.setSubList(subs);
			sections.add(sec);
		}
		w.setOptionalList(sections);
		return w;
	}

	private void show(WenjuanInfo w) {
		info = w;
		etName.setText(w.getUser_name());
		etBirthday.setText(w.getBirthday());
		etHeight.setText(w.getHeight());
		etWeight.setText(w.getWeight());
		etEdc.setText(w.getEdc());
		rgLabor.removeAllViews();
		for (int i = 0; i < w.getLaborList().size(); i++) {
			RadioButton rb = new RadioButton(this);
			// Ids start at 1, so no option can equal -1, the id RadioGroup reports when nothing is
			// checked.
			rb.setId(i + 1);
			rb.setText(w.getLaborList().get(i));
			rgLabor.addView(rb);
			// The option whose text equals the saved labor value starts out selected.
			rb.setChecked(rb.getText().toString().equals(w.getLabor()));
		}
		// Both containers are cleared first so a reload neither duplicates sections nor leaves
		// stale fields in itemEdits.
		itemsLayout.removeAllViews();
		itemEdits.clear();
		for (WenjuanOptionalList sec : w.getOptionalList()) {
			TextView title = new TextView(this);
			title.setText(sec.getSection());
			itemsLayout.addView(title);
			for (WenjuanSublist sub : sec.getSubList()) {
				TextView q = new TextView(this);
				q.setText(sub.getItemTitle());
				itemsLayout.addView(q);
				EditText et = new EditText(this);
				et.setHint(sub.getItemHolder());
				et.setText(sub.getItemValue());
				et.setTag(sub.getItemProgram());
				itemsLayout.addView(et);
				itemEdits.add(et);
			}
		}
	}

	private void submit() {
		if (info == null) {
			return;
		}
		AbRequestParams params = RequestUtil.getRequestParams(this);
		// Validation covers the question fields plus the five base fields added in the loop below.
		List<EditText> all = new ArrayList<EditText>(itemEdits);
		String[] keys = {"user_name", "birthday", "height", "weight", "edc"};
		EditText[] base = {etName, etBirthday, etHeight, etWeight, etEdc};
		for (int i = 0; i < base.length; i++) {
			// Parameters are filled before validation; if validation fails, the params object is
			// simply discarded.
			params.put(keys[i], base[i].getText().toString().trim());
			all.add(base[i]);
		}
		for (EditText et : itemEdits) {
			params.put((String) et.getTag(), et.getText().toString().trim());
		}
		// With nothing checked the id is -1, which findViewById resolves to null, and the check
		// below then rejects the form.
		RadioButton labor = (RadioButton) findViewById(rgLabor.getCheckedRadioButtonId());
		for (EditText et : all) {
			// labor is tested inside this loop, which always runs because all holds at least the
			// five base fields.
			if (et.getText().toString().trim().length() == 0 || labor == null) {
				Toast.makeText(this, "请填写完整问卷", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The delivery option is posted by its text, not by its button id.
		params.put("labor", labor.getText().toString());
		AbHttpUtil.getInstance(this).post("https://app.example/sugarmama/savewenjuan", params,
				new PelveviaRequestListener(this) {
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						// Records completion locally under the ISFINISHWENJUAN key before closing
						// with RESULT_OK.
						PelveviaSharedUtil.saveIsFinishWenjuan(WenJuanActvity.this,
								PelveviaSharedUtil.ISFINISHWENJUAN, true);
						Toast.makeText(WenJuanActvity.this, "提交成功", Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						finish();
					}

					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(WenJuanActvity.this, reason, Toast.LENGTH_SHORT).show();
					}
				});
	}
}

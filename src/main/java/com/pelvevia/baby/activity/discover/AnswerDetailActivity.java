/*
 * Shows the conversation between the user and one doctor, loaded from the /qanda/detail endpoint
 * into a list. getDetail posts the doctor and question ids, rebuilds the shared list from
 * return_data, and then refreshes the adapter, the empty view and the button label. The button
 * opens the question screen as a new question when the list is empty and as a follow-up otherwise.
 * Returning from that screen triggers another load.
 */
package com.pelvevia.baby.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.adapter.person.AdapterAnswerDetail;
import com.pelvevia.baby.model.ModelAnswerDetail;
import com.pelvevia.baby.request.RequestUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 与一位医生的问答：/qanda/detail 的各条（医生 type 1、医生建议 3、我 2），由 AdapterAnswerDetail 显示。
 * 按钮打开 ActYiShengXiaoBianTiWen：还没有问答时是新问题（answer），否则是追问（reply）；回来后重新加载。
 * Extras: questionID, docID, docName, content, createDate.
 */
public class AnswerDetailActivity extends BaseActivity {

	private String docID, docName, questionID;
	/**
	 * This list is passed to the adapter when the adapter is built, so it is cleared and refilled
	 * in place rather than replaced.
	 */
	private ArrayList<ModelAnswerDetail> list = new ArrayList<ModelAnswerDetail>();
	private AdapterAnswerDetail adapter;
	private View empty;
	private Button btnAsk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_answer_detail);
		docID = getIntent().getStringExtra("docID");
		docName = getIntent().getStringExtra("docName");
		questionID = getIntent().getStringExtra("questionID");
		// A missing or empty doctor name falls back to a generic title.
		titleText.setText(docName == null || docName.length() == 0 ? "医生问答" : docName);
		empty = findViewById(R.id.tv_answer_empty);
		adapter = new AdapterAnswerDetail(this, list);
		((ListView) findViewById(R.id.lv_answer_detail)).setAdapter(adapter);
		btnAsk = (Button) findViewById(R.id.btn_answer_ask);
		btnAsk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(AnswerDetailActivity.this, ActYiShengXiaoBianTiWen.class);
				// The mode follows what the last successful load left in list, so it always agrees
				// with the button label set in getDetail.
				in.putExtra("type", list.isEmpty() ? "answer" : "reply");
				in.putExtra("questionID", questionID == null ? "" : questionID);
				in.putExtra("docID", docID);
				startActivityForResult(in, 100);
			}
		});
		getDetail();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on any result code for this request, including a cancel, so a newly posted
		// question appears without further action.
		if (requestCode == 100) {
			getDetail();
		}
	}

	private void getDetail() {
		AjaxParams params = RequestUtil.getRequestAjaxParams(this);
		// Null ids are sent as empty strings.
		params.put("docID", docID == null ? "" : docID);
		params.put("questionID", questionID == null ? "" : questionID);
		new FinalHttp().post("https://app.example/qanda/detail", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				try {
					JSONObject obj = new JSONObject(t.toString());
					// Any ret other than "0" shows the server's message and leaves the current
					// list untouched.
					if (!"0".equals(obj.getString("ret"))) {
						Toast.makeText(AnswerDetailActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
						return;
					}
					JSONArray arr = obj.getJSONArray("return_data");
					// The list is cleared only after a successful response, so a failed reload
					// keeps the earlier items on screen.
					list.clear();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject o = arr.getJSONObject(i);
						ModelAnswerDetail m = new ModelAnswerDetail();
						m.setType(o.getString("type"));
						m.setMessage(o.getString("message"));
						m.setPicUrl(o.getString("picUrl"));
						m.setIsPicUrl("true");
						m.setCreateTime(o.getString("createTime"));
						m.setSound_url(o.getString("sound_url"));
						m.setSoundTime(o.getString("soundTime"));
						m.setDocID(docID == null ? "" : docID);
						// An item without its own name takes the doctor name from the intent.
						m.setItemName(o.optString("itemName", docName == null ? "" : docName));
						m.setItemIcon(o.optString("itemIcon"));
						m.setItemTitle(o.optString("itemTitle"));
						m.setIsZhuanshu(o.optString("isZhuanshu", "0"));
						list.add(m);
					}
					adapter.notifyDataSetChanged();
					empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
					btnAsk.setText(list.isEmpty() ? "提问" : "追问");
				} catch (Exception e) {
					// A malformed response is only logged; the user sees nothing.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(AnswerDetailActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		});
	}
}

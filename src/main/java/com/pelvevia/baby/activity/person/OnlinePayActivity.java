/*
 * Runs the VIP purchase for one doctor. It loads the membership options, lets the user pick one,
 * creates an order on the server and hands the returned payment string to the Alipay SDK. members
 * and memberIds are filled in the same loop, so the index selected addresses both lists. The pay
 * button is disabled from the order request until the order fails or the payment result comes
 * back. This blocks a second order while one is in progress.
 */
package com.pelvevia.baby.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.alipay.sdk.app.PayTask;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.adapter.person.VipMemberListAdapter;
import com.pelvevia.baby.model.DoctorInfo;
import com.pelvevia.baby.model.ModelVipMember;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 在线支付：选一种 VIP 套餐（vip/memberlist），下单（vip/order），交给支付宝支付。
 * 只有支付结果 9000 才算付款成功；成功后医生列表刷新。
 */
public class OnlinePayActivity extends BaseActivity implements View.OnClickListener {

	private DoctorInfo doctorInfo;
	private ArrayList<ModelVipMember> members = new ArrayList<ModelVipMember>();
	/**
	 * Runs parallel to members: the id at each index belongs to the member at the same index.
	 */
	private ArrayList<String> memberIds = new ArrayList<String>();
	private VipMemberListAdapter adapter;
	/**
	 * Index of the chosen option. It defaults to 0, so paying without a tap buys the first option.
	 */
	private int selected = 0;
	private Button btnPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_onlinepay);
		titleText.setText("在线支付");
		doctorInfo = (DoctorInfo) getIntent().getSerializableExtra("doctorInfo");
		// Without the extra, a blank DoctorInfo is used so the screen still opens.
		if (doctorInfo == null) {
			doctorInfo = new DoctorInfo();
		}
		((TextView) findViewById(R.id.tv_onlinepay_docname)).setText(doctorInfo.getName());
		ListView lv = (ListView) findViewById(R.id.lv_onlinepay_member);
		adapter = new VipMemberListAdapter(this, members);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected = position;
				adapter.setSelectedIndex(position);
			}
		});
		btnPay = (Button) findViewById(R.id.btn_onlinepay_pay);
		btnPay.setOnClickListener(this);
		getMembers();
	}

	private void getMembers() {
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("docID", doctorInfo.getDocID());
		AbHttpUtil.getInstance(this).post("https://app.example/vip/memberlist", params,
				new PelveviaRequestListener(this) {
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						JSONArray array = obj.optJSONArray("return_data");
						// A missing return_data array yields no options, and the pay click then
						// does nothing.
						for (int i = 0; array != null && i < array.length(); i++) {
							JSONObject o = array.optJSONObject(i);
							ModelVipMember m = new ModelVipMember();
							m.setVipPrice(o.optString("vipPrice"));
							m.setVipPeriod(o.optString("vipPeriod"));
							m.setOriginalPrice(o.optString("originalPrice"));
							m.setVipDesc(o.optString("vipDesc"));
							members.add(m);
							memberIds.add(o.optString("id"));
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(OnlinePayActivity.this, reason);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Paying needs at least one loaded option, so a click before the list arrives is ignored.
		if (v.getId() != R.id.btn_onlinepay_pay || members.isEmpty()) {
			return;
		}
		btnPay.setEnabled(false);
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("docID", doctorInfo.getDocID());
		params.put("memberID", memberIds.get(selected));
		AbHttpUtil.getInstance(this).post("https://app.example/vip/order", params,
				new PelveviaRequestListener(this) {
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						// The payInfo string from return_data is passed unchanged to pay.
						pay(obj.optJSONObject("return_data").optString("payInfo"));
					}

					@Override
					protected void onMailvFailure(String reason) {
						btnPay.setEnabled(true);
						AbToastUtil.showToast(OnlinePayActivity.this, reason);
					}
				});
	}

	/** 支付宝要求在子线程里调用 pay，结果回到主线程 */
	private void pay(final String payInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment flow ends. Its result is handed back to the
				// UI thread because onPayResult touches views.
				final String result = new PayTask(OnlinePayActivity.this).pay(payInfo);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onPayResult(result);
					}
				});
			}
		}).start();
	}

	private void onPayResult(String result) {
		btnPay.setEnabled(true);
		// Success is detected by the text resultStatus={9000} inside the result. A null result or
		// any other status counts as not completed and leaves the screen open for another try.
		if (result != null && result.contains("resultStatus={9000}")) {
			AbToastUtil.showToast(this, "支付成功");
			// Stores a flag under DOCTORLISTISREFRESH so the doctor list knows to refresh.
			PelveviaSharedUtil.saveHomeIsRefresh(this, PelveviaSharedUtil.DOCTORLISTISREFRESH, true);
			finish();
		} else {
			AbToastUtil.showToast(this, "支付未完成");
		}
	}
}

/*
 * A dialog-styled activity that offers online payment, binding a VIP card, or cancel for the
 * doctor passed in as "doctorInfo". Either payment choice starts its screen with the same
 * DoctorInfo, and every option closes this window, as does any touch that reaches onTouchEvent.
 */
package com.pelvevia.baby.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.model.DoctorInfo;
import com.pelvevia.baby.util.ViewUtil;

/**
 * VIP（在线支付、绑定VIP卡）弹框
 */
public class VipPayPopWindow extends Activity implements OnClickListener {

	private DoctorInfo doctorInfo;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog width is set before the content view is attached.
		ViewUtil.setActivityDialogWidth(this);
		setContentView(R.layout.pop_vip);
		context=this;
		
		doctorInfo=(DoctorInfo) getIntent().getSerializableExtra("doctorInfo");
		
		initView();
	}
	private void initView() {
		TextView tvOnlinePay = (TextView)findViewById(R.id.tv_onlinepay);
		TextView tvVipCard = (TextView)findViewById(R.id.tv_vipcard);
		TextView tvCancel = (TextView)findViewById(R.id.tv_cancel);
		
		tvOnlinePay.setOnClickListener(this);
		tvVipCard.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that child views do not consume, such as those outside the options, close the
		// window.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_onlinepay:// 在线支付
			Intent intentOnlinePay = new Intent(context, OnlinePayActivity.class);
			// Passes doctorInfo on unchanged; the next screen reads it from the same extra key.
			intentOnlinePay.putExtra("doctorInfo", doctorInfo);
			startActivity(intentOnlinePay);
			finish();
			break;
		case R.id.tv_vipcard:// 使用VIP卡
			Intent intentVipCard = new Intent(context, VipCardActivity.class);
			intentVipCard.putExtra("doctorInfo", doctorInfo);
			startActivity(intentVipCard);
			finish();
			break;
		case R.id.tv_cancel:// 取消
			finish();
			break;
		}
	}
}

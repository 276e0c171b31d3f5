/*
 * Store menu screen. The title-bar back button finishes it, and each of the two product images
 * opens ActXinYiZhiSong with a "type" extra, "tizhongcheng" or "xuetangyi", naming the tapped
 * item.
 */
package com.pelvevia.baby.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.ActXinYiZhiSong;
import com.pelvevia.baby.activity.BaseActivity;

public class MailvMallActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mailvmall);
		context = this;
		initView();
	}
	/**
	 * All three listeners are this activity, and its onClick dispatches by view ID.
	 */
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText("麦绿商店");
		iBtnTitleBarLeft.setOnClickListener(this);
		ImageView ivTizhongcheng = (ImageView) findViewById(R.id.iv_choose_tizhongcheng);
		ImageView ivXuetangyi = (ImageView) findViewById(R.id.iv_choose_xuetangyi);
		ivTizhongcheng.setOnClickListener(this);
		ivXuetangyi.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			finish();
			break;

		// Both image cases start the same activity and differ only in the "type" string they pass.
		case R.id.iv_choose_tizhongcheng:
			Intent intentTizhongcheng = new Intent(context, ActXinYiZhiSong.class);
			intentTizhongcheng.putExtra("type", "tizhongcheng");
			startActivity(intentTizhongcheng);
			break;
			
		case R.id.iv_choose_xuetangyi:
			Intent intentXuetangyi = new Intent(context, ActXinYiZhiSong.class);
			intentXuetangyi.putExtra("type", "xuetangyi");
			startActivity(intentXuetangyi);
			break;
		default:
			break;
		}
	}
	
}

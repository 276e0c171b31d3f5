/*
 * Form for adding one sport record: a date-time field defaulting to now and an amount field
 * defaulting to "慢走30分钟". Tapping either field opens a chooser activity with request code 101 or
 * 102, and onActivityResult writes the returned "value" back into that field. The save button
 * calls postData, which turns the amount label into a code, POSTs the record, and finishes on
 * success so the list screen reloads it.
 */
package com.pelvevia.baby.activity.record;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.person.MyInfoBrithChooseActivity;
import com.pelvevia.baby.activity.person.MyInfoChooseActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.DataInputInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;

import org.json.JSONObject;

/**
 * @Description: 记录  运动 编辑页
 *  
 */
public class SportEditActivity extends BaseActivity implements View.OnClickListener{
	
	private Context context;
	
	private TextView tvDate,tvSport;
	private LoadingDialog dialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_edit);
		context = this;
		dialog=new LoadingDialog(context, "正在保存...");
		initView();
	}
	
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		TextView titleRight = (TextView) findViewById(R.id.tv_titlebar_right);
		tvTitle.setText("运动");
		titleRight.setText("保存");
		iBtnTitleBarLeft.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		
		tvDate = (TextView) findViewById(R.id.tv_sportedit_date);
		tvSport = (TextView) findViewById(R.id.tv_sportedit_quantity);
		// The date field must stay in "yyyy-MM-dd HH:mm" form, because the date click handler
		// splits it on the space and then on "-" to recover year, month and day.
		tvDate.setText(AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm"));
		tvSport.setText("慢走30分钟");
		tvDate.setOnClickListener(this);
		tvSport.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		String[] split;
		String[] split1;
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			finish();
			break;
		case R.id.tv_sportedit_date:
			split = tvDate.getText().toString().split(" ");
			split1 = split[0].split("-");
			// Integer.valueOf drops leading zeros, so a month of "05" is passed to the chooser as
			// "5月".
			int year = Integer.valueOf(split1[0]);
			int month = Integer.valueOf(split1[1]);
			int day = Integer.valueOf(split1[2]);
			intent = new Intent(context,MyInfoBrithChooseActivity.class);
			intent.putExtra("defaultYear", String.valueOf(year)+"年");
			intent.putExtra("defaultMonth", String.valueOf(month)+"月");
			intent.putExtra("defaultDay", String.valueOf(day)+"日");
			intent.putExtra("type", "sport");
			startActivityForResult(intent, 101);
			break;
		case R.id.tv_sportedit_quantity:
			Intent intentSport=new Intent(context,MyInfoChooseActivity.class);
			intentSport.putExtra("typeTiaozhuan","sport");
			intentSport.putExtra("type", "sport");
			intentSport.putExtra("defaultValue", tvSport.getText().toString());
			startActivityForResult(intentSport, 102);
			break;
		case R.id.tv_titlebar_right:
			postData();
			break;
		default:
			break;
		}
	}
	/**
	 * 提交运动数据
	 */
	private void postData() {
		DataInputInfo commitDataInputInfo=new DataInputInfo();
		String time=tvDate.getText().toString();
		commitDataInputInfo.setCreateTime(time);
		// createTime is the date field's text as shown, including the hour and minute.
		AbRequestParams params=RequestUtil.getDataInputParams(context,commitDataInputInfo);
		String exercise=tvSport.getText().toString();
		// The four known amount labels map to codes "1" to "4"; any other text returned by the
		// chooser is sent unchanged as exercise.
		if(exercise.equals("不运动")){
			exercise="1";
		}else if(exercise.equals("慢走30分钟")){
			exercise="2";
		}else if(exercise.equals("慢走60分钟")){
			exercise="3";
		}else if(exercise.equals("慢走60分钟以上")){
			exercise="4";
		}
		params.put("exercise", exercise);
		YzLog.e("aa--time",time);
		YzLog.e("aa--运动数据提交参数",params.getParamsList().toString());
		AbHttpUtil.getInstance(context).post("https://app.records.example/measuredata/adddata", params, new PelveviaRequestListener(context) {
			Dialog loadingDialog = new LoadingDialog(SportEditActivity.this.context, "正在保存...");
			
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog.show();
			}

			@Override
			protected void onMailvSuccess(JSONObject obj) {
				AbToastUtil.showToast(SportEditActivity.this.context, "保存成功");
				// Finishing on success returns to SportActivity, whose onResume refetches and
				// shows the new record.
				finish();
			}

			@Override
			protected void onMailvFailure(String reason) {
				AbToastUtil.showToast(SportEditActivity.this.context, reason);
				
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}
		});
	}
	
	/**
	 * 接收选择页返回的结果，RequestCode来标识请求者身份
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String value;
		String hm;
		switch (requestCode) {
		case 101:
			if(data!=null){
				value = data.getExtras().getString("value");
				// The chooser returns only a date, so the current hour and minute are added to
				// keep the "yyyy-MM-dd HH:mm" form the date click handler parses.
				hm=AbDateUtil.getCurrentDate("HH:mm");
				YzLog.e("aa运动选择后的日期", value);
				tvDate.setText(value+" "+hm);
			}
			break;
		case 102:
			// A null data means the chooser closed without a choice, and the field keeps its
			// previous value.
			if(data!=null){
				value = data.getExtras().getString("value");
				YzLog.e("aa运动选择后的运动量", value);
				tvSport.setText(value);
			}
			break;
		default:
			break;
		}
	}
	
}

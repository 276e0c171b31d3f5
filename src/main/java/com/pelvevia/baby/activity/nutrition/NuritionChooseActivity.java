/*
 * Shows a dialog-width screen where the user picks one nutrient from a wheel and hands it back to
 * the calling screen. onCreate reads userID from the launch intent, sets up the wheel and both
 * buttons, then posts a request. The request's success callback fills elementList and attaches the
 * wheel adapter. The wheel's change listener keeps selectID equal to the current row, and the
 * right button returns that row's neid and name with RESULT_OK, while the left button closes with
 * no result.
 */
package com.pelvevia.baby.activity.nutrition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.nutrition.NutritionChooseAdapter;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NuritionChooseActivity extends Activity implements View.OnClickListener {
	private WheelView wheelView;

	private Context context;
	/**
	 * Filled only from the suggest response, in server order; a wheel position is used directly as
	 * an index into it.
	 */
	private ArrayList<ModelElement> elementList;
	private String userID;


	/**
	 * 选择营养素选项
	 */
	private int selectID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtil.setActivityDialogWidth(this);
		setContentView(R.layout.activity_nutrition_choose);

		context = this;
		// getExtras() must be non-null, so launching this screen with no extras throws a
		// NullPointerException here.
		userID = getIntent().getExtras().getString("userID");

		elementList = new ArrayList<ModelElement>();

		initView();
		// Sent after initView so wheelView already exists when the success callback sets the
		// adapter.
		requestNutritionSuggest();
	}

	private void requestNutritionSuggest() {
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.nutrition.example/nutrition/suggest18", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				try {
					YzLog.e("reqqss nutritionchoose result", t.toString());
					JSONObject jsonObject = new JSONObject(t.toString());
					// If "ret" or "message" is absent, getString throws and control goes to the
					// catch block below.
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					// "0" means success, "4" means the login state changed and the user is sent to
					// LoginActivity with exit "Y", and any other value only shows the server
					// message.
					if ("0".equals(ret)) {
						JSONArray list = jsonObject.getJSONArray("list");
						for (int i = 0; i < list.length(); i++) {
							ModelElement modelElement = new ModelElement();
							String neid = list.optJSONObject(i).getString("neid");//营养成分ID
							String name = list.optJSONObject(i).getString("name");//名称
							modelElement.setNeid(neid);
							modelElement.setName(name);
							// If a later entry lacks "neid" or "name", the JSONException leaves
							// earlier entries added, and the catch clears them.
							elementList.add(modelElement);
						}
						NutritionChooseAdapter adapter = new NutritionChooseAdapter(context, elementList);
						wheelView.setViewAdapter(adapter);
					} else if ("4".equals(ret)) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();//1、登录状态已经改变，需要冲新登录
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					} else {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Clearing leaves the list empty, so the right button's size check makes it do
					// nothing.
					elementList.clear();
					Toast.makeText(context, "数据解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}
		});

    }

	private void initView() {
		TextView tvLeft=(TextView) findViewById(R.id.tv_shaixuan_left);
		TextView tvRight=(TextView) findViewById(R.id.tv_shaixuan_right);
		tvLeft.setOnClickListener(this);
		tvRight.setOnClickListener(this);

		wheelView = (WheelView) findViewById(R.id.wheelView);
		wheelView.setVisibleItems(5);
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);
		// Set before any adapter exists; selectID stays 0 until the listener reports a change.
		wheelView.setCurrentItem(3);

		wheelView.getCurrentItem();
		wheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				YzLog.e("aaa111onChanged ", oldValue + " " + newValue);
				// Scrolling from row 0 to row 2 sets selectID to 2, which onClick then uses to
				// index elementList.
				selectID = newValue;
			}
		});

		wheelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YzLog.e("aaa111 ", v.getId() + "");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shaixuan_left:
			this.finish();
			break;

		case R.id.tv_shaixuan_right:
			// With no loaded entries the tap is ignored and the screen stays open.
			if (elementList != null && elementList.size() > 0) {
				Intent intent = new Intent(this, ActNutriSort.class);
				intent.putExtra("neid", elementList.get(selectID).getNeid());
				intent.putExtra("neidName", elementList.get(selectID).getName());
				intent.putExtra("type", "1");
				YzLog.e("aa---neid", " " + elementList.get(selectID).getNeid());
				// The intent only carries extras back to the caller through onActivityResult;
				// setResult does not start ActNutriSort.
				setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
			break;
		default:
			break;
		}
	}
}

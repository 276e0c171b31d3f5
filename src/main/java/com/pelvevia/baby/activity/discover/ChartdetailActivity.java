/*
 * Shows blood-sugar readings as a horizontally scrollable chart. onCreate prepares the data list
 * and the title-less layout, then initView binds the views and shows today's date, and initData
 * posts the request. On success the listener turns each "list" entry into a SugarmamaDataInfo,
 * kept in sugarmamaDataInfos, plus one ChartMethod series. It then sizes charView1 and hands it
 * the labels and series; on failure it hides the chart and shows the reason in a toast.
 */
package com.pelvevia.baby.activity.discover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDateUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.model.SugarmamaDataInfo;
import com.pelvevia.baby.model.SugarmamaPoint;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.example.testa.CharView;
import com.example.testa.CharViewY;
import com.example.testa.ChartMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血糖图表
 */
public class ChartdetailActivity extends Activity implements InitActivityInterFace {

	private HorizontalScrollView charviewScrollview;
	private TextView time_text;// 时间头
	private CharView charView1;
	private CharViewY charViewy1;
	private ImageButton iBtn_titlebar_left;
	private List<SugarmamaDataInfo> sugarmamaDataInfos;
	/**
	 * Filled by getWidth and read only when fewer than three series are drawn.
	 */
	private int mScreenWitdh = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before initData runs, because the success callback appends to this list.
		sugarmamaDataInfos = new ArrayList<SugarmamaDataInfo>();
		
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chartdetail);
		initView();
		initData();
	}


	/**
	 * setBackground only exists from API 16, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	@Override
	public void initView() {
		iBtn_titlebar_left = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		iBtn_titlebar_left.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));
		
		iBtn_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChartdetailActivity.this.finish();
				
			}
		});
		
		charviewScrollview = (HorizontalScrollView) findViewById(R.id.charviewScrollview);
		charView1 = (CharView) findViewById(R.id.charView1);
		charViewy1 = (CharViewY) findViewById(R.id.charViewy1);
		// Both chart views are drawn in software rather than through the hardware-accelerated
		// pipeline.
		charView1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		charViewy1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		time_text = (TextView) findViewById(R.id.time_text);
		time_text.setText(AbDateUtil.getCurrentDate("yyyy-MM-dd"));
	}
	
	/**
	 * Reads the screen width in pixels from this activity's display metrics into mScreenWitdh.
	 */
	private void getWidth(final Context context) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int mScreenHeight = dm.heightPixels;
		mScreenWitdh = dm.widthPixels;
	}

	@Override
	public void initData() {

		String url = "https://api.maker.example/sugarmama/getdata";
		
		
		AbRequestParams params = RequestUtil.getRequestParams(this);
		
		params.put("mesaureTime", "");
		
		
		// The listener's callbacks run when the post completes; onMailvSuccess receives the
		// response as a JSONObject.
		AbHttpUtil.getInstance(this).post(url, params, new PelveviaRequestListener(this) {
			
			@Override
			protected void onMailvSuccess(JSONObject obj) {
				
				ArrayList<ChartMethod> chartMethodList = new ArrayList<ChartMethod>();
				ArrayList<String> labelName = new ArrayList<String>();
				List<SugarmamaDataInfo> nliList = new ArrayList<SugarmamaDataInfo>();
				
				try {
					JSONArray array = obj.getJSONArray("list");
					// Each entry yields one label, one SugarmamaDataInfo and one ChartMethod
					// series, so labelName and chartMethodList always grow together.
					for (int i = 0; i < array.length(); i++) {

						
						JSONObject jsonObject = array.getJSONObject(i);
						SugarmamaDataInfo sugarmamaDataInfo = new SugarmamaDataInfo();
						sugarmamaDataInfo.setItemName(jsonObject.getString("itemname"));
						labelName.add(jsonObject.getString("itemname"));
						List<SugarmamaPoint> points = new ArrayList<SugarmamaPoint>();
						JSONArray jsonArray = jsonObject.getJSONArray("points");
						
						ChartMethod chartMethod = new ChartMethod();
						ArrayList<Float> pointList = new ArrayList<Float>();
						
						
						for (int j = 0; j < jsonArray.length(); j++) {
							SugarmamaPoint point = new SugarmamaPoint();
							JSONObject temobj = jsonArray.getJSONObject(j);
							point.setTime(temobj.getString("time"));
							point.setType(temobj.getString("type"));
							point.setValue(temobj.getString("value"));
							//测量值为实数，取实数,不测量数据设置为0
							if (temobj.getString("value").length() > 0) {
								pointList.add(Float.parseFloat(temobj.getString("value")));
							} else { 
								pointList.add(0f);
							}
							// The same pointList is set on each pass, so after the inner loop the
							// series holds every value of this entry.
							chartMethod.setPointy1(pointList);
							points.add(point);
						}
						sugarmamaDataInfo.setPoints(points);
						nliList.add(sugarmamaDataInfo);
						
						chartMethodList.add(chartMethod);
						
						
					}
					// Copied only after the whole array parsed; a JSONException part-way leaves
					// sugarmamaDataInfos unchanged and the chart not updated.
					sugarmamaDataInfos.addAll(nliList);
					

					charViewy1.setVisibility(View.VISIBLE);
					// With fewer than three series the chart spans exactly the screen width.
					// Otherwise its width is the spacing dimension times the label count, e.g. 5
					// labels at 60px give 300px, and the HorizontalScrollView scrolls across it.
					if (chartMethodList.size() < 3) {
						
						getWidth(ChartdetailActivity.this); 
						
						charView1.setLayoutParams(new LinearLayout.LayoutParams(mScreenWitdh, LinearLayout.LayoutParams.MATCH_PARENT));
						// setViewWidth gets the same width as the layout params so the chart's
						// drawing matches its laid-out size.
						charView1.setViewWidth(mScreenWitdh);
						
					} else {
						charView1.setLayoutParams(new LinearLayout.LayoutParams((int)(getResources().getDimension(R.dimen.sugarmama_chart_horizonspacing_a) * labelName.size()), LinearLayout.LayoutParams.MATCH_PARENT));
						charView1.setViewWidth((int) (getResources().getDimension(R.dimen.sugarmama_chart_horizonspacing_a) * labelName.size()));
					}
					
					charView1.setLabelName(labelName);
					charView1.setPoint(chartMethodList);
					YzLog.e("血糖xsize", String.valueOf(labelName.size()));
					YzLog.e("血糖size", String.valueOf(chartMethodList.size()));
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			protected void onMailvFailure(String reason) {
				// The chart is made invisible but keeps its space in the layout.
				charView1.setVisibility(View.INVISIBLE);
				Toast.makeText(ChartdetailActivity.this, reason, Toast.LENGTH_SHORT).show();
			}
			
		});
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so each visible period of this screen is
		// recorded once.
		MobclickAgent.onPageStart("血糖图表详情"); 
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("血糖图表详情");
		MobclickAgent.onPause(this);
	}

}

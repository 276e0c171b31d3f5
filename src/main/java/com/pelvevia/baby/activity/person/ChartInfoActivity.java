/*
 * Shows one kind of measurement history as a spline chart, with the kind chosen by the "type"
 * intent extra. initView reads the extras, sets the unit label and tip text from the type and a
 * stored status, and records the screen size. initData then posts the type to the server. On
 * success it parses the list, reverses it, keeps the leading number of each non-empty value, and
 * calls getWeightdata to build the chart from those numbers. onResume and onPause report this page
 * to the analytics SDK.
 */
package com.pelvevia.baby.activity.person;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.SplineChart.SplineChart03View;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.MonitorData;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.chart.PointD;

public class ChartInfoActivity extends BaseActivity implements InitActivityInterFace {

	private String type;
	private String name;
	private List<MonitorData> list;
	private TextView danwei, desc;
	private RelativeLayout linechart1;
	private String title, subtitle;
	/**
	 * Static, so the value is shared by every instance of this activity; it is reset from the
	 * display each time a view or chart is built.
	 */
	private static int width;
	private int height;
	SplineChart03View Spline01 = null;
	private double ymax, ymin;
	private int d;
	private List<PointD> dataPointList = new ArrayList<PointD>();
	/**
	 * The parsed readings in chart order, oldest first; valueListSort holds the same numbers
	 * sorted ascending so the lowest and highest can be read from its ends.
	 */
	private List<Double> valueList = new ArrayList<Double>();
	private List<Double> valueListSort = new ArrayList<Double>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_chartinfo);
		titleText.setText("监控数据");
		initView();
		// Must follow initView, because initView fills type, which the request sends.
		initData();

	}

	@Override
	public void initView() {
		// The launching intent must carry extras, and "type" must be a numeric string, or the
		// parseInt in the switch below throws.
		type = getIntent().getExtras().getString("type");
		name = getIntent().getExtras().getString("name");
		if (name != null && !"".equals(name)) {
			titleText.setText(name);
		}
		linechart1 = (RelativeLayout) findViewById(R.id.linechart1);
		danwei = (TextView) findViewById(R.id.danwei);
		desc = (TextView) findViewById(R.id.desc);

		// 计算屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		String status = PelveviaSharedUtil.getStatus(this, "status");

		// Types 1 and 2 set a subtitle only for certain status values. Any type outside 1–8 leaves
		// both title and subtitle null, and those nulls reach the labels and the chart.
		switch (Integer.parseInt(type)) {
		case 1:
			title = "单位：kg";
			if (status.equals("1001")) {
				subtitle = "温馨提示：孕前的体重应控制在BMI20和24.9之间，则属于正常体重，有助于妈妈和宝宝健康.";
			} else if (status.equals("1002")) {
				subtitle = "温馨提示：孕期体重正常增加是营养均衡的标志，也是妊娠过程正常的表现，所以，体重测量是每次产前检查时必测的项目。";
			} else if (status.equals("1003")) {
				subtitle = "温馨提示：一般都建议坐月子后才开始减肥，因为产后一个月的体重与产前相比较，才是妈妈们净增加的体重.";
			}
			break;
		case 2:
			title = "单位：kg";
			if (status.equals("1002")) {
				subtitle = "温馨提示：通过B超数据，及时了解宝宝在妈妈肚子里的成长情况及宝宝估算体重，并适时给妈们一些温馨的健康提示。";
			} else if (status.equals("1003")) {

				subtitle = "温馨提示：衡量小儿生长发育的标志很多。体重、身高和头围最具有代表性，均是反映生长发育的重要标志。";
			}
			break;
		case 3:
			title = "单位：℃";
			subtitle = "温馨提示：排卵期是怀孕的最佳时期。而帮助确定排卵期的方式，通常是测量体温和观察宫颈粘液的变化。";
			break;
		case 4:
			title = "单位：%";
			subtitle = "温馨提示：排卵期是指卵细胞和周围卵丘颗粒细胞一起被排出的过程。女性的排卵日期一般在下次月经来潮前的14天左右。";
			break;
		case 5:
			title = "单位：mmol/L";
			subtitle = "温馨提示：妊娠糖尿病是糖尿病的一种特殊类型，也是2型糖尿病的一种后备状态。临床资料数据显示，有15%～20%的女性在怀孕期间会发生糖尿病，多发生于妊娠的中晚 期，且多见于肥胖和高龄产妇。妊娠糖尿病患者发生早产、低体重儿、难产、巨大儿、先天畸形等的几率明显高于无糖尿病的孕妇的胎儿。";
			break;
		case 6:
			title = "单位：次";
			subtitle = "温馨提示：胎动通常在妊娠18～20周开始出现，胎儿通过胎动向准妈妈问候，同时也向准妈妈报告自己在子宫内安全与否，所以，准妈妈们千万不要小看这来自子宫内胎儿发出的信息。";
			break;
		case 7:
			title = "单位：cm";
			subtitle = "温馨提示：衡量小儿生长发育的标志很多。体重、身高和头围最具有代表性，均是反映生长发育的重要标志。";
			break;
		case 8:
			title = "单位：cm";
			subtitle = "温馨提示：衡量小儿生长发育的标志很多。体重、身高和头围最具有代表性，均是反映生长发育的重要标志。";
			break;
		default:
			break;
		}
		danwei.setText(title);
		desc.setText(subtitle);

	}

	@Override
	public void initData() {

		list = new ArrayList<MonitorData>();

		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("type", type);
		// Only the first page is requested, so the chart shows just what that page returns.
		params.put("page", "1");

		AbHttpUtil.getInstance(this).post(
				"https://app.example/measuredata/getdata", params,
				new PelveviaRequestListener(this) {

					// Created with the listener, shown in onStart and dismissed in onFinish, so it
					// covers the whole request whether it succeeds or fails.
					LoadingDialog dialog = new LoadingDialog(
							ChartInfoActivity.this, "数据加载中...");

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						try {
							// The value is discarded; the call throws JSONException when "title"
							// is absent, which sends control to the catch and shows no chart.
							obj.getString("title");

							JSONArray array = obj.getJSONArray("list");
							List<MonitorData> nList = ResponseParserUtil
									.getDataInfoList(array);
							if (nList != null && nList.size() > 0) {
								list.addAll(nList);
								nList.clear();
							}
							// The list comes newest first; the chart runs oldest first.
							Collections.reverse(list);
							for (int i = 0; i < list.size(); i++) {
								// Empty values are skipped, so a point's x index counts only
								// non-empty values. The part before a slash is kept, e.g. "120/80"
								// gives 120.0. Only JSONException is caught, so a non-numeric
								// value is not handled here.
								if (list.get(i).getValue().length() > 0) {
									valueList.add(Double.parseDouble(list.get(
											i).getValue().split("/")[0]));
									valueListSort.add(Double.parseDouble(list
											.get(i).getValue().split("/")[0]));
								}
							}
							Collections.sort(valueListSort);
							getWeightdata();

						} catch (JSONException e) {
							AbToastUtil.showToast(ChartInfoActivity.this, e.getMessage());
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						AbToastUtil.showToast(ChartInfoActivity.this, reason);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}

	public void getWeightdata() {

		// Clears any chart already in the container so a repeated call shows one chart, not two.
		linechart1.removeAllViews();

		linechart1.setVisibility(View.VISIBLE);

		// 计算屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		if (valueListSort.size() > 0) {
			// Both bounds are rounded half up to whole numbers. For example, sorted readings 48.6,
			// 50.4, 52.5 give ymin 49 and ymax 53.
			ymin = new BigDecimal(valueListSort.get(0).toString())
					.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
			ymax = new BigDecimal(valueListSort.get(valueListSort.size() - 1)
					.toString()).setScale(0, BigDecimal.ROUND_HALF_UP)
					.intValue();

		} else {
			// With no readings, the range is 0 to 0 and the chart gets an empty point list.
			ymin = 0;
			ymax = 0;
		}

		// The x value is the position among the non-empty values, oldest first, and y is the reading
		// (a blood pressure's systolic value).
		for (int i = 0; i < valueList.size(); i++) {
			dataPointList.add(new PointD(i, valueList.get(i)));
		}

		// title serves as both the unit label on screen and the chart's title text.
		Spline01 = new SplineChart03View(this, null, dataPointList, null, null,
				ymin, ymax, title, subtitle, width, height);

		ViewGroup.LayoutParams frameParm = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		Spline01.setLayoutParams(frameParm);
		linechart1.addView(Spline01);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计SDK
		MobclickAgent.onPageStart("图表详情页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计SDK
		MobclickAgent.onPageEnd("图表详情页");
		MobclickAgent.onPause(this);
	}

}

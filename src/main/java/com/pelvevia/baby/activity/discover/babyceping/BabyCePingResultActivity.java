/*
 * Shows a fetal development assessment for one pregnancy week. initData reads the week number and
 * three measurements from the launching intent's extras. getYunzhouValue looks up that week's
 * reference range for each measurement, and each measurement is then drawn on its own
 * CustomSeekbar and labelled above, below or normal. onCreate sets the layout, then initView binds
 * the three TextView and CustomSeekbar pairs, then initData fills them, so initData relies on
 * fields set by initView. The measurements keep one order throughout, sdj then fw then ggc,
 * matching indices 0, 1 and 2 of the lookup result.
 */
package com.pelvevia.baby.activity.discover.babyceping;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.customview.CustomSeekbar;

import java.util.ArrayList;

public class BabyCePingResultActivity extends BaseActivity implements InitActivityInterFace{
	/**
	 * Set to this activity in onCreate; nothing else in this class reads it.
	 */
	private Context context = null;
	/**
	 * Text labels that receive the verdict for sdj, fw and ggc respectively, filled at the end of
	 * initData.
	 */
	private TextView sdj_value,fw_value,ggc_value;
	/**
	 * One bar per measurement, configured with the week's minimum, standard and maximum before the
	 * measured value is set.
	 */
	private CustomSeekbar sdj_seekbar,fw_seekbar,ggc_seekbar;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before initView, because findViewById only finds views in
		// the content view set here.
		setAbContentView(R.layout.activity_baby_ceping_result);
		context = this;
		// Page title, "fetal development assessment".
		titleText.setText("胎儿发育测评");
		// initView must run before initData, which dereferences the seekbar and label fields that
		// initView assigns.
		initView();
		initData();
	}
	@Override
	public void initView() {
		sdj_value = (TextView)findViewById(R.id.sdj_value);
		fw_value = (TextView)findViewById(R.id.fw_value);
		ggc_value = (TextView)findViewById(R.id.ggc_value);
		sdj_seekbar = (CustomSeekbar)findViewById(R.id.sdj_seekbar);
		fw_seekbar = (CustomSeekbar)findViewById(R.id.fw_seekbar);
		ggc_seekbar = (CustomSeekbar)findViewById(R.id.ggc_seekbar);
	}
	@Override
	public void initData() {
		// Bundle.getInt and getDouble return 0 for a missing key, so an absent week yields 0. That
		// falls to the default branch of getYunzhouValue.
		int yunzhou = getIntent().getExtras().getInt("yunzhou");
		double sdj = getIntent().getExtras().getDouble("sdj");
		double fw = getIntent().getExtras().getDouble("fw");
		double ggc = getIntent().getExtras().getDouble("ggc");
		// Index 0 holds the sdj range, 1 the fw range and 2 the ggc range. Inside each, index 0 is
		// the minimum, 1 the standard and 2 the maximum. Only weeks 13 to 40 fill these lists, so
		// the get(0) to get(2) calls below require yunzhou in that range.
		ArrayList<ArrayList<Double>> valueList = getYunzhouValue(yunzhou,sdj,fw,ggc);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Bar width is the screen width in pixels less 60. The same width is used for all three
		// bars.
		sdj_seekbar.setViewWidth(dm.widthPixels - 60);
		sdj_seekbar.setMaxValue(valueList.get(0).get(2));
		sdj_seekbar.setMinValue(valueList.get(0).get(0));
		sdj_seekbar.setStandValue(valueList.get(0).get(1));
		sdj_seekbar.setValue(sdj);
		// Both bounds are inclusive for "normal". Week 20 gives sdj bounds 4.30 and 5.46, so sdj
		// 5.50 shows "高于" (above), 4.20 shows "低于" (below), and exactly 4.30 or 5.46 shows "正常"
		// (normal).
		if(sdj>valueList.get(0).get(2)){
			sdj_value.setText("高于");
		}else if(sdj<valueList.get(0).get(0)){
			sdj_value.setText("低于");
		}else{
			sdj_value.setText("正常");
		}
		
		// Same steps as for sdj, using the fw range at index 1.
		fw_seekbar.setViewWidth(dm.widthPixels - 60);
		fw_seekbar.setMaxValue(valueList.get(1).get(2));
		fw_seekbar.setMinValue(valueList.get(1).get(0));
		fw_seekbar.setStandValue(valueList.get(1).get(1));
		fw_seekbar.setValue(fw);
		// A value above the index-2 maximum is "above", one below the index-0 minimum is "below",
		// and anything in between, bounds included, is "normal".
		if(fw>valueList.get(1).get(2)){
			fw_value.setText("高于");
		}else if(fw<valueList.get(1).get(0)){
			fw_value.setText("低于");
		}else{
			fw_value.setText("正常");
		}
		
		// Same steps again for ggc, using the range at index 2.
		ggc_seekbar.setViewWidth(dm.widthPixels - 60);
		ggc_seekbar.setMaxValue(valueList.get(2).get(2));
		ggc_seekbar.setMinValue(valueList.get(2).get(0));
		ggc_seekbar.setStandValue(valueList.get(2).get(1));
		ggc_seekbar.setValue(ggc);
		// For week 13 the ggc bounds are 0.86 and 1.48, so ggc 1.50 reads "高于" and 1.00 reads
		// "正常".
		if(ggc>valueList.get(2).get(2)){
			ggc_value.setText("高于");
		}else if(ggc<valueList.get(2).get(0)){
			ggc_value.setText("低于");
		}else{
			ggc_value.setText("正常");
		}
	}
	// For the given week, each list holds the minimum, standard and maximum reference value, followed by the measured value
	public ArrayList<ArrayList<Double>> getYunzhouValue(int yunzhou,double sdj,double fw,double ggc){
		// The outer list always gets exactly three inner lists, in the order d1 (sdj), d2 (fw), d3
		// (ggc), whatever the week.
		ArrayList<ArrayList<Double>> valueList = new ArrayList<ArrayList<Double>>();
		ArrayList<Double> d1 = new ArrayList<Double>();
		ArrayList<Double> d2 = new ArrayList<Double>();
		ArrayList<Double> d3 = new ArrayList<Double>();
		// Each case from 13 to 40 fills all three lists with four values. The passed-in
		// measurement goes last, at index 3, after the week's fixed bounds.
		switch (yunzhou) {
		case 13:
			// For week 13 the sdj standard 2.52 sits midway between 2.27 and 2.77. The table
			// itself does not enforce this, so the standard is set explicitly rather than
			// computed.
			d1.add(2.27);
			d1.add(2.52);
			d1.add(2.77); 
			d1.add(sdj);
			
			d2.add(5.25);
			d2.add(6.90);
			d2.add(8.55);
			d2.add(fw);
			
			d3.add(0.86);
			d3.add(1.17);
			d3.add(1.48);
			d3.add(ggc);
			break;
		case 14:
			d1.add(2.26);
			d1.add(2.83);
			d1.add(3.40);
			d1.add(sdj);
			
			d2.add(5.95);
			d2.add(7.77);
			d2.add(9.59);
			d2.add(fw);
			
			d3.add(0.90);
			d3.add(1.38);
			d3.add(1.86);
			d3.add(ggc);
			break;
		case 15:
			d1.add(2.72);
			d1.add(3.23);
			d1.add(3.74);
			d1.add(sdj);
			
			d2.add(7.57);
			d2.add(9.13);
			d2.add(10.69);
			d2.add(fw);
			
			d3.add(1.16);
			d3.add(1.74);
			d3.add(2.32);
			d3.add(ggc);
			break;
		case 16:
			d1.add(3.04);
			d1.add(3.62);
			d1.add(4.20);
			d1.add(sdj);
						
			d2.add(8.40);
			d2.add(10.32);
			d2.add(12.24);
			d2.add(fw);
						
			d3.add(1.59);
			d3.add(2.10);
			d3.add(2.61);
			d3.add(ggc);
			break;
		case 17:
			d1.add(3.53);
			d1.add(3.97);
			d1.add(4.41);
			d1.add(sdj);
						
			d2.add(9.87);
			d2.add(11.49);
			d2.add(13.11);
			d2.add(fw);
						
			d3.add(2.08);
			d3.add(2.52);
			d3.add(2.96);
			d3.add(ggc);
			break;
		case 18:
			d1.add(3.72);
			d1.add(4.25);
			d1.add(4.78);
			d1.add(sdj);
						
			d2.add(10.52);
			d2.add(12.41);
			d2.add(14.30);
			d2.add(fw);
						
			d3.add(2.25);
			d3.add(2.71);
			d3.add(3.17);
			d3.add(ggc);
			break;
		case 19:
			d1.add(3.99);
			d1.add(4.52);
			d1.add(5.05);
			d1.add(sdj);
						
			d2.add(11.29);
			d2.add(13.59);
			d2.add(15.89);
			d2.add(fw);
						
			d3.add(2.53);
			d3.add(3.03);
			d3.add(3.53);
			d3.add(ggc);
			break;
		case 20:
			d1.add(4.30);
			d1.add(4.88);
			d1.add(5.46);
			d1.add(sdj);
						
			d2.add(12.91);
			d2.add(14.80);
			d2.add(16.69);
			d2.add(fw);
						
			d3.add(2.88);
			d3.add(3.35);
			d3.add(3.82);
			d3.add(ggc);
			break;
		case 21:
			d1.add(4.80);
			d1.add(5.22);
			d1.add(5.64);
			d1.add(sdj);
						
			d2.add(13.78);
			d2.add(15.62);
			d2.add(17.46);
			d2.add(fw);
						
			d3.add(3.24);
			d3.add(3.64);
			d3.add(4.04);
			d3.add(ggc);
			break;
		case 22:
			d1.add(4.88);
			d1.add(5.45);
			d1.add(6.02);
			d1.add(sdj);
						
			d2.add(14.47);
			d2.add(16.70);
			d2.add(18.93);
			d2.add(fw);
						
			d3.add(3.35);
			d3.add(3.82);
			d3.add(4.29);
			d3.add(ggc);
			break;
		case 23:
			d1.add(5.36);
			d1.add(5.80);
			d1.add(6.24);
			d1.add(sdj);
						
			d2.add(16.05);
			d2.add(17.90);
			d2.add(19.75);
			d2.add(fw);
						
			d3.add(3.80);
			d3.add(4.21);
			d3.add(4.62);
			d3.add(ggc);
			break;
		case 24:
			d1.add(5.55);
			d1.add(6.05);
			d1.add(6.55);
			d1.add(sdj);
						
			d2.add(16.51);
			d2.add(18.74);
			d2.add(20.97);
			d2.add(fw);
						
			d3.add(3.85);
			d3.add(4.36);
			d3.add(4.87);
			d3.add(ggc);
			break;
		case 25:
			d1.add(5.69);
			d1.add(6.39);
			d1.add(7.09);
			d1.add(sdj);
						
			d2.add(17.44);
			d2.add(19.64);
			d2.add(21.84);
			d2.add(fw);
						
			d3.add(4.23);
			d3.add(4.65);
			d3.add(5.07);
			d3.add(ggc);
			break;
		case 26:
			d1.add(6.07);
			d1.add(6.68);
			d1.add(7.29);
			d1.add(sdj);
						
			d2.add(19.32);
			d2.add(21.62);
			d2.add(23.92);
			d2.add(fw);
						
			d3.add(4.46);
			d3.add(4.87);
			d3.add(5.28);
			d3.add(ggc);
			break;
		case 27:
			d1.add(6.41);
			d1.add(6.98);
			d1.add(7.55);
			d1.add(sdj);
						
			d2.add(19.69);
			d2.add(21.81);
			d2.add(23.93);
			d2.add(fw);
						
			d3.add(4.69);
			d3.add(5.10);
			d3.add(5.51);
			d3.add(ggc);
			break;
		case 28:
			d1.add(6.59);
			d1.add(7.24);
			d1.add(7.89);
			d1.add(sdj);
						
			d2.add(20.45);
			d2.add(22.86);
			d2.add(25.27);
			d2.add(fw);
						
			d3.add(4.80);
			d3.add(5.35);
			d3.add(5.90);
			d3.add(ggc);
			break;
		case 29:
			d1.add(6.85);
			d1.add(7.50);
			d1.add(8.15);
			d1.add(sdj);
						
			d2.add(22.21);
			d2.add(23.71);
			d2.add(25.21);
			d2.add(fw);
						
			d3.add(5.17);
			d3.add(5.65);
			d3.add(6.05);
			d3.add(ggc);
			break;
		case 30:
			d1.add(7.21);
			d1.add(7.83);
			d1.add(8.45);
			d1.add(sdj);
						
			d2.add(23.85);
			d2.add(25.88);
			d2.add(27.91);
			d2.add(fw);
						
			d3.add(5.30);
			d3.add(5.77);
			d3.add(6.24);
			d3.add(ggc);
			break;
		case 31:
			d1.add(7.46);
			d1.add(8.06);
			d1.add(8.66);
			d1.add(sdj);
						
			d2.add(25.46);
			d2.add(27.78);
			d2.add(30.10);
			d2.add(fw);
						
			d3.add(5.65);
			d3.add(6.03);
			d3.add(6.41);
			d3.add(ggc);
			break;
		case 32:
			d1.add(7.52);
			d1.add(8.17);
			d1.add(8.82);
			d1.add(sdj);
						
			d2.add(25.87);
			d2.add(28.20);
			d2.add(30.53);
			d2.add(fw);
						
			d3.add(5.94);
			d3.add(6.43);
			d3.add(6.92);
			d3.add(ggc);
			break;
		case 33:
			d1.add(8.03);
			d1.add(8.50);
			d1.add(8.97);
			d1.add(sdj);
						
			d2.add(26.48);
			d2.add(28.78);
			d2.add(31.08);
			d2.add(fw);
						
			d3.add(6.06);
			d3.add(6.52);
			d3.add(6.98);
			d3.add(ggc);
			break;
		case 34:
			d1.add(7.98);
			d1.add(8.61);
			d1.add(9.24);
			d1.add(sdj);
						
			d2.add(27.44);
			d2.add(29.99);
			d2.add(32.54);
			d2.add(fw);
						
			d3.add(6.19);
			d3.add(6.62);
			d3.add(7.05);
			d3.add(ggc);
			break;
		case 35:
			d1.add(8.15);
			d1.add(8.70);
			d1.add(9.25);
			d1.add(sdj);
						
			d2.add(27.86);
			d2.add(30.74);
			d2.add(33.62);
			d2.add(fw);
						
			d3.add(6.26);
			d3.add(6.71);
			d3.add(7.16);
			d3.add(ggc);
			break;
		case 36:
			d1.add(8.24);
			d1.add(8.81);
			d1.add(9.38);
			d1.add(sdj);
						
			d2.add(28.61);
			d2.add(31.44);
			d2.add(34.27);
			d2.add(fw);
						
			d3.add(6.48);
			d3.add(6.95);
			d3.add(7.42);
			d3.add(ggc);
			break;
		case 37:
			d1.add(8.37);
			d1.add(9.00);
			d1.add(9.63);
			d1.add(sdj);
						
			d2.add(29.58);
			d2.add(32.41);
			d2.add(35.24);
			d2.add(fw);
						
			d3.add(6.58);
			d3.add(7.10);
			d3.add(7.62);
			d3.add(ggc);
			break;
		case 38:
			d1.add(8.49);
			d1.add(9.08);
			d1.add(9.67);
			d1.add(sdj);
						
			d2.add(29.80);
			d2.add(32.63);
			d2.add(35.43);
			d2.add(fw);
						
			d3.add(6.77);
			d3.add(7.20);
			d3.add(7.63);
			d3.add(ggc);
			break;
		case 39:
			d1.add(8.62);
			d1.add(9.21);
			d1.add(9.80);
			d1.add(sdj);
						
			d2.add(30.22);
			d2.add(33.34);
			d2.add(36.46);
			d2.add(fw);
						
			d3.add(6.81);
			d3.add(7.34);
			d3.add(7.87);
			d3.add(ggc);
			break;
		// Week 40 is the last week in the table, and any later week falls to default.
		case 40:
			d1.add(8.78);
			d1.add(9.28);
			d1.add(9.78);
			d1.add(sdj);
						
			d2.add(31.70);
			d2.add(34.49);
			d2.add(37.28);
			d2.add(fw);
						
			d3.add(6.87);
			d3.add(7.40);
			d3.add(7.93);
			d3.add(ggc);
			break;
		// Weeks outside 13 to 40 add nothing, so the three inner lists stay empty while the outer
		// list still holds three entries.
		default:
			break;
		}
		// The lists are appended after the switch so that every path, the default one included,
		// returns the same three-slot shape.
		valueList.add(d1);
		valueList.add(d2);
		valueList.add(d3);
		return valueList;
	}
}

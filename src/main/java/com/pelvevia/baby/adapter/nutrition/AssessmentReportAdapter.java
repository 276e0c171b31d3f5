/*
 * Fills the rows of a nutrition assessment report from a `JSONArray` of objects with the keys
 * `name`, `curvalue`, `standvalue`, `unit`, `imgurl` and `flag`. `getView` parses both values to
 * ints and then picks the visible parts of the row: either a green "达标" badge, or a "不足"/"超出"
 * label with the difference, or a pink "不达标" badge, plus one of two read-only `ProgressSeekBar`s.
 * Rows before position 4 show the numeric ideal intake and the difference label; later rows show
 * only the unit and use the pink badge. A `flag` of "1" forces the passing look whatever the
 * numbers. The `Handler`, the timer in `start` and `ProgressRunables` can animate a bar's progress
 * step by step.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.customview.ProgressSeekBar;
import com.pelvevia.baby.util.YzLog;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentReportAdapter extends BaseAdapter{

	private Context context;
	private JSONArray list;
	private FinalBitmap fb;
	
	public AssessmentReportAdapter (Context context , JSONArray list){
		this.context  = context;
		this.list = list;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// `list` must be non-null, because the count comes straight from its length.
		return list.length();
	}

	@Override
	public Object getItem(int position) {
		// `optJSONObject` returns null, not an exception, for an index out of range or an entry
		// that is not an object.
		return list.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * `setBackground(Drawable)` below needs API level 16, which is what the lint suppression
	 * covers.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_assessment_report_item, null);
			holder.ivMaterial = (ImageView) convertView.findViewById(R.id.iv_assess_report_material);
			holder.tvMaterialName =(TextView) convertView.findViewById(R.id.tv_assess_report_material);
			holder.tvIntake = (TextView) convertView.findViewById(R.id.tv_assess_report_intake);
			holder.tvStandard = (TextView) convertView.findViewById(R.id.tv_assess_report_standard);
			holder.linearNoStandard = (LinearLayout) convertView.findViewById(R.id.linear_assess_report_nostandard);
			holder.tvNoStandard = (TextView) convertView.findViewById(R.id.tv_assess_report_nostandard);
			holder.tvNoStandardCount = (TextView) convertView.findViewById(R.id.tv_assess_report_nostandard_count);
			holder.seekBar = (ProgressSeekBar) convertView.findViewById(R.id.progressSeekBar1);
			holder.seekBarNoStandard =(ProgressSeekBar) convertView.findViewById(R.id.progressSeekBar_pink);
			// Styling and listeners are set only when a row is inflated; recycled rows keep them
			// through the `ViewHolder` stored in the tag.
			initSeekbar(holder);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			holder.seekBar.setPosition(position);
			holder.seekBarNoStandard.setPosition(position);
			// A missing key makes `getString` throw `JSONException`, which skips the rest of this
			// row's binding and leaves earlier values on a recycled row.
			JSONObject modelNutrition = list.getJSONObject(position);
			holder.tvMaterialName.setText(modelNutrition.getString("name"));
			YzLog.e("aa-- standValue11", modelNutrition.getString("standvalue")+"  "+modelNutrition.getString("curvalue"));
			int curValue;
			try {
				// The value is parsed as a float and cast, which drops the fraction: "12.8"
				// becomes 12. Text that is not a number gives 0.
				curValue = (int) Float.valueOf(modelNutrition.getString("curvalue")).floatValue();
			} catch (NumberFormatException e) {
				curValue=0;
				e.printStackTrace();
			}
				int standValue;
			try {
				// Unparsable text for the standard falls back to 100.
				standValue = (int) Float.valueOf(modelNutrition.getString("standvalue")).floatValue();
			} catch (NumberFormatException e) {
				standValue=100;
				e.printStackTrace();
			}
			
			holder.seekBar.setProgress(curValue);
			fb.display(holder.ivMaterial, modelNutrition.getString("imgurl"));
			holder.seekBar.setEnabled(false);
			holder.seekBarNoStandard.setEnabled(false);
			holder.seekBar.setBitmap(R.drawable.bg_pop_standard);
			holder.seekBarNoStandard.setBitmap(R.drawable.bg_pop_nostandard);
				YzLog.e("aa-- standValue",standValue+"  "+curValue);
			String flag;
			try {
				// A missing flag becomes "0", which takes the unflagged branch.
				flag=modelNutrition.getString("flag");
			}catch (Exception e) {
				flag="0";
				e.printStackTrace();
			}
			// Rows 0 to 3 show the standard value itself next to "理想摄入量", the ideal intake.
			if (position<4) {
				holder.tvIntake.setText("理想摄入量 "+modelNutrition.getString("standvalue") + modelNutrition.getString("unit"));
				if (flag.equals("1")) {
					holder.tvStandard.setText("达标");
					holder.tvStandard.setTextColor(context.getResources().getColor(R.color.progress_green));
					holder.tvStandard.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_green));
					holder.tvStandard.setVisibility(View.VISIBLE);
					holder.linearNoStandard.setVisibility(View.GONE);
					holder.seekBar.setVisibility(View.VISIBLE);
					holder.seekBarNoStandard.setVisibility(View.GONE);
					// The max is the larger of the two values, so the bar is full when intake
					// meets or exceeds the standard: standard 100 and current 80 give 80 of 100,
					// while standard 80 and current 100 give 100 of 100.
					if ( standValue>curValue) {
						holder.seekBar.setMax(standValue);
						holder.seekBar.setProgress(curValue);
					}else if ( standValue<curValue) {
						holder.seekBar.setMax(curValue);
						holder.seekBar.setProgress(curValue);
					}else {
						holder.seekBar.setMax(standValue);
						holder.seekBar.setProgress(curValue);
					}
				}else {
					// A shortfall switches to the pink bar and a "不足" label with the gap: standard
					// 100 and current 60 show 40, with the bar at 60 of 100.
					if(standValue>curValue){
						holder.tvNoStandard.setText("不足");
						holder.tvNoStandardCount.setText(String.valueOf(standValue-curValue));
						holder.tvStandard.setVisibility(View.GONE);
						holder.linearNoStandard.setVisibility(View.VISIBLE);
						holder.seekBar.setVisibility(View.GONE);
						holder.seekBarNoStandard.setVisibility(View.VISIBLE);
						holder.seekBarNoStandard.setMax(standValue);
						holder.seekBarNoStandard.setProgress(curValue);
					}else
						if (standValue<curValue) {
							YzLog.e("aa-- chaochu standValue",standValue+"  "+curValue);
							holder.tvNoStandard.setText("超出");
							holder.tvNoStandardCount.setText(String.valueOf(curValue-standValue));
							holder.tvStandard.setVisibility(View.GONE);
							holder.linearNoStandard.setVisibility(View.VISIBLE);
							holder.seekBar.setVisibility(View.GONE);
							holder.seekBarNoStandard.setVisibility(View.VISIBLE);
							holder.seekBarNoStandard.setMax(curValue);
							holder.seekBarNoStandard.setProgress(curValue);
					}else
						if (standValue==curValue) {
							holder.tvStandard.setText("达标");
							holder.tvStandard.setTextColor(context.getResources().getColor(R.color.progress_green));
							holder.tvStandard.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_green));
							holder.tvStandard.setVisibility(View.VISIBLE);
							holder.linearNoStandard.setVisibility(View.GONE);
							holder.seekBar.setVisibility(View.VISIBLE);
							holder.seekBarNoStandard.setVisibility(View.GONE);
							
							holder.seekBar.setMax(standValue);
							holder.seekBar.setProgress(curValue);
					}
				}
			}else{
				// Rows from position 4 on show only the unit after the label, not the standard
				// value.
				holder.tvIntake.setText("理想摄入量  "+modelNutrition.getString("unit"));
				YzLog.e("aa_百分比", modelNutrition.getString("standvalue")+"  "+modelNutrition.getString("unit"));
				if (flag.equals("1")) {
					holder.tvStandard.setText("达标");
					holder.tvStandard.setTextColor(context.getResources().getColor(R.color.progress_green));
					holder.tvStandard.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_green));
					holder.tvStandard.setVisibility(View.VISIBLE);
					holder.linearNoStandard.setVisibility(View.GONE);
					holder.seekBar.setVisibility(View.VISIBLE);
					holder.seekBarNoStandard.setVisibility(View.GONE);
					if ( standValue>curValue) {
						holder.seekBar.setMax(standValue);
						holder.seekBar.setProgress(curValue);
					}else if ( standValue<curValue) {
						holder.seekBar.setMax(curValue);
						holder.seekBar.setProgress(curValue);
					}else {
						holder.seekBar.setMax(standValue);
						holder.seekBar.setProgress(curValue);
					}
				}else {
					if (standValue==curValue) {
						holder.tvStandard.setText("达标");
						holder.tvStandard.setTextColor(context.getResources().getColor(R.color.progress_green));
						holder.tvStandard.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_green));
						holder.tvStandard.setVisibility(View.VISIBLE);
						holder.linearNoStandard.setVisibility(View.GONE);
						holder.seekBar.setVisibility(View.VISIBLE);
						holder.seekBarNoStandard.setVisibility(View.GONE);
						
						holder.seekBar.setMax(standValue);
						holder.seekBar.setProgress(curValue);
					}else{
						holder.tvStandard.setText("不达标");
						holder.tvStandard.setTextColor(Color.WHITE);
						holder.tvStandard.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_pink));
						holder.tvStandard.setVisibility(View.VISIBLE);
						holder.linearNoStandard.setVisibility(View.GONE);
						if (standValue<curValue) {
							holder.seekBarNoStandard.setMax(curValue);
							holder.seekBarNoStandard.setProgress(curValue);
						}else{
							holder.seekBarNoStandard.setMax(standValue);
							holder.seekBarNoStandard.setProgress(curValue);
						}
						holder.seekBar.setVisibility(View.GONE);
						holder.seekBarNoStandard.setVisibility(View.VISIBLE);
							
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Gives both bars the same text size, colour, padding and change listener, so only the bitmap
	 * and visibility set in `getView` tell them apart.
	 */
	private void initSeekbar(ViewHolder holder) {
		holder.seekBar.setTextSize(30);
		holder.seekBar.setTextColor(Color.WHITE);
		holder.seekBar.setMyPadding(0, 5, 0, 0);
		holder.seekBar.setImagePadding(0, 1);
		holder.seekBar.setTextPadding(0, 0);
		holder.seekBar.setOnSeekBarChangeListener(new onSeekBarChangeListener ());
		
		holder.seekBarNoStandard.setTextSize(30);
		holder.seekBarNoStandard.setTextColor(Color.WHITE);
		holder.seekBarNoStandard.setMyPadding(0, 5, 0, 0);
		holder.seekBarNoStandard.setImagePadding(0, 1);
		holder.seekBarNoStandard.setTextPadding(0, 0);
		holder.seekBarNoStandard.setOnSeekBarChangeListener(new onSeekBarChangeListener ());
	}
	
	private void start(final ViewHolder holder){
		// The task runs on the `Timer`'s own background thread, not the UI thread. It adds 5 to
		// the normal bar's progress each time.
		TimerTask tt= new TimerTask(){	        
			@Override
			public void run() {
				holder.seekBar.setProgress(holder.seekBar.getProgress()+5);
			}
			
		};
		Timer timer = new Timer();
		// The first run comes after 1000 ms, and later runs every 2000 ms.
		timer.schedule(tt, 1000, 2000);
	}
	
	// Message 0 animates the seek bar in obj up to arg1, one step every 200 ms
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				final Message msgs=msg;
				// The counting loop runs on a new thread, so its 200 ms sleeps do not block the
				// handler's thread. Each step is posted back through `handler.post`, so
				// `setProgress` runs on the looper the handler was created on. An `arg1` of 50
				// takes 50 steps, about 10 seconds.
				new Thread(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < msgs.arg1; i++) {
						// A fresh final copy per iteration lets each posted runnable set its own
						// value; the values run from 1 to `arg1`.
						final int  count =i+1;
						handler.post(new Runnable() {
							@Override
							public void run() {
									((ProgressSeekBar)msgs.obj).setProgress(count);
							}
						});
						try {
							Thread.sleep(200);
						} catch (Exception e) {
							e.printStackTrace();
						}
						}
						
					}
				}).start();
				break;

			default:
				break;
			}
			
		}
	};
	
	/**
	 * Sends message 0 to the handler. An empty message carries an `arg1` of 0 and no `obj`.
	 */
	class ProgressRunables implements  Runnable{

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}	
  }
	
	
	/**
	 * `onProgressChanged` fires for progress set from code as well as by touch, so every
	 * `setProgress` in `getView` calls `setIshide(true)` on that bar.
	 */
	private class onSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			((ProgressSeekBar)seekBar).setIshide(true);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
	}
	
	/**
	 * Holds the row's views, found once per inflation and kept in the row's tag.
	 */
	private class ViewHolder {
		ImageView ivMaterial;
		TextView tvMaterialName;
		TextView tvStandard;
		TextView tvIntake;
		LinearLayout linearNoStandard;
		TextView tvNoStandard;
		TextView tvNoStandardCount; 
		ProgressSeekBar seekBar;
		ProgressSeekBar seekBarNoStandard;
	}

}

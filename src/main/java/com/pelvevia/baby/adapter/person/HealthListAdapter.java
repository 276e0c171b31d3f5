/*
 * Renders health record rows from ModelHealthItem entries, and each entry's clickType decides how
 * its value is shown and edited. Types 1–5 and 7 show the value as text and make the whole row
 * clickable, and a click launches an editor activity. Types 1–3, 4 and 5 use request codes 101,
 * 104 and 105, so their results return to the hosting Activity's onActivityResult, while type 7
 * starts without a result. Type 6 shows an inline EditText and passes it to the SoftItemClick
 * callback on every bind. The row's position travels through relativeItem's tag, and the click
 * handler reads it back from there.
 */
package com.pelvevia.baby.adapter.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.person.HealthDialogActivity;
import com.pelvevia.baby.activity.person.HealthEditActivity;
import com.pelvevia.baby.activity.person.HealthEditTextActivity;
import com.pelvevia.baby.activity.person.HealthSChooseActivity;
import com.pelvevia.baby.model.ModelHealthItem;
import com.faradaj.blurbehind.BlurBehind;
import com.faradaj.blurbehind.OnBlurCompleteListener;

import java.util.ArrayList;

public class HealthListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<ModelHealthItem> mList;
	/**
	 * Called from getView for every bind of a type 6 row, so the same row can trigger it many
	 * times as the list scrolls.
	 */
	private SoftItemClick itemClick;
	
	public interface SoftItemClick {
		public void onItemClick(int position,EditText editText);
	}
	
	public HealthListAdapter(Context context,ArrayList<ModelHealthItem> mList,SoftItemClick softItemClick) {
		this.context = context;
		this.mList = mList;
		this.itemClick = softItemClick;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		if(convertView==null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_health_list_item, null);
			
			holder.tvText = (TextView) convertView.findViewById(R.id.tv_health_list_text);
			holder.tvValue = (TextView) convertView.findViewById(R.id.tv_health_list_value);
			holder.editNumber = (EditText) convertView.findViewById(R.id.ev_health_list_value_number);
			holder.vLineKuan = convertView.findViewById(R.id.v_heath_line_kuan);
			holder.vLine = convertView.findViewById(R.id.v_heath_line);
			holder.relativeItem = (RelativeLayout) convertView.findViewById(R.id.relative_health_item);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_health_list_arrow);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		//取得当前的值
		ModelHealthItem jsonObject = mList.get(position);
		// clickType, value, isHasLine and isShowText are compared with equals, so each must be
		// non-null or getView throws NullPointerException.
		final String text = jsonObject.getText();
		final String key = jsonObject.getKey();
		final String value = jsonObject.getValue();
		final String unit = jsonObject.getUnit();
		final String clickType = jsonObject.getClickType();
		final String min = jsonObject.getMin();
		final String max = jsonObject.getMax();
		final String textValue = jsonObject.getTextValue();
		String isShowText = jsonObject.getIsShowText();
		String isHasLine = jsonObject.getIsHasLine();
		String defaultValue = jsonObject.getDefaultValue();
		
		holder.tvText.setText(text);
		
		//是否有横线
		if(isHasLine.equals("1")) {
			holder.vLineKuan.setVisibility(View.GONE);
			holder.vLine.setVisibility(View.GONE);
		} else {
			holder.vLineKuan.setVisibility(View.VISIBLE);
			holder.vLine.setVisibility(View.VISIBLE);
		}
		
		//箭头图标是否显示
		if(clickType.equals("4") || clickType.equals("7")) {
			holder.ivArrow.setVisibility(View.VISIBLE);
		} else {
			holder.ivArrow.setVisibility(View.INVISIBLE);
		}
		
		//点击事件
		OnClickListener relativeOnClick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the position from the row's tag set in getView, which shadows the outer
				// parameter. Integer.valueOf parses the tag's text form.
				final int position = Integer.valueOf(v.getTag().toString());
				
				// Types 1–3 open the wheel chooser. It receives the current value, unit, the min
				// and max bounds, and the entry's textValue.
				if(clickType.equals("1") || clickType.equals("2") || clickType.equals("3")){
					//如果是1,2,3就进入滚轮选择syle=1,2,3
					Intent intent=new Intent(context,HealthSChooseActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("key", key);
					intent.putExtra("clickType", clickType);
					intent.putExtra("currentValue", value);
					intent.putExtra("unit", unit);
					intent.putExtra("min", min);
					intent.putExtra("max", max);
					intent.putExtra("text", textValue);
					((Activity)context).startActivityForResult(intent, 101);
					
				}else if(clickType.equals("4")){
					// The dialog opens only after BlurBehind reports completion, and slides in
					// from the bottom.
					BlurBehind.getInstance().execute((Activity) context, new OnBlurCompleteListener() {
						@Override
						public void onBlurComplete() {
							Intent intent = new Intent(context,HealthDialogActivity.class);
							intent.putExtra("position", position);
							intent.putExtra("title", text);
							intent.putExtra("key", key);
							intent.putExtra("clickType", clickType);
							intent.putExtra("currentValue", value);
							((Activity) context).startActivityForResult(intent,104);
							((Activity) context).overridePendingTransition(R.anim.push_bottom_in,0);
						}
					});
				}else if(clickType.equals("5")){
					//如果是5就进入文字编辑
					Intent intentTiaozhuan=new Intent(context,HealthEditTextActivity.class);
					intentTiaozhuan.putExtra("type", "healthRecord");
					intentTiaozhuan.putExtra("position",position);
					intentTiaozhuan.putExtra("title", text);
					intentTiaozhuan.putExtra("key", key);
					intentTiaozhuan.putExtra("value", value);					
					((Activity) context).startActivityForResult(intentTiaozhuan, 105);
				
				}else if(clickType.equals("7")){
					//如果是7就进入编辑页面
					Intent intentTiaozhuan=new Intent(context,HealthEditActivity.class);
					intentTiaozhuan.putExtra("title", text);
					intentTiaozhuan.putExtra("key", key);
					context.startActivity(intentTiaozhuan);
					
				}
				
				
			}
		};
		
		// An empty value shows defaultValue; otherwise the value and unit are joined with no
		// space, so "65" and "kg" show as "65kg". Types not listed here and not 6 leave the row's
		// text, listener and enabled state as a recycled view had them.
		if(clickType.equals("1") || clickType.equals("2") || clickType.equals("3")
				|| clickType.equals("4") || clickType.equals("5")
				|| clickType.equals("7")) {
			if(value.equals("")) {
				holder.tvValue.setText(defaultValue);
			} else {
				holder.tvValue.setText(value+""+unit);
			}
			
			// "0" disables the row and grays its text. A disabled view does not perform clicks, so
			// relativeOnClick does not fire.
			if(isShowText.equals("0")) {
				holder.relativeItem.setEnabled(false);
				holder.tvText.setTextColor(context.getResources().getColor(R.color.jz_text_gray));
				holder.tvValue.setTextColor(context.getResources().getColor(R.color.jz_text_gray));
				holder.editNumber.setTextColor(context.getResources().getColor(R.color.jz_text_gray));
			} else {
				holder.relativeItem.setEnabled(true);
				holder.tvText.setTextColor(context.getResources().getColor(R.color.title_color));
				holder.tvValue.setTextColor(context.getResources().getColor(R.color.title_color));
				holder.editNumber.setTextColor(context.getResources().getColor(R.color.title_color));
			}
			
			//设置点击事件
			holder.editNumber.setVisibility(View.GONE);
			holder.tvValue.setVisibility(View.VISIBLE);
			// Stores the position that relativeOnClick reads back when the row is tapped.
			holder.relativeItem.setTag(position);
			holder.relativeItem.setOnClickListener(relativeOnClick);
		} else if(clickType.equals("6")) {
			// The text is cleared before the hint is set, because a recycled EditText may still
			// hold another row's input and the hint shows only while the text is empty.
			if(value.equals("")) {
				holder.editNumber.setText("");
				holder.editNumber.setHint(defaultValue);
			} else {
				holder.editNumber.setText(value+""+unit);
			}
			
			if(isShowText.equals("0")) {
				holder.tvText.setTextColor(context.getResources().getColor(R.color.jz_text_gray));
				holder.tvValue.setTextColor(context.getResources().getColor(R.color.jz_text_gray));
				holder.editNumber.setTextColor(context.getResources().getColor(R.color.jz_text_gray));
			} else {
				holder.tvText.setTextColor(context.getResources().getColor(R.color.title_color));
				holder.tvValue.setTextColor(context.getResources().getColor(R.color.title_color));
				holder.editNumber.setTextColor(context.getResources().getColor(R.color.title_color));
			}
			
			//不可点击，显示输入框
			holder.relativeItem.setEnabled(false);
			holder.editNumber.setVisibility(View.VISIBLE);
			holder.tvValue.setVisibility(View.GONE);
			//键盘的自定义
			itemClick.onItemClick(position, holder.editNumber);
		}
		
		
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		TextView tvText;
		TextView tvValue;
		ImageView ivArrow;
		EditText editNumber;
		RelativeLayout relativeItem;
		View vLineKuan;
		View vLine;
	}

}

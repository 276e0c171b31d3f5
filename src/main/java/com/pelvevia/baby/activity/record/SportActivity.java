/*
 * Lists sport records of the type given by the "typeid" extra and lets the user delete rows by
 * swiping or add one in SportEditActivity. mList is shared with SportListAdapter: onResume clears
 * it and calls requestSportData, which POSTs through FinalHttp and refills it from the response's
 * "list" array. deleteData posts a row's dataid and removes that row locally only after the server
 * reports success. Because reloading happens in onResume, returning from SportEditActivity always
 * refetches the full list, and visibility toggles between the list and the no-data layout
 * according to whether mList is empty.
 */
package com.pelvevia.baby.activity.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.record.SportListAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.fragment.RecordDialogActivity;
import com.pelvevia.baby.model.MonitorData;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 记录  运动 页面
 *  
 */
public class SportActivity extends BaseActivity implements View.OnClickListener{

	/** 上下文 */
	private Context context;
	/** 滑动listview */
	private SwipeMenuListView listView;
	/**数据适配器*/
	private SportListAdapter adapter;
	/*没有数据时显示布局*/
	private RelativeLayout relativeNo;
	/** 数据 */
	private ArrayList<MonitorData> mList;
	/** 等待框加载 */
	private LoadingDialog dialog;
	
	/**
	 * Read from the intent extras in onCreate and sent as the "type" parameter of every fetch; the
	 * launching intent must carry extras, or getExtras() returns null and onCreate fails.
	 */
	private int typeid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport);
		context = this;
		typeid = this.getIntent().getExtras().getInt("typeid");
		dialog = new LoadingDialog(context, "正在加载...");
		// Shown before the first fetch; requestSportData shows the same dialog again and its
		// callbacks dismiss it.
		dialog.show();
		initView();
	}
	
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton ibBack = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText("运动");
		ibBack.setOnClickListener(this);
		TextView addDataText=(TextView)findViewById(R.id.add_data_text);
		addDataText.setOnClickListener(this);
		
		mList = new ArrayList<MonitorData>();
		listView = (SwipeMenuListView) findViewById(R.id.lv_sport);
		// A transparent selector removes the default press highlight on rows.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new SportListAdapter(context, mList);
		listView.setAdapter(adapter);

		relativeNo = (RelativeLayout)findViewById(R.id.nodatalayout);
		
		 // The menu has a single "删除" item, so index 0 in the click listener is always delete.
		 SwipeMenuCreator creator = new SwipeMenuCreator() {

	            @Override
	            public void create(SwipeMenu menu) {
	                // create "open" item
	                SwipeMenuItem openItem = new SwipeMenuItem(
	                        getApplicationContext());
	                // set item background
	                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
	                        0x3F, 0x25)));
	                // set item width
	                openItem.setWidth(dp2px(90));
	                // set item title
	                openItem.setTitle("删除");
	                // set item title fontsize
	                openItem.setTitleSize(18);
	                // set item title font color
	                openItem.setTitleColor(Color.WHITE);
	                // add to menu
	                menu.addMenuItem(openItem);
	            }
	        };

	        listView.setMenuCreator(creator);
	        
	        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
	            @Override
	            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
	                switch (index) {
	                case 0:
	                	deleteData(position);
	                    break;
	                }
	                return false;
	            }
	        });

	        
	}
	
	/**
	 * Converts dp to pixels with the screen density, truncating the result; for example 90 dp at
	 * density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
	
	/**
	 * 删除数据
	 */
	public void deleteData(final int position){
		AbRequestParams params = RequestUtil.getRequestParams(context);
		params.put("type", "111");
		
		// position indexes mList as it is when the menu is tapped, so the dataid sent belongs to
		// the row that was swiped.
		params.put("dataID", mList.get(position).getDataid());
		AbHttpUtil.getInstance(context).post("https://app.records.example/measuredata/deldata", params, new PelveviaRequestListener(context) {
			
			// Each delete request makes its own loading dialog, separate from the activity's fetch
			// dialog; it is shown in onStart and dismissed in onFinish, whatever the outcome.
			LoadingDialog dialog = new LoadingDialog(SportActivity.this.context, "正在删除...");
			
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}
			
			@Override
			protected void onMailvSuccess(JSONObject obj) {
				AbToastUtil.showToast(SportActivity.this.context, "删除成功");
				// The row is removed from mList only after the server confirms, so a failed delete
				// leaves the list unchanged apart from the toast.
				mList.remove(mList.get(position));
				adapter.notifyDataSetChanged();
				// Deleting the last row switches to the no-data layout without refetching.
				if(mList.size()<=0){
					listView.setVisibility(View.GONE);
					relativeNo.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			protected void onMailvFailure(String reason) {
				AbToastUtil.showToast(SportActivity.this.context, reason);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result Activity.RESULT_OK and finishes, the same as the title-bar back
		// button.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent(context,RecordDialogActivity.class);
			setResult(Activity.RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			Intent intent=new Intent(context,RecordDialogActivity.class);
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.add_data_text:
			// Started without a result code; the new record appears because onResume reloads the
			// list when this activity returns to the front.
			Intent giveaddselect=new Intent(context,SportEditActivity.class);
			startActivity(giveaddselect);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing before the fetch keeps repeated resumes from appending the same records twice.
		mList.clear();
		adapter.notifyDataSetChanged();
		requestSportData();
	}
	
	/**
	 * 请求 运动数据
	 */
	private void requestSportData() {
		dialog.show();
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("type", String.valueOf(typeid));
		// sumdate is sent empty with every fetch.
		params.put("sumdate", "");
		YzLog.e("aa--获取运动数据参数", params.getParamString().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.records.example/measuredata/getdata", params,new AjaxCallBack<Object>() {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(Object t) {
						try {
							// The dialog is dismissed first, so it closes even if parsing below
							// throws a JSONException.
							dialog.dismiss();
							YzLog.e("aa获取运动result", t.toString());
							JSONObject jsonObject = new JSONObject(t.toString());
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							// ret "0" is success: each element supplies date, value and dataid
							// strings; a missing key throws and stops parsing, leaving the rows
							// added so far in mList without a notifyDataSetChanged.
							if ("0".equals(ret)) {
								JSONArray list = jsonObject.getJSONArray("list");
								for(int i=0;i<list.length();i++){
									String date = list.getJSONObject(i).getString("date");
									String value = list.getJSONObject(i).getString("value");
									String dataid=list.getJSONObject(i).getString("dataid");
									MonitorData data=new MonitorData();
									data.setDate(date);
									data.setValue(value);
									data.setDataid(dataid);
									mList.add(data);
								}
								adapter.notifyDataSetChanged();
								if(mList.size()>0){
									listView.setVisibility(View.VISIBLE);
									relativeNo.setVisibility(View.GONE);
								}else{
									listView.setVisibility(View.GONE);
									relativeNo.setVisibility(View.VISIBLE);
								}
							} else if ("4".equals(ret)) {
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								Intent in = new Intent(context,LoginActivity.class);
								in.putExtra("exit", "Y");
								startActivity(in);
							} else {
								listView.setVisibility(View.GONE);
								relativeNo.setVisibility(View.VISIBLE);
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						// On network failure only the dialog closes; mList stays empty from
						// onResume and views keep their previous visibility.
						dialog.dismiss();
					}
				});
	}
}

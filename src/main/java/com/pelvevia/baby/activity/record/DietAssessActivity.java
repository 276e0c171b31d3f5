/*
 * Shows a diet score and advice for one diet record, identified by the "insertTime" extra.
 * onCreate sets up the loading dialog and the image display options, binds the views in initView,
 * then calls requestAdvice. requestAdvice posts the record time with the shared request parameters
 * and fills the page from the JSON reply. The reply's "ret" code picks the outcome: "0" renders
 * the score, the numbered advice rows and the picture cards; "4" opens the login screen; any other
 * code only shows the server message. Page-start and page-end analytics calls pair up in onResume
 * and onPause.
 */
package com.pelvevia.baby.activity.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饮食评估页面
 * @FileName:DietAssessActivity.java
 */
@SuppressWarnings("deprecation")
public class DietAssessActivity extends BaseActivity implements View.OnClickListener{
	
	private Context context;
	private LayoutInflater inflater;
	private LoadingDialog dialog;
	/**
	 * Process-wide loader; it is initialised in onCreate before the success callback calls
	 * displayImage on it.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Record time passed in by the caller; it is the only page-specific request parameter.
	 */
	private String insertTime;
	
	private TextView tvScore;
	private TextView tvSuggestTitle;
	private LinearLayout linearSuggest;
	private LinearLayout linearList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet_assess);
		context = this;
		inflater = LayoutInflater.from(context);
		dialog = new LoadingDialog(context, "正在加载...");
		dialog.show();
		insertTime = getIntent().getStringExtra("insertTime");
		
		// Initialised before the first request so the list pictures can load. The loading,
		// empty-URL and failed-URL placeholders all use the same icon, and bitmaps are drawn with
		// corners rounded by 10 pixels.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_icon)
				.showImageForEmptyUri(R.drawable.home_icon)
				.showImageOnFail(R.drawable.home_icon)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
		
		// initView must run first because the request callback writes into the views it looks up.
		initView();
		requestAdvice();
	}
	
	
	/**
	 * 初始化页面
	 */
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText("饮食评估");
		iBtnTitleBarLeft.setOnClickListener(this);
		
		tvScore = (TextView) findViewById(R.id.tv_assess_score);
		tvSuggestTitle = (TextView) findViewById(R.id.tv_suggest_title);
		linearSuggest = (LinearLayout) findViewById(R.id.linear_assess_suggest);
		linearList = (LinearLayout) findViewById(R.id.linear_assess_list);
	}
	
	/**
	 * 获取建议
	 */
	private void requestAdvice() {
		// The dialog stays up until one of the two callbacks dismisses it.
		dialog.show();
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("insertTime", insertTime);
		YzLog.e("aa---添加饮食记录评估参数"," " + params.getParamString().toString());
		
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.nursery.example/sugarmama/foodrecordadvice", params, new AjaxCallBack<Object>() {
			
			@Override
			public void onSuccess(Object t) {
				// Dismissed before parsing, so the dialog closes even when the reply is not valid
				// JSON and the catch block below only prints the error.
				dialog.dismiss();
				YzLog.e("aa---饮食评估", " " + t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					if ("0".equals(ret)) {
						String total = jsonObject.getString("total");
						// Score bands: 0 to 50 is red, 51 to 80 is orange, and everything else is
						// green, including scores above 80 and negative ones. A total of "65"
						// fails the first test and passes the second, so it shows orange.
						if (Integer.valueOf(total) >= 0 && Integer.valueOf(total) <= 50) {
							tvScore.setTextColor(getResources().getColor(R.color.diet_red));
						}else if (Integer.valueOf(total) > 50 && Integer.valueOf(total) <= 80) {
							tvScore.setTextColor(getResources().getColor(R.color.diet_orange));
						}else {
							tvScore.setTextColor(getResources().getColor(R.color.diet_green));
						}
						tvScore.setText(total);
						// The same total is repeated inside the advice heading sentence.
						tvSuggestTitle.setText(new StringBuilder().append("根据您的饮食评分为").append(total).append("!麦绿医生给您建议").toString());
						JSONArray advice = jsonObject.getJSONArray("advice");
						// Each advice entry becomes one inflated row numbered from 1, so index 0
						// shows "1". Rows are appended in reply order and the container is never
						// cleared; this runs only once because requestAdvice is called only from
						// onCreate.
						for (int i = 0; i < advice.length(); i++) {
							String row = advice.getJSONObject(i).getString("row");
							// 填充建议
							View vSuggest = inflater.inflate(R.layout.diet_assess_suggest,null);
							TextView tvNumber = (TextView) vSuggest.findViewById(R.id.tv_assess_number);
							TextView tvSuggestContent = (TextView) vSuggest.findViewById(R.id.tv_assess_suggest_content);
							tvNumber.setText(String.valueOf(i+1));
							tvSuggestContent.setText(row);
							linearSuggest.addView(vSuggest);
						}
						JSONArray list = jsonObject.getJSONArray("list");
						// Each list entry becomes a card with a title, a text and a picture
						// fetched asynchronously with the rounded options. An empty or failing URL
						// shows the placeholder icon.
						for (int i = 0; i < list.length(); i++) {
							String img_url = list.getJSONObject(i).getString("img_url");
							String title = list.getJSONObject(i).getString("title");
							String content = list.getJSONObject(i).getString("content");
							View vSuggestList = inflater.inflate(R.layout.diet_assess_suggest_list, null);
							ImageView ivPic = (ImageView) vSuggestList.findViewById(R.id.iv_assess_pic);
							TextView tvSubTitle = (TextView) vSuggestList.findViewById(R.id.tv_assess_subtitle);
							TextView tvSubContent = (TextView) vSuggestList.findViewById(R.id.tv_assess_subcontent);
							tvSubTitle.setText(title);
							tvSubContent.setText(content);
							imageLoader.displayImage(img_url, ivPic, options);
							linearList.addView(vSuggestList);
						}
						
					}else if ("4".equals(ret)) {
						// For code "4", the message is shown and the login screen is opened with
						// "exit" set to "Y"; this page does not call finish here.
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					}else {
						// Any other code only shows the server message, and the score and lists
						// stay unfilled.
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On a network failure the dialog is closed and nothing is filled in.
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title-bar back button closes the page.
		case R.id.iBtn_titlebar_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name here must match the onPageEnd name in onPause so the analytics page
		// session pairs up.
		MobclickAgent.onPageStart("饮食评估");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("饮食评估");
		MobclickAgent.onPause(this);
	}
}

/*
 * Shows the assessment report for one nutrition package. onCreate reads the user and package ids
 * from the launching Intent, builds the views, shows a loading dialog and posts the package id to
 * the report endpoint. On return code "0" the response's list fills the ListView, and its total
 * score drives a background thread that steps the arc gauge up to that total. The share action
 * captures the scroll view, joins it with an application-wide bitmap, saves the result and passes
 * it to the Umeng share helper. The collect button posts a favourite request, and the share
 * bitmaps are cached in fields until onDestroy recycles them.
 */
package com.pelvevia.baby.activity.nutrition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.MainActivity;
import com.pelvevia.baby.adapter.nutrition.AssessmentReportAdapter;
import com.pelvevia.baby.application.MailvApplication;
import com.pelvevia.baby.customview.ArcView;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.ScreenShotUtil;
import com.pelvevia.baby.util.UmengShareUtils;
import com.pelvevia.baby.util.ViewUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentReportActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * bitmap2 caches the compressed screenshot and bitmap4 the combined share image, so later
	 * share taps reuse them; all four fields are recycled in onDestroy.
	 */
	private Bitmap bitmap,bitmap2,bitmap3,bitmap4;
	private Context context;
	private LoadingDialog dialog;
	private ArcView arcView;
	private ScrollView scrollViewAssessReport;
	private ListView lvAssessmentReport;

	private FinalBitmap fb;
	private JSONArray list = null;
	private String pkgid;
	private String userID;
	/**
	 * Kept as a string and parsed by ProgressRunables, so it is set to "0" when the server sends
	 * an empty value.
	 */
	private String total;//套餐总分数
	/**
	 * Must receive onActivityResult calls so that share callbacks coming back through an Activity
	 * result reach the Umeng listener.
	 */
	UMShareAPI mShareAPI;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assessment_report);
		context = this;
		mShareAPI = UMShareAPI.get(this);
		userID = getIntent().getStringExtra("userID");//传过来的ID 
		pkgid = getIntent().getStringExtra("pkgid");//套餐ID 
		initView();
		fb = FinalBitmap.create(context);
		
		// The dialog is shown before the request, and both onSuccess and onFailure dismiss it.
		dialog = new LoadingDialog(this, "正在加载...");
		dialog.show();
		requestAssessment(pkgid);
	}
	/**
	 * Sends the common request fields from RequestUtil plus pkgid, and expects JSON with ret,
	 * message, list and score.total.
	 */
	private void requestAssessment(String pkgid){//套餐评估
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("pkgid", pkgid);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.nutri-demo.example/nutrition/elreport", params, new AjaxCallBack<Object>() {
			@SuppressLint("NewApi") @Override
			public void onSuccess(Object t){
				try{
					// Dismissing before parsing means the dialog closes even when the JSON parsing
					// below throws.
					dialog.dismiss();
					YzLog.e("reqqss result", t.toString());
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");//接口返回码
					String message = jsonObject.getString("message");//接口返回信息

					// Return code "0" is success, "4" opens the login screen with exit=Y, and any
					// other code only shows the server message.
					if("0".equals(ret)){
						list = jsonObject.getJSONArray("list");
						
						JSONObject score = jsonObject.getJSONObject("score");
						total = score.getString("total");
						if(total == null || total.equals("")){
							total = "0";
						}
						
						// The gauge thread starts before the list is checked, so the score
						// animates even when the list is empty.
						ProgressRunables runables = new ProgressRunables();
						Thread thread = new Thread(runables);
						thread.start();
						
						if (list.length() > 0) {
							AssessmentReportAdapter adapter = new AssessmentReportAdapter(context,list);
							lvAssessmentReport.setAdapter(adapter); 
							ViewUtil.setListViewHeightBasedOnChildren(lvAssessmentReport);
						}else {
							// With ret "0" but an empty list, the server message is shown in place
							// of rows.
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}
					}else if("4".equals(ret)){
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context,LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					}else {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
			}
		});

	}
	/**
	 * Posts pkgid with type "1" and an empty page. Every return code toasts the server message,
	 * "4" also opens the login screen, and a network failure shows a fixed toast.
	 */
	private void requestMyRecipe() {//收藏到食谱
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("pkgid", pkgid);
		params.put("type", "1");
		params.put("page", "");
		YzLog.e("reqqss pkgid", pkgid);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.nutri-demo.example/nutrition/favourite", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t){
				YzLog.e("reqqss result", t.toString());
				try{
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");//接口返回码
					String message = jsonObject.getString("message");//接口返回信息

					if("0".equals(ret)){
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}else if("2".equals(ret)){
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}else if("4".equals(ret)){
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context,LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					}else {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initView() {
		TextView tvTitle=(TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft=(ImageButton) findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText("评估报告");
		iBtnTitleBarLeft.setOnClickListener(this);


		TextView tvRight = (TextView) findViewById(R.id.tv_titlebar_right);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("分享");
		tvRight.setOnClickListener(this);

		Button btnCollect = (Button) findViewById(R.id.btn_assessment_report_collect);
		btnCollect.setOnClickListener(this);

		Button btnBack = (Button) findViewById(R.id.btn_assessment_report_to_home);
		btnBack.setOnClickListener(this);

		scrollViewAssessReport = (ScrollView) findViewById(R.id.scrollView_assessment_report);
		lvAssessmentReport = (ListView) findViewById(R.id.lv_assessment_report);
		lvAssessmentReport.setSelector(new ColorDrawable(0));//把ListView的按压效果设置为透明

		arcView = (ArcView) findViewById(R.id.arcView_assessment);
		arcView.setFocusable(true);// 该函数主要是用来设置调用requestFocus函数时，是否能够获得焦点。

	}
	//分享方式
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mShareAPI.onActivityResult( requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			finish();
			break;
		case R.id.btn_assessment_report_collect://收藏到食谱
			requestMyRecipe();
			break;
		case R.id.btn_assessment_report_to_home: 
			// Returns to the main screen with the same userID and finishes this one so that it is
			// not left on the back stack.
			Intent intentToHome = new Intent(context, MainActivity.class);
			intentToHome.putExtra("userID", userID);
			startActivity(intentToHome);
			finish();
			break;
		case R.id.tv_titlebar_right://分享
			
		    String fileName = "";
		    // Example: on the first tap, bitmap4 and bitmap2 are both null, so the scroll view is
		    // captured and compressed. If the application bitmap exists, both are joined into
		    // bitmap4 and saved. If it is null, bitmap4 stays null, doShare falls back to the
		    // logo, and the next tap retries the join with the cached bitmap2.
		    if(bitmap4 == null){
		    	YzLog.e("aa ", "bitmap4 bucunzai");
				if(bitmap2 == null){
					YzLog.e("aa ", "bitmap2 bucunzai");
					bitmap2 = ScreenShotUtil.compressImage(ScreenShotUtil.getBitmapByView(scrollViewAssessReport));// 图片压缩
				}else {
					YzLog.e("aa ", "bitmap2 cunzai");
				}
				if(MailvApplication.bitmapShareAssessOne != null && bitmap2 != null){
					YzLog.e("aa ", "DemoApplication.bitmapShareAssessOne bucunzai");
					bitmap4 = ScreenShotUtil.addBitmap(bitmap2,MailvApplication.bitmapShareAssessOne);//将另个bitmap合成一张
					
					// A fixed path, overwritten each time a combined image is built; the name is
					// only logged afterwards.
					fileName = Environment.getExternalStorageDirectory() + "/pelvevia/sharePicture/shareAssessFive.png";
				    ScreenShotUtil.savePic(bitmap4, fileName);
				    Log.e("ss adrress", fileName);
				}else {
					YzLog.e("aa ", "DemoApplication.bitmapShareAssessOne cunzai");
				}
				doShare();
    		}else {
    			YzLog.e("aa ", "bitmap4 cunzai");
    			doShare();
    		}
			break;
		}
	}
	/**
	 * Shares the combined report image when one was built, otherwise the sharelogo drawable's
	 * bitmap; the cast requires that drawable to be a BitmapDrawable.
	 */
	private void doShare(){
		
		String content = "#麦绿宝贝# 我们正在使用麦绿宝贝，快来和我们一起关注宝宝健康吧！";
		String title = "青禾出品";
        
		Drawable icon = getResources().getDrawable(R.drawable.sharelogo);//图标
		BitmapDrawable bd=(BitmapDrawable) icon;
		
		UMImage image;
		if(bitmap4 != null){
			image = new UMImage(this, bitmap4);
		}else {
			image = new UMImage(this, bd.getBitmap());
		}

        // Only errors are reported to the user; success and cancel do nothing here.
        UmengShareUtils.umengShare(this, content, title, "", image, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA shareMedia) {
				
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                Toast.makeText(AssessmentReportActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia) {
            }
        });

		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the onPageEnd call in onPause so that Umeng pairs the page
		// start and end.
		MobclickAgent.onPageStart("套餐评估");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("套餐评估");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each bitmap is recycled only if it exists and is not yet recycled, which allows any of
		// the four to be null.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {  
				bitmap.recycle();  
				System.gc();  
			}
		}
		if (bitmap2 != null) {
			if (!bitmap2.isRecycled()) {  
				bitmap2.recycle();  
				System.gc();  
			}
		}
		if (bitmap3 != null) {
			if (!bitmap3.isRecycled()) {  
				bitmap3.recycle();  
				System.gc();  
			}
		}
		if (bitmap4 != null) {
			if (!bitmap4.isRecycled()) {  
				bitmap4.recycle();  
				System.gc();  
			}
		}

	}
	/**
	 * Counts from 1 up to the parsed total, one step every 20 ms. For example, a total of "75"
	 * takes 75 steps, about 1.5 s, and "0" ends at once. total is parsed again on every loop test,
	 * and setProgress is called from this worker thread.
	 */
	class ProgressRunables implements Runnable{
		public void run() {
			int mProgress = 0;
			while(mProgress<Integer.parseInt(total)){
				//每20毫秒进度值增长1
				mProgress++;
				//通过setProgress来设置进度
				arcView.setProgress(mProgress);
				try {
					Thread.sleep(20);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}                                  
		}  
	}  
}

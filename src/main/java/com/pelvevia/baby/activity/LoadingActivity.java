/*
 * Shows the splash screen, starts analytics and Baidu push, and after a short delay sends the user
 * to the next screen. onCreate calls initView, which schedules the routing Runnable, and then
 * initData, which posts a startup request. The response saves device icon links and version info
 * in shared preferences and copies the first banner into the dur, url, imgUrl and title fields.
 * The Runnable reads those fields only when it fires, so the ad screen is chosen only if the
 * response was parsed in time. Otherwise a first run goes to the guide, and later runs go to the
 * main or state-selection screen depending on saved flags.
 */
package com.pelvevia.baby.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.bootstrapper.AdvertisementActivity;
import com.pelvevia.baby.activity.bootstrapper.BootstrapperActivity;
import com.pelvevia.baby.model.AdverInfo;
import com.pelvevia.baby.model.VersionInfo;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.request.ResponseParserUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.ChannelUtil;
import com.pelvevia.baby.util.YzLog;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.push.example.Utils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动欢迎界面
 * 
 */
public class LoadingActivity extends Activity implements InitActivityInterFace {
	/**
	 * Seconds; starts at 1, which sets the splash delay, and is later overwritten from the first
	 * banner only as the duration passed to the ad screen.
	 */
	private Integer dur = 1;
	/**
	 * Filled from the first banner; while imgUrl stays empty the routing Runnable skips the ad
	 * screen.
	 */
	private String url = "",imgUrl="",title="";
	private String channel_id;
	private String user_id;
	private SharedPreferences baiduID;
	private VersionInfo versionInfo;
	private ImageView banner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loading);
		// Full screen is requested only on API 19 and above.
		if (Build.VERSION.SDK_INT >= 19) { 
		    Window window = getWindow();  
		    // 全屏
		    window.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		}  
		//友盟设置
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);
		// 获取渠道号
		AnalyticsConfig.setChannel(ChannelUtil.getChannel(this,"babysante"));
		// 禁止默认的页面统计方式
        MobclickAgent.openActivityDurationTrack(false);
        
        //百度推送设置
        PushManager.startWork(getApplicationContext(),
				 PushConstants.LOGIN_TYPE_API_KEY,  
		 Utils.getMetaValue(this, "api_key"));
		
		// The timer starts before the request is sent and does not wait for it, so a response
		// arriving after the delay leaves imgUrl empty and no ad is shown.
		initView();
		initData();
	}

	/**
	 * Back is swallowed so the splash cannot be left early; the Runnable's finish() is the exit.
	 */
	@Override
	public void onBackPressed() {
		//禁止Back键
	}
	@Override
	public void initView() {

		// Built on the main thread in onCreate, so the Runnable also runs there and can start
		// activities directly.
		Handler handler = new Handler();
		// The delay dur * 1000 is evaluated now, while dur is still 1, so it is 1000 ms whatever
		// banner arrives later.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent in;
				// The first-use flag is cleared as soon as the guide is chosen, so the next launch
				// takes one of the other branches.
				if (PelveviaSharedUtil.getFirstUseState(LoadingActivity.this,
						"isFirstUse")) {
					in = new Intent(LoadingActivity.this,
							BootstrapperActivity.class);
					PelveviaSharedUtil.saveFirstUseState(LoadingActivity.this,
							"isFirstUse", false);
				} else if(imgUrl.length() > 0){
					in = new Intent(LoadingActivity.this,
							AdvertisementActivity.class);
					in.putExtra("dur", dur);// 时间
					in.putExtra("url", url);// url地址
					in.putExtra("imgUrl", imgUrl);// 图片地址
					in.putExtra("title", title);// 标题
				}else{
					// A saved successful status update or a saved login each lead to MainActivity;
					// with neither, the user must first pick a state.
					if (PelveviaSharedUtil.getIsSuccessStuats(LoadingActivity.this,
							"issuccess_status")||PelveviaSharedUtil.getLoginState(LoadingActivity.this, "isLogin")) {
						in = new Intent(LoadingActivity.this, MainActivity.class);
					} else {
						in = new Intent(LoadingActivity.this, SelectStateActivity.class);
					}
				}
				// Both flags are set to true on every route taken from here.
				PelveviaSharedUtil.saveIsRed(LoadingActivity.this, "isred", true);
				PelveviaSharedUtil.saveIsUpLoction(LoadingActivity.this, "isuplocation", true);
				startActivity(in);
				finish();
			}
		}, dur * 1000);
	}

	@Override
	public void initData() {
		// Base request parameters plus the Baidu push channel and user IDs already saved in
		// preferences.
		AbRequestParams params = RequestUtil.getRequestParams(this);
		params.put("channel_id",
				PelveviaSharedUtil.getChannelId(this, "channelId"));
		params.put("user_id",
				PelveviaSharedUtil.getBaiduUserId(this, "baidu_userId"));
		YzLog.e("百度云推启动", params.getParamsList().toString());
		AbHttpUtil.getInstance(this).post(
				"https://app.host.example/app/startup", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// Only a 200 reply with a non-empty body that is not an HTML page is
						// parsed; anything else leaves the defaults in place.
						if (statusCode == 200 && content != null
								&& !"".equals(content)&&!content.startsWith("<!DOCTYPE")) {
							try {
								JSONObject obj = null;

								obj = new JSONObject(content);

								YzLog.e("obj", obj.toString());
								String code = obj.getString("ret");
								// Only a ret of 0 is parsed further; any other value leaves the
								// fields unchanged.
								if(Integer.parseInt(code)==0){

								YzLog.e("启动信息", obj.toString());

								JSONObject data = obj
										.getJSONObject("return_data");
								JSONObject deviceInfo = data
											.getJSONObject("deviceInfo");	
								// Each of weight, bg and bp is optional, but when present both
								// ico_url and goto_url must exist, or a JSONException skips all
								// parsing after it, including version and banner.
								if (ResponseParserUtil.isKeyHave(deviceInfo,
										"weight")) {
									// 体重图标地址
									JSONObject weight = deviceInfo
											.getJSONObject("weight");
									String weight_ico_url = weight
											.getString("ico_url");
									AbSharedUtil
											.putString(LoadingActivity.this,
													"weight_url",
													weight_ico_url);
									AbSharedUtil.putString(
											LoadingActivity.this,
											"weight_go_url",
											weight.getString("goto_url"));
								}

								if (ResponseParserUtil.isKeyHave(deviceInfo,
										"bg")) {
									// 血糖图标地址
									JSONObject bg = deviceInfo
											.getJSONObject("bg");
									String bg_ico_url = bg.getString("ico_url");
									AbSharedUtil.putString(
											LoadingActivity.this,
											"bg_url", bg_ico_url);
									AbSharedUtil.putString(
											LoadingActivity.this,
											"bg_go_url",
											bg.getString("goto_url"));
								}

								if (ResponseParserUtil.isKeyHave(deviceInfo,
										"bp")) {
									// 血压图标地址
									JSONObject bp = deviceInfo
											.getJSONObject("bp");
									String bp_ico_url = bp.getString("ico_url");
									AbSharedUtil.putString(
											LoadingActivity.this,
											"bp_url", bp_ico_url);
									AbSharedUtil.putString(
											LoadingActivity.this,
											"bp_go_url",
											bp.getString("goto_url"));
								}

								// 版本信息
								versionInfo = (VersionInfo) AbJsonUtil
										.fromJson(
												data.getString("version"),
												VersionInfo.class);
								// The version object is stored whole under "version" for later
								// screens to read.
								PelveviaSharedUtil.saveVersionInfo(versionInfo,
										LoadingActivity.this, "version");
								
								//Banner信息
								JSONArray objArray = data.getJSONArray("banner");
								List<AdverInfo> adverInfos = new ArrayList<AdverInfo>();
								// Every item must carry dur, url, img and title, or parsing stops
								// at that item.
								for(int i = 0; i < objArray.length(); i++){
									AdverInfo adverInfo = new AdverInfo();
									JSONObject jObj = objArray.getJSONObject(i);
									adverInfo.setDur(jObj.getString("dur"));
									adverInfo.setUrl(jObj.getString("url"));
									adverInfo.setImg(jObj.getString("img"));
									adverInfo.setTitle(jObj.getString("title"));
									adverInfos.add(adverInfo);
								}
								//使用第一条广告
								if(adverInfos.size() > 0){
									// Only the first banner is used; a dur of "3" becomes 3 and is
									// passed to the ad screen as its duration.
									dur = Integer.parseInt(adverInfos.get(0).getDur());
									imgUrl = adverInfos.get(0).getImg();
									url = adverInfos.get(0).getUrl();
									title = adverInfos.get(0).getTitle();
								}
								}
							} catch (JSONException e) {
								// On a parse error the fields keep whatever values they held,
								// normally the defaults, so routing skips the ad.
								e.printStackTrace();
							}

						}

					}

					// Failures are ignored; the Runnable still routes using the defaults.
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing is reported by hand because automatic tracking is turned off in onCreate.
		MobclickAgent.onPageStart("启动页"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("启动页");
		MobclickAgent.onPause(this);
	}

}

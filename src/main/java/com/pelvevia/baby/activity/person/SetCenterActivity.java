/*
 * Shows the settings screen and routes each row tap to feedback, an update check, a terms web
 * page, the about page, push settings, or a logout confirmation. The update check compares the
 * version saved in shared preferences with the installed version name through compareVersion, and
 * shows an update dialog only when the saved one is higher. Logout clears the stored user and baby
 * data, sends a logout request, and opens the login screen. onCreate must inflate the layout
 * before initView looks up the rows, and initView must run before initData fills them.
 */
package com.pelvevia.baby.activity.person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbAppUtil;
import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.pelvevia.baby.model.UserInfo;
import com.pelvevia.baby.model.VersionInfo;
import com.pelvevia.baby.notifyDownload.ApkDownloadHelper;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 类名称：SetCenterActivity.java
 * 类描述：设置中心
 */
public class SetCenterActivity extends BaseActivity  implements InitActivityInterFace,OnClickListener{

	/** 意见反馈*/
	private RelativeLayout reLayout1;
	/** 检查更新*/
	private RelativeLayout reLayout2;
	/** 使用条款*/
	private RelativeLayout reLayout3;
	/** 关于页面*/
	private RelativeLayout reLayout4;
	/** 退出登录*/
	private RelativeLayout reLayout5;
	/** 推送消息*/
	private RelativeLayout reLayoutTuisong;
	/** 退出登录布局*/
	private LinearLayout exitLoginlayout;
	/**版本号*/
	private TextView textView21;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_setcenter);
		titleText.setText("设置中心");
		initView();
		initData();
	}
	/**
	 * One click handler serves every row; initView registers this activity on each layout, and the
	 * view id picks the action.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.relativeLayout1:
				Intent in = new Intent(this,FeedbackActivity.class);
				startActivity(in);
				break;
			case R.id.relativeLayout2:
				// The version info is read from shared preferences under the key "version", so
				// this check makes no network call.
				final VersionInfo version = PelveviaSharedUtil.getVersionInfo(this, "version");
				//判断版本
				if(compareVersion(version.getV(), AbAppUtil.getAppVersionName(this))>0){
					//有新版本更新
					final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottomNoFloat);
					//加载布局
					View viewUpdate = LayoutInflater.from(this).inflate(R.layout.view_force_update_dialog, null);
					TextView tvVersion = (TextView) viewUpdate.findViewById(R.id.tv_update_version);
					TextView tvContent = (TextView) viewUpdate.findViewById(R.id.tv_update_content);
					Button btnUpdate = (Button) viewUpdate.findViewById(R.id.btn_update_id_ok);
					Button btnCancel = (Button) viewUpdate.findViewById(R.id.btn_update_id_cancel);
					tvVersion.setText("最新版本："+version.getV());
					
					
					YzLog.e("aaaa内容", version.getDesc());
					
					String desc=version.getDesc();
					
					// Each "-" in the description becomes a line break, so "fix-speedup" shows as
					// two lines under the "更新内容" heading.
					if(desc.contains("-")){
						String n = "\n";
						desc = desc.replace("-", n);
					}
					
					
					tvContent.setText("更新内容：\n"+desc);
					// The download is handed to the shared helper, and the dialog stays open while
					// it runs.
					btnUpdate.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							ApkDownloadHelper.getInstance(SetCenterActivity.this).downloadApk(version.getDownurl(),"babysante");
						}
					});
					btnCancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.setContentView(viewUpdate);
					dialog.show();
					// A forced update is marked by the flag "1". The cancel button is hidden, and
					// the key listener below closes both the dialog and this screen, so the user
					// cannot stay here without updating.
					if(version.getForcedown()!=null&&version.getForcedown().equals("1")){
						btnCancel.setVisibility(View.GONE);
						dialog.setOnKeyListener(new Dialog.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface arg0, int arg1,KeyEvent arg2) {
								dialog.dismiss();
								finish();
								return false;
							}
						});
					}else{
						btnCancel.setVisibility(View.VISIBLE);
					}
				}else{
					// A saved version equal to or lower than the installed one gives this toast.
					// For example, "1.2" against "1.2.0" compares as equal.
					Toast.makeText(this, "您当前已经是最新版本！", Toast.LENGTH_SHORT).show();
				}
            break;
			case R.id.relativeLayout3:
				Intent in3 = new Intent(this,WebViewUtilActivity.class);
				in3.putExtra("strurl", "http://web.example/v1/announcement.html");
				in3.putExtra("title", "使用条款");
				startActivity(in3);
				break;
			case R.id.relativeLayout4:
				Intent in2 = new Intent(this,AboutPelveviaActivity.class);
				startActivity(in2);
				break;
			case R.id.relativeLayout5:
				new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("是否退出登录?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// The logout runs only after the user confirms. The login flag and user info
					// are reset first, then the server call is sent, and then every per-user
					// preference is blanked so the next account starts empty.
					public void onClick(DialogInterface arg0, int arg1) {
						//退出登录
						PelveviaSharedUtil.saveLoginState(SetCenterActivity.this, "isLogin", false);
						PelveviaSharedUtil.saveUserInfo(new UserInfo(), SetCenterActivity.this, "userInfo");
						exitLogin();
						PelveviaSharedUtil.saveUserID(SetCenterActivity.this, "userId", "");
						PelveviaSharedUtil.saveJingqiZhouqi(SetCenterActivity.this, "jingqizhouqi", "");
						PelveviaSharedUtil.saveBabybirthday(SetCenterActivity.this, "babayBirthday", "");
						PelveviaSharedUtil.saveBabySex(SetCenterActivity.this, "babysex", "");
						PelveviaSharedUtil.saveBabyIcon(SetCenterActivity.this, "babyIcon", "");
						PelveviaSharedUtil.saveBabyNickname(SetCenterActivity.this, "babyNickname", "");
						PelveviaSharedUtil.saveMocijingqi(SetCenterActivity.this, "mocijingqi", "");
						PelveviaSharedUtil.saveIsSuccessStuats(SetCenterActivity.this, "issuccess_status", false);
						PelveviaSharedUtil.saveStatus(SetCenterActivity.this, "status", "");
						//清除孕产期相关数据
						PelveviaSharedUtil.saveHeight(getApplicationContext(), "height", "");
						PelveviaSharedUtil.saveWeight(getApplicationContext(), "weight", "");
						AbSharedUtil.putString(getApplicationContext(), "birthday", "");
						
						// The first-use flag is set back to true, so the flow it controls runs
						// again for the next user.
						PelveviaSharedUtil.saveFirstUseSugarmama(SetCenterActivity.this,"issugarmamafrist", true);
						Intent in = new Intent(SetCenterActivity.this,LoginActivity.class);
						// The extra "exit" = "Y" tells the login screen that it was opened by a
						// logout.
						in.putExtra("exit", "Y");
						startActivity(in);
						// Closing this screen uses the overridden finish, so the slide-out
						// animation plays.
						finish();
					}
				}).setNegativeButton("取消", null).create().show();
				break;
			case R.id.relativeLayout_tuisong:
				Intent in1 = new Intent(this,TuisongActivity.class);
				startActivity(in1);
				break;
		}
	}
	
	@Override
	public void initView() {
		reLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		reLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		reLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		reLayout4 = (RelativeLayout) findViewById(R.id.relativeLayout4);
		reLayout5 = (RelativeLayout) findViewById(R.id.relativeLayout5);
		reLayoutTuisong = (RelativeLayout) findViewById(R.id.relativeLayout_tuisong);
		// The push-settings row gets its listener here, and the other five rows get theirs below;
		// a row left out of this would ignore taps.
		reLayoutTuisong.setOnClickListener(this);
		
		exitLoginlayout = (LinearLayout) findViewById(R.id.exitlogin_layout);
		reLayout1.setOnClickListener(this);
		reLayout2.setOnClickListener(this);
		reLayout3.setOnClickListener(this);
		reLayout4.setOnClickListener(this);
		reLayout5.setOnClickListener(this);
		textView21 = (TextView) findViewById(R.id.textView21);
	}
	@Override
	public void initData() {
		// The row label shows the installed version name, the same value that compareVersion
		// receives as b.
		textView21.setText("检查更新(当前版本"+AbAppUtil.getAppVersionName(this)+")");
		// When no one is logged in, the logout area is hidden so its row cannot be tapped.
		if(!PelveviaSharedUtil.getLoginState(this, "isLogin")){
			exitLoginlayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 退出登录
	 */
	public void exitLogin(){
		// 设置参数
        AbRequestParams params = RequestUtil.getRequestParams(this);
		String url = "https://app.example/user/logout";
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		// The response is not acted on in either callback, so the local logout and the move to the
		// login screen go ahead whatever the server replies.
		mAbHttpUtil.post(url, params, new PelveviaRequestListener(this) {
			
			@Override
			protected void onMailvSuccess(JSONObject obj) {
 
			}
			@Override
			protected void onMailvFailure(String reason) {

			}
		});
	}
	
	
	@Override
	public void finish() {
		super.finish();
		// Every finish path, including the forced-update key handler and the logout, runs this
		// slide-out animation.
		overridePendingTransition(R.anim.push_right_out, 0);
	}

	/**
	 * Returns 1 if a is newer, -1 if b is newer, and 0 if they are equal. The strings are split on
	 * dots and each part is compared as an integer, so "1.10" beats "1.9" (10 > 9), which a text
	 * comparison would get wrong.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// A missing part counts as 0, so "2" and "2.0" compare equal. A part that is not a
			// number makes parseInt throw NumberFormatException.
			int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("设置中心");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置中心");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

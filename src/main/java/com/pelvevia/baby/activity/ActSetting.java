/*
 * Shows the settings screen: it finds six clickable rows and buttons, sends every click through
 * one onClick switch, and shows either the installed version or a new-version notice. Umeng's
 * update agent is queried once while the views are set up, with a listener that only changes the
 * version text. Tapping the check-update row installs a second listener that shows a dialog or a
 * toast, so whichever listener was set last receives later results. Logout wipes two preference
 * files and restarts the WXEntryActivity screen. The userID from the launching intent is passed on
 * to the feedback and disclaimer screens.
 */
package com.pelvevia.baby.activity;

import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.wxapi.WXEntryActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 设置主界面
 */
public class ActSetting extends BaseActivity implements OnClickListener {

	// 意见反馈
	private RelativeLayout rl_yijianfankui;
	// 检查更新
	private RelativeLayout rl_jianchagengxin;
	// 给宝贝打分
	private RelativeLayout rl_dafen;
	// 免责条款
	private RelativeLayout rl_mianzetiaokuan;
	// 返回
	private Button btn_back;
	// 设置当前版本号
	private TextView tv_version;
	private TextView tv_v;
	private String userID;
	// 退出
	private Button btn_logout;
	/**
	 * The activity itself, used as the Context for intents, toasts and every update-agent call.
	 */
	private Context context = this;

	// 旧基类在 onCreate 里依次调用 setView、initView、setListener（窗口不带标题由主题给出）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: setView sets the layout that initView's findViewById calls need, and
		// setListener uses the fields that initView assigns.
		setView();
		initView();
		setListener();
	}

	public void setView() {
		setContentView(R.layout.act_setting);
		// 获取userID
		userID = getIntent().getStringExtra("userID");
	}

	public void initView() {
		// 意见反馈
		rl_yijianfankui = (RelativeLayout) findViewById(R.id.rl_yijianfankui);
		// 检查更新
		rl_jianchagengxin = (RelativeLayout) findViewById(R.id.rl_jianchagengxin);
		// 给宝贝打分
		rl_dafen = (RelativeLayout) findViewById(R.id.rl_dafen);
		// 免责条款
		rl_mianzetiaokuan = (RelativeLayout) findViewById(R.id.rl_mianzetiaokuan);
		// 返回
		btn_back = (Button) findViewById(R.id.btn_back);
		// 退出
		btn_logout = (Button) findViewById(R.id.btn_logout);
		// 当前版本号
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_v = (TextView) findViewById(R.id.tv_v);

		// With auto popup off, the agent shows nothing by itself and reports only through the
		// listener set below.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Only statuses 0 and 1 are handled here; any other status leaves the version text
				// exactly as the layout defines it.
				switch (updateStatus) {
				case 0: // has update
					// INVISIBLE rather than GONE keeps the label's space in the layout while it is
					// hidden.
					tv_v.setVisibility(View.INVISIBLE);
					tv_version.setText("有新版本更新！");
					tv_version.setTextColor(Color.rgb(255, 155, 155));

					break;

				case 1: // has no update
					PackageManager manager;
					try {
						// 获取包管理者
						manager = ActSetting.this.getPackageManager();
						// 获取应用的安装信息
						PackageInfo info = manager.getPackageInfo(
								ActSetting.this.getPackageName(), 0);
						// 获取版本号
						String version = info.versionName;
						// Shows again the label that the has-update case hides.
						tv_v.setVisibility(View.VISIBLE);
						tv_version.setText(version + "");

					} catch (NameNotFoundException e) {

						e.printStackTrace();
					}

					break;

				}

			}
		});

		// Starts the query; the result arrives later through the listener set above.
		UmengUpdateAgent.update(context);

	}

	public void setListener() {
		rl_yijianfankui.setOnClickListener(this);
		rl_jianchagengxin.setOnClickListener(this);
		rl_dafen.setOnClickListener(this);
		rl_mianzetiaokuan.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// 取消当前的Activity
			finish();
			break;
		case R.id.rl_yijianfankui:
			// 跳转ActFeedBack
			Intent intent = new Intent(context, ActFeedBack.class);
			intent.putExtra("userID", userID);
			context.startActivity(intent);
			break;
		case R.id.rl_jianchagengxin:
			// 要求umeng更新

			UmengUpdateAgent.setUpdateAutoPopup(false);
			// Replaces the listener installed in initView, so from now on results give a dialog or
			// a toast instead of updating the version text.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0: // has update

						UmengUpdateAgent.showUpdateDialog(context, updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(context, "您当前已经是最新版本！",
								Toast.LENGTH_SHORT).show();
						break;
					case 2: // none wifi
						Toast.makeText(context, "没有wifi连接， 只在wifi下更新",
								Toast.LENGTH_SHORT).show();
						break;
					case 3: // time out
						Toast.makeText(context, "超时", Toast.LENGTH_SHORT).show();
						break;
					}

				}
			});

			UmengUpdateAgent.update(context);
			break;
		case R.id.rl_dafen:
			Toast.makeText(context, "给APP打分", Toast.LENGTH_LONG).show();
			break;
		case R.id.rl_mianzetiaokuan:
			Intent intent3 = new Intent(context, ActMianZeTiaoKuan.class);
			intent3.putExtra("userID", userID);
			context.startActivity(intent3);
			break;
		case R.id.btn_logout:
			// 第一次使用sp
			SharedPreferences sp1 = getSharedPreferences("isFirstUse", 0);
			Editor editor1 = sp1.edit();
			// 加入编辑器
			editor1.clear();
			editor1.commit();

			SharedPreferences sp = getSharedPreferences("setting", 0);
			Editor editor = sp.edit();
			editor.clear();
			editor.commit();
			// 重新启动WXEntryActivity
			Intent intent4 = new Intent(context, WXEntryActivity.class);
			// 清空WXEntryActivity的栈信息
			intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			context.startActivity(intent4);
			finish();
			// Also closes the main screen through its static instance field, so it does not stay
			// behind the entry screen.
			MainActivity.instance.finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		 // Sets the static flag of both ActUserApdateBaBa and ActUserApdateMaMa back to 0 every
		 // time this screen pauses.
		 ActUserApdateBaBa.flag = 0;
		 ActUserApdateMaMa.flag = 0;
		super.onPause();
	}

}

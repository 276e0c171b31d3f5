/*
 * Tests the settings screen: signing out through its confirm dialog, the update check against a
 * version stored in shared preferences, and the terms page fetched from the test server. After
 * sign-out the test opens my doctors to show that the ended session makes the next request get
 * refused.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.Steps;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.model.VersionInfo;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SetCenterActivityTest extends ServerTestCase {

	@Test
	public void signingOutEndsTheSessionClearsTheUserAndOpensSignIn() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "13800138000", "1002");
		SetCenterActivity a = Robolectric.setupActivity(SetCenterActivity.class);
		a.findViewById(R.id.relativeLayout5).performClick();
		// Confirming the dialog finishes the screen and opens sign-in with exit set to Y.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
		assertEquals("Y", MeTestRows.started(a, LoginActivity.class).getStringExtra("exit"));
		assertTrue(a.isFinishing());
		// The logout call is asynchronous, so the test waits for the server to log it before
		// checking the id it sent.
		waitFor(() -> !server.table("logouts").isEmpty());
		assertEquals("u1", server.table("logouts").get(0).getString("userID"));
		Context app = RuntimeEnvironment.getApplication();
		// Every local trace of the user is cleared: the login flag is false, and the id, status
		// and stored user name are empty.
		assertFalse(PelveviaSharedUtil.getLoginState(app, "isLogin"));
		assertEquals("", PelveviaSharedUtil.getUserID(app, "userId"));
		assertEquals("", PelveviaSharedUtil.getStatus(app, "status"));
		assertEquals("", PelveviaSharedUtil.getUserInfo(app, "userInfo").getUserName());

		// the next request is refused as signed out: my doctors sends the user to sign in
		MyDoctorActivity doctors = Robolectric.setupActivity(MyDoctorActivity.class);
		waitFor(() -> "您已掉线,请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal leads to sign-in with the same exit extra as a manual sign-out.
		assertEquals("Y", MeTestRows.started(doctors, LoginActivity.class).getStringExtra("exit"));
	}

	@Test
	public void checkForUpdatesComparesTheStoredVersion() {
		Context app = RuntimeEnvironment.getApplication();
		// The stored VersionInfo is what the update row compares with the installed version on
		// each tap.
		VersionInfo v = new VersionInfo();
		v.setV("1.9.5");
		v.setDesc("");
		v.setDownurl("/static/app.apk");
		v.setForcedown("0");
		PelveviaSharedUtil.saveVersionInfo(v, app, "version");
		SetCenterActivity a = Robolectric.setupActivity(SetCenterActivity.class);
		// With no user signed in, the sign-out row is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.exitlogin_layout).getVisibility());
		a.findViewById(R.id.relativeLayout2).performClick();
		// 1.9.5 does not count as newer, so only a toast appears.
		assertEquals("您当前已经是最新版本！", ShadowToast.getTextOfLatestToast());

		// 1.10 is newer than 1.9.5 although it has fewer parts
		v.setV("1.10");
		PelveviaSharedUtil.saveVersionInfo(v, app, "version");
		a.findViewById(R.id.relativeLayout2).performClick();
		assertEquals("最新版本：1.10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_version)).getText().toString());

		v.setV("2.0.1");
		v.setDesc("修复问题-新增记录");
		// forcedown 1 makes the update mandatory, so the cancel button is hidden.
		v.setForcedown("1");
		PelveviaSharedUtil.saveVersionInfo(v, app, "version");
		a.findViewById(R.id.relativeLayout2).performClick();
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("最新版本：2.0.1", ((TextView) update.findViewById(R.id.tv_update_version)).getText().toString());
		// The description is split on '-', one line per item, under a heading line.
		assertEquals("更新内容：\n修复问题\n新增记录", ((TextView) update.findViewById(R.id.tv_update_content)).getText().toString());
		assertEquals(View.GONE, update.findViewById(R.id.btn_update_id_cancel).getVisibility());
	}

	@Test
	public void theTermsOpenAsAPageTheServerServes() throws Exception {
		SetCenterActivity a = Robolectric.setupActivity(SetCenterActivity.class);
		a.findViewById(R.id.relativeLayout3).performClick();
		String url = MeTestRows.started(a, WebViewUtilActivity.class).getStringExtra("strurl");
		// serverUrl turns the extra into a full address before the page is fetched.
		String[] page = Steps.page(com.ab.http.AbHttpClient.serverUrl(url));
		assertEquals("200 text/html; charset=utf-8", page[0]);
		assertTrue(page[1], page[1].contains("<h1>使用条款</h1>"));
	}
}

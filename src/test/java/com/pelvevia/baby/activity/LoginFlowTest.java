/*
 * Covers phone-code and WeChat sign-in against the test server. signIn types a phone number, asks
 * for a code, waits until the server's vcodes table holds one, enters that code or a differing
 * one, and taps login. Tests then wait for the screen to finish and check the next started
 * activity, the users rows and the saved preferences. The umeng.wechat.user property supplies the
 * WeChat identity used by the WeChat tap, and noWechat clears it after every test so it cannot
 * reach the next one.
 */
package com.pelvevia.baby.activity;

import static com.pelvevia.baby.activity.Pickers.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.person.BabyChooseActivity;
import com.pelvevia.baby.activity.person.MyInfoBrithChooseActivity;
import com.pelvevia.baby.activity.person.MyInfoChooseActivity;
import com.pelvevia.baby.activity.record.YunzhongCompleteInfoActivity;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginFlowTest extends ServerTestCase {

	@After
	public void noWechat() {
		System.clearProperty("umeng.wechat.user");
	}

	/** Asks for a code, types the one the server sent (or a wrong one) and signs in. */
	private <T extends Activity> T signIn(T screen, String phone, boolean rightCode) throws Exception {
		((EditText) screen.findViewById(R.id.phonenum)).setText(phone);
		screen.findViewById(R.id.acquireyzm).performClick();
		// The code exists only once the request has reached the server, so the helper waits for
		// the row before reading it.
		waitFor(() -> !server.table("vcodes").isEmpty());
		// Row 0 is the first code stored in this test. The wrong code entered next is chosen to
		// differ from it: "1111" when the real code is "0000", otherwise "0000".
		String code = server.table("vcodes").get(0).getString("code");
		((EditText) screen.findViewById(R.id.yanzhengma)).setText(rightCode ? code : code.equals("0000") ? "1111" : "0000");
		screen.findViewById(R.id.login).performClick();
		return screen;
	}

	/**
	 * Fails with a NullPointerException when the screen started nothing.
	 */
	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void phoneSignInCreatesTheUserAndAsksForTheStage() throws Exception {
		LoginActivity login = signIn(Robolectric.setupActivity(LoginActivity.class), "13800138000", true);
		waitFor(login::isFinishing);
		assertEquals(SelectStateActivity.class.getName(), next(login));
		JSONObject user = server.table("users").get(0);
		assertEquals("13800138000", user.getString("phone"));
		assertEquals(user.getString("userID"), PelveviaSharedUtil.getUserID(login, "userId"));
		// The registerbdpush request can arrive after the screen has finished, so the test waits
		// for it rather than checking at once.
		waitFor(() -> server.received.stream().anyMatch(r -> r.path.endsWith("/user/registerbdpush")));
	}

	@Test
	public void aWrongCodeShowsTheServersMessageAndSignsNobodyIn() throws Exception {
		LoginActivity login = signIn(Robolectric.setupActivity(LoginActivity.class), "13800138000", false);
		// The toast carries the server's wrong-code message. Afterwards no user row exists and the
		// login flag stays false.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.table("users").isEmpty());
		assertFalse(login.isFinishing() || PelveviaSharedUtil.getLoginState(login, "isLogin"));
	}

	@Test
	public void aSecondSignInGetsTheStoredStageBackAndGoesHome() throws Exception {
		LoginActivity first = signIn(Robolectric.setupActivity(LoginActivity.class), "13800138000", true);
		waitFor(first::isFinishing);
		// Giving the stored row stage 1002 and a ycqTime means the second sign-in must restore
		// both into the preferences and go straight to MainActivity without adding a row.
		server.table("users").get(0).put("status", "1002").put("ycqTime", "2027-03-01");
		LoginActivity again = signIn(Robolectric.setupActivity(LoginActivity.class), "13800138000", true);
		waitFor(again::isFinishing);
		assertEquals(MainActivity.class.getName(), next(again));
		assertEquals("1002", PelveviaSharedUtil.getStatus(again, "status"));
		assertEquals("2027-03-01", PelveviaSharedUtil.getYuChanQi(again, "yuchanqi"));
		assertEquals(1, server.table("users").size());
	}

	@Test
	public void wechatSignInThenBindingAPhoneMergesTheTwoAccounts() throws Exception {
		// an account made earlier with the phone, with its stage
		LoginActivity byPhone = signIn(Robolectric.setupActivity(LoginActivity.class), "13800138000", true);
		waitFor(byPhone::isFinishing);
		server.table("users").get(0).put("status", "1001").put("yjLastTime", "2026-11-20");
		// WeChat identity with no account yet → bind a phone
		System.setProperty("umeng.wechat.user", "wx-union-1,小美,http://img.example/1.png,女");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.weichatlogin_layout).performClick();
		waitFor(login::isFinishing);
		Intent bind = shadowOf(login).getNextStartedActivity();
		assertEquals(LoginPhoneActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("wx-union-1", bind.getStringExtra("unionID"));
		// a WeChat-only account exists too (signed in through quicklogin type 1 elsewhere)
		server.table("users").add(new JSONObject(server.table("users").get(0).toString())
				.put("userID", "20000").put("phone", "").put("unionID", "wx-union-1").put("status", ""));
		// The copied row gets its own userID, an empty phone and stage, and the WeChat unionID, so
		// binding the phone finds two accounts.
		LoginPhoneActivity phone = signIn(Robolectric.buildActivity(LoginPhoneActivity.class, bind).setup().get(),
				"13800138000", true);
		// Binding raises a dialog titled 合并账号, and its positive button accepts the merge. After
		// that, one row remains with the unionID, the phone and the WeChat nickname, and the phone
		// account's last-period date is restored as mocijingqi.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("合并账号", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(phone::isFinishing);
		assertEquals(1, server.table("users").size());
		JSONObject merged = server.table("users").get(0);
		assertEquals("wx-union-1", merged.getString("unionID"));
		assertEquals("13800138000", merged.getString("phone"));
		assertEquals("小美", merged.getString("userName"));
		assertEquals(MainActivity.class.getName(), next(phone));
		assertEquals("2026-11-20", PelveviaSharedUtil.getMocijingqi(phone, "mocijingqi"));
	}

	@Test
	public void aPregnantWechatUserWithoutAProfileCompletesItAfterSigningIn() throws Exception {
		// This pregnant user already has a phone and a unionID but no birthday, height or weight.
		// A docbinds row links the user to doctor 2 with a far deadline, so WeChat sign-in must
		// lead to YunzhongCompleteInfoActivity.
		server.table("users").add(new JSONObject().put("userID", "10001").put("phone", "13800138000")
				.put("unionID", "wx-union-2").put("status", "1002").put("ycqTime", "2027-03-01"));
		server.table("docbinds").add(new JSONObject().put("userID", "10001").put("docID", "2").put("deadline", "2099-01-01"));
		System.setProperty("umeng.wechat.user", "wx-union-2,小美,http://img.example/1.png,女");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.weichatlogin_layout).performClick();
		waitFor(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(YunzhongCompleteInfoActivity.class.getName(), next.getComponent().getClassName());

		YunzhongCompleteInfoActivity info = Robolectric.buildActivity(YunzhongCompleteInfoActivity.class, next).setup().get();
		// The bound doctor's name from the server shows at once, with doc_layout visible.
		assertEquals("李医生", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(android.view.View.VISIBLE, info.findViewById(R.id.doc_layout).getVisibility());
		TextView due = (TextView) info.findViewById(R.id.expectedDatevalue);
		// Waits until the due date is shown and getinfo18 has been requested before picking, so
		// the picks are made on the loaded form.
		waitFor(() -> "2027-03-01".equals(due.getText().toString()) && server.received.stream()
				.anyMatch(r -> r.path.endsWith("/user/getinfo18")));
		// The birth-year list is expected to start 100 years before the current year, so the index
		// 1990 - firstYear selects 1990. Month and day indexes are zero-based, so 4 and 16 give
		// 05-17.
		int firstYear = java.time.LocalDate.now().getYear() - 100;
		pick(info, R.id.wsrelayout1, MyInfoBrithChooseActivity.class, 1990 - firstYear, 4, 16); // 1990-05-17
		pick(info, R.id.wsrelayout2, MyInfoChooseActivity.class, 22); // 162cm
		pick(info, R.id.wsrelayout3, BabyChooseActivity.class, 25, 5); // 55.5kg
		// The title bar's right button saves. The user row must then hold the picked birthday,
		// height and weight and keep the existing ycqTime.
		info.findViewById(R.id.tv_titlebar_right).performClick();
		waitFor(info::isFinishing);
		assertEquals(MainActivity.class.getName(), next(info));
		JSONObject user = server.table("users").get(0);
		assertEquals("1990-05-17", user.getString("userBirthday"));
		assertEquals("162", user.getString("height"));
		assertEquals("55.5", user.getString("weight"));
		assertEquals("2027-03-01", user.getString("ycqTime"));
	}
}

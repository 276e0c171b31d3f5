/*
 * Exercises the me tab by hosting a PersonFragment in a bare FragmentActivity, with users and
 * doctor bindings seeded on the test server. The tests cover the signed-in and signed-out header,
 * the screens each row opens, the sugar-mother switch dialog round trip, and the member-centre
 * page served after /vip/info. The host controller is kept in a field so a test can pause and
 * resume the tab later. memberCentre retries the row tap, because the page address only arrives
 * with the asynchronous VIP answer.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.Steps;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.StateYunZhongActivity;
import com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanScListActivity;
import com.pelvevia.baby.fragment.PersonFragment;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The me tab, hosted as MainActivity hosts it: a PersonFragment page in a FragmentActivity. */
public class PersonFragmentTest extends ServerTestCase {

	/**
	 * Set by meTab and held so lifecycle steps such as pause and resume can be driven later in the
	 * same test.
	 */
	private ActivityController<FragmentActivity> host;

	private FragmentActivity meTab() {
		host = Robolectric.buildActivity(FragmentActivity.class).setup();
		// commitNow attaches the fragment synchronously, so its views can be found as soon as
		// meTab returns.
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonFragment()).commitNow();
		return host.get();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void signedInShowsNameVipLabelStageAndOpensTheRows() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "13800138000", "1002");
		// The stored due date is shown as it is in the header.
		PelveviaSharedUtil.saveYuChanQi(RuntimeEnvironment.getApplication(), "yuchanqi", "2025-06-01");
		FragmentActivity a = meTab();
		// The VIP label is filled from a server answer, so the test waits on it before checking
		// the rest of the header; for a plain member the VIP date stays hidden.
		waitFor(() -> "普通会员".equals(text(a, R.id.vip_value)));
		assertEquals("小美", text(a, R.id.textView1));
		assertEquals(View.GONE, a.findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.vip_date).getVisibility());
		assertEquals("2025-06-01", text(a, R.id.ycq_value));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_sugar_mother_switch).getVisibility());

		a.findViewById(R.id.relativeLayout3).performClick();
		MeTestRows.started(a, TaoCanScListActivity.class);
		a.findViewById(R.id.yunzhong_layout).performClick();
		// The yunzhong row passes an extra whose key and value are the same string.
		assertEquals("stauts", MeTestRows.started(a, StateYunZhongActivity.class).getStringExtra("stauts"));
		a.findViewById(R.id.relativeLayout1).performClick();
		MeTestRows.started(a, MyInfoActivity.class);
		a.findViewById(R.id.relativeLayout2).performClick();
		MeTestRows.started(a, HealthRecordsActivity.class);
		a.findViewById(R.id.relativeLayout4).performClick();
		assertEquals("u1", MeTestRows.started(a, MyDoctorActivity.class).getStringExtra("userID"));
	}

	@Test
	public void signedOutOffersSignInAndTheRowsAskForIt() throws Exception {
		// With status 1003 the tab is treated as signed out: the sign-in button shows and the name
		// is hidden.
		PelveviaSharedUtil.saveStatus(RuntimeEnvironment.getApplication(), "status", "1003");
		FragmentActivity a = meTab();
		assertEquals(View.VISIBLE, a.findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.textView1).getVisibility());
		a.findViewById(R.id.button1).performClick();
		MeTestRows.started(a, LoginActivity.class);
		a.findViewById(R.id.relativeLayout3).performClick();
		// Signed out, the taocan row opens sign-in instead, tagged with the sugarmama extra.
		assertEquals("sugarmama", MeTestRows.started(a, LoginActivity.class).getStringExtra("sugarmama"));
	}

	@Test
	public void theSugarMotherSwitchTurnsTheServiceOffAndOnAndLeavingPregnancyTurnsItOff() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "13800138000", "1002");
		FragmentActivity a = meTab();
		assertEquals("已关闭", text(a, R.id.tv_open_or_close));

		// Each round opens the dialog, taps its single button, waits for it to finish, then hands
		// its result back to the tab so the label can update.
		a.findViewById(R.id.ll_sugar_mother_switch).performClick();
		DialogSwitchSugarMotherServiceActivity d = MeTestRows.open(a, DialogSwitchSugarMotherServiceActivity.class);
		assertEquals("关闭糖妈妈定制服务", text(d, R.id.bt_switch));
		d.findViewById(R.id.bt_switch).performClick();
		waitFor(d::isFinishing);
		// The server's issugarmama flag is checked after each tap: 0 is off and 1 is on.
		assertEquals("0", MeTestRows.user(server, "u1").getString("issugarmama"));
		MeTestRows.handBack(a, d);
		assertEquals("已关闭", text(a, R.id.tv_open_or_close));

		a.findViewById(R.id.ll_sugar_mother_switch).performClick();
		DialogSwitchSugarMotherServiceActivity on = MeTestRows.open(a, DialogSwitchSugarMotherServiceActivity.class);
		assertEquals("打开糖妈妈定制服务", text(on, R.id.bt_switch));
		on.findViewById(R.id.bt_switch).performClick();
		waitFor(on::isFinishing);
		assertEquals("1", MeTestRows.user(server, "u1").getString("issugarmama"));
		MeTestRows.handBack(a, on);
		assertEquals("已开启", text(a, R.id.tv_open_or_close));

		// a failed switch (the session ended meanwhile) returns no answer: the label stays
		a.findViewById(R.id.ll_sugar_mother_switch).performClick();
		DialogSwitchSugarMotherServiceActivity failed = MeTestRows.open(a, DialogSwitchSugarMotherServiceActivity.class);
		PelveviaSharedUtil.saveUserID(RuntimeEnvironment.getApplication(), "userId", "");
		failed.findViewById(R.id.bt_switch).performClick();
		waitFor(failed::isFinishing);
		MeTestRows.handBack(a, failed);
		assertEquals("已开启", text(a, R.id.tv_open_or_close));
		// Restores the id so later server calls in this test act as u1 again.
		PelveviaSharedUtil.saveUserID(RuntimeEnvironment.getApplication(), "userId", "u1");

		// Changing the stored status and cycling pause and resume makes the tab re-read its state;
		// the server flag must then drop to 0 and the switch row must be hidden.
		PelveviaSharedUtil.saveStatus(a, "status", "1003");
		host.pause().resume();
		waitFor(() -> "0".equals(MeTestRows.user(server, "u1").optString("issugarmama")));
		waitFor(() -> a.findViewById(R.id.ll_sugar_mother_switch).getVisibility() == View.GONE);
	}

	/** Taps the member centre row until it opens a page (the address comes with /vip/info); the screens started meanwhile go to {@code started}. */
	private static String memberCentre(FragmentActivity a, List<String> started) throws Exception {
		// A one-element array lets the lambda write the address; an empty string means no page has
		// been started yet.
		String[] url = {""};
		waitFor(() -> {
			// Each retry taps again and drains every started intent, recording its class, so the
			// caller sees every screen opened before the page.
			a.findViewById(R.id.relativeLayout7).performClick();
			for (Intent in; (in = shadowOf(a).getNextStartedActivity()) != null;) {
				started.add(in.getComponent().getClassName());
				// Keeps the latest non-null strurl; intents without one leave the address already
				// found unchanged.
				url[0] = in.getStringExtra("strurl") != null ? in.getStringExtra("strurl") : url[0];
			}
			return url[0].length() > 0;
		});
		return url[0];
	}

	@Test
	public void theMemberCentreShowsTheUsersVipStateAndDoctors() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "13800138000", "1002");
		// A binding with a far deadline makes u1 a VIP with doctor 2 until that date.
		server.table("docbinds").add(new JSONObject().put("userID", "u1").put("docID", "2").put("deadline", "2099-01-01"));
		FragmentActivity a = meTab();
		waitFor(() -> "VIP会员".equals(text(a, R.id.vip_value)));
		List<String> started = new ArrayList<String>();
		String[] page = Steps.page(memberCentre(a, started));
		// The last screen started must be the web view that shows the member page.
		assertEquals(WebViewUtilActivity.class.getName(), started.get(started.size() - 1));
		assertEquals("200 text/html; charset=utf-8", page[0]);
		assertTrue(page[1], page[1].contains("VIP会员，有效期至2099-01-01") && page[1].contains("李医生 产科，专属服务至2099-01-01"));
	}

	@Test
	public void signedOutTheVipAnswerIsAPlainMemberAndTheMemberCentreOpens() throws Exception {
		PelveviaSharedUtil.saveStatus(RuntimeEnvironment.getApplication(), "status", "1002");
		FragmentActivity a = meTab();
		// the address comes only with a successful answer: a signed-out refusal (ret 4) would open sign-in instead
		String[] page = Steps.page(memberCentre(a, new ArrayList<String>()));
		// Signed out, the VIP label stays empty while the page still reports the user as not
		// signed in.
		assertEquals("", text(a, R.id.vip_value));
		assertTrue(page[1], page[1].contains("未登录"));
	}
}

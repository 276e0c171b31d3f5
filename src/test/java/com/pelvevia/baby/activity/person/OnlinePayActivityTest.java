/*
 * Checks that starting a VIP payment for a doctor creates an order on the test server, but that a
 * payment never completed leaves the screen open and the user's VIP level at 0. The helpers read
 * the VIP level straight from the server's /vip/info endpoint over HTTP, not through the app.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.model.DoctorInfo;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OnlinePayActivityTest extends ServerTestCase {

	@Test
	public void anUnpaidOrderLeavesTheUserWithoutVip() throws Exception {
		// The order is placed for u1, the id stored here.
		PelveviaSharedUtil.saveUserID(RuntimeEnvironment.getApplication(), "userId", "u1");
		DoctorInfo doc = new DoctorInfo();
		doc.setDocID("2");
		doc.setName("李医生");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OnlinePayActivity.class).putExtra("doctorInfo", doc);
		OnlinePayActivity a = Robolectric.buildActivity(OnlinePayActivity.class, in).setup().get();
		ListView members = (ListView) a.findViewById(R.id.lv_onlinepay_member);
		// The doctor's member list loads two packages; choosing position 1 is recorded by the
		// server as memberID 4.
		waitFor(() -> members.getAdapter().getCount() == 2);
		members.performItemClick(null, 1, 1);
		a.findViewById(R.id.btn_onlinepay_pay).performClick();
		// The toast is the only sign in the UI that the payment did not complete.
		waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject order = server.table("viporders").get(0);
		assertEquals("doctor 2's yearly package", "4", order.getString("memberID"));
		assertFalse(order.getBoolean("paid"));
		assertFalse(a.isFinishing());
		assertEquals("0", vipLevel());
	}

	/**
	 * Reads return_data.vip_level from the JSON answer; "0" is the level a user without VIP gets.
	 */
	private String vipLevel() throws Exception {
		return new JSONObject(post("/vip/info")).getJSONObject("return_data").getString("vip_level");
	}

	private String post(String path) throws Exception {
		// Posts with userID=u1 in the query string and no body.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path + "?userID=u1").openConnection();
		c.setRequestMethod("POST");
		try (java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
			// With the \A delimiter, next() returns the whole stream as one token;
			// try-with-resources closes the scanner and its stream.
			return s.useDelimiter("\\A").next();
		}
	}
}

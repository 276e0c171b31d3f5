/*
 * Covers binding a phone number with an SMS code. bind fills in the number, asks the test server
 * for a code, reads that code back from the server's vcodes table and submits it. A free number is
 * saved and returned as the activity result; a number bound to another user brings up an alert and
 * changes nothing.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class UserPhoneActivityTest extends ServerTestCase {

	private UserPhoneActivity bind(String phone) throws Exception {
		PelveviaSharedUtil.saveUserID(RuntimeEnvironment.getApplication(), "userId", "u1");
		// The screen starts with type 1, the mode these tests bind in.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), UserPhoneActivity.class).putExtra("type", "1");
		UserPhoneActivity a = Robolectric.buildActivity(UserPhoneActivity.class, in).setup().get();
		((EditText) a.findViewById(R.id.phonenum)).setText(phone);
		a.findViewById(R.id.acquireyzm).performClick();
		// The code request is asynchronous; the first vcodes row appears once it has landed.
		waitFor(() -> !server.table("vcodes").isEmpty());
		((EditText) a.findViewById(R.id.yanzhengma)).setText(server.table("vcodes").get(0).getString("code"));
		// The title bar's right-hand text submits the number and the code.
		a.findViewById(R.id.tv_titlebar_right).performClick();
		return a;
	}

	@Test
	public void bindsAFreePhoneWithTheSmsCode() throws Exception {
		UserPhoneActivity a = bind("13800138000");
		waitFor(a::isFinishing);
		assertEquals("13800138000", server.table("users").get(0).getString("phone"));
		// The new number is handed back to the caller under value.
		assertEquals("13800138000", shadowOf(a).getResultIntent().getStringExtra("value"));
	}

	@Test
	public void asksWhenThePhoneBelongsToAnotherUser() throws Exception {
		// u2 already owns this number, so binding it to u1 must be refused.
		server.table("users").add(new JSONObject().put("userID", "u2").put("phone", "13900139000"));
		UserPhoneActivity a = bind("13900139000");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("抱歉,该手机号已被其他用户绑定！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(a.isFinishing());
		// u1's phone stays empty on the server.
		assertEquals("", MeTestRows.user(server, "u1").optString("phone"));
	}
}

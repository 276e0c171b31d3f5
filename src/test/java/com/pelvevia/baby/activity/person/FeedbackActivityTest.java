/*
 * Fills in the feedback form's phone and text fields and taps send, then checks either the stored
 * row and a success toast or the rejection toast. The shared helper starts a fresh activity for
 * each attempt, so each check sees only its own input.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends ServerTestCase {

	private FeedbackActivity send(String phone, String text) {
		FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
		((EditText) activity.findViewById(R.id.et_usernumber)).setText(phone);
		((EditText) activity.findViewById(R.id.txtContent)).setText(text);
		activity.findViewById(R.id.btnSEND).performClick();
		return activity;
	}

	@Test
	public void sendsPhoneAndTextToTheServer() throws Exception {
		FeedbackActivity activity = send("13800138000", "希望增加孕期食谱");
		// The screen finishes only after the server has answered, so waiting for it ensures the
		// feedback row has been written.
		waitFor(activity::isFinishing);
		JSONObject row = server.table("feedback").get(0);
		assertEquals("13800138000", row.getString("userNumber"));
		assertEquals("希望增加孕期食谱", row.getString("content"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesAMissingOrMalformedPhoneAndAnEmptyText() {
		send("", "内容");
		assertEquals("请输入您的手机号码！", ShadowToast.getTextOfLatestToast());
		// A five-digit number is not empty but fails the format check, which gives a different
		// message.
		send("12345", "内容");
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		// Text of only spaces counts as empty.
		FeedbackActivity activity = send("13800138000", "  ");
		assertEquals("请输入您的意见！", ShadowToast.getTextOfLatestToast());
		// None of the three rejected attempts sent a request, and the last screen stayed open.
		assertTrue(!activity.isFinishing() && server.received.isEmpty());
	}
}

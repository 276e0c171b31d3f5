package com.pelvevia.baby.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The older-version screens on the current BaseActivity, against the server stand-in. */
public class OldScreensTest extends ServerTestCase {

	private static Intent user(Class<?> screen) {
		return new Intent().setClassName("com.pelvevia.baby", screen.getName()).putExtra("userID", "u1");
	}

	@Test
	public void olderFeedbackIsSentAndStored() throws Exception {
		ActFeedBack activity = Robolectric.buildActivity(ActFeedBack.class, user(ActFeedBack.class)).setup().get();
		((EditText) activity.findViewById(R.id.txtContent)).setText("旧版反馈");
		activity.findViewById(R.id.btnSEND).performClick();
		waitFor(activity::isFinishing);
		JSONObject row = server.table("feedback").get(0);
		assertEquals("u1", row.getString("userID"));
		assertEquals("旧版反馈", row.getString("content"));
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Robolectric tests of the push receiver, driven through PushManager and a direct notification
 * callback. The first test binds without the baidu.push.bind system property, then with it, and
 * checks which channel and user ids end up stored. The second checks that a tapped notification
 * starts MainActivity carrying the custom content. The @After hook clears the property, so one
 * test's bind setting cannot reach the next.
 */
package com.baidu.push.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.pelvevia.baby.activity.MainActivity;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push receiver as the Baidu SDK (stand-in) calls it. */
@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void clearBind() {
		System.clearProperty("baidu.push.bind");
	}

	@Test
	public void aBindSavesTheIdsAndAFailedOneSavesNone() {
		PushManager.startWork(app, PushConstants.LOGIN_TYPE_API_KEY, "key");
		// Idling runs whatever the bind posted to the main looper before the assertion reads the
		// stored value.
		shadowOf(Looper.getMainLooper()).idle();
		// Without the bind property no channel id is stored.
		assertNull(PelveviaSharedUtil.getChannelId(app, PelveviaSharedUtil.CHANNELID));

		System.setProperty("baidu.push.bind", "u-77,c-42");
		PushManager.startWork(app, PushConstants.LOGIN_TYPE_API_KEY, "key");
		shadowOf(Looper.getMainLooper()).idle();
		// The property value "u-77,c-42" ends up as user id u-77 and channel id c-42.
		assertEquals("c-42", PelveviaSharedUtil.getChannelId(app, PelveviaSharedUtil.CHANNELID));
		assertEquals("u-77", PelveviaSharedUtil.getBaiduUserId(app, PelveviaSharedUtil.BAIDUUSERID));
	}

	@Test
	public void aTappedNotificationOpensTheMainScreenWithItsContent() {
		new MyPushMessageReceiver().onNotificationClicked(app, "提醒", "新消息", "{\"message_type\":\"100\"}");
		Intent in = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), in.getComponent().getClassName());
		// The custom content string arrives unchanged in the customContentString extra.
		assertEquals("{\"message_type\":\"100\"}", in.getStringExtra("customContentString"));
	}
}

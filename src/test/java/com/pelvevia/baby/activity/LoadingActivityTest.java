/*
 * Drives the splash screen against the test server and checks where each start leads. start()
 * blanks the saved weight_url, launches LoadingActivity and waits until the server's reply has
 * stored weight_url again. It then advances the main looper one second so delayed work runs, and
 * returns the intent the splash started. Tests vary the first-use and sign-in preferences and the
 * splash table, then read the next screen or the device links the reply saved.
 */
package com.pelvevia.baby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.Steps;
import com.pelvevia.baby.activity.bootstrapper.AdvertisementActivity;
import com.pelvevia.baby.activity.bootstrapper.BootstrapperActivity;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LoadingActivityTest extends ServerTestCase {

	private Intent start() throws Exception {
		// Blanking weight_url lets the wait tell this start's reply apart from one stored by an
		// earlier start in the same test.
		AbSharedUtil.putString(org.robolectric.RuntimeEnvironment.getApplication(), "weight_url", "");
		LoadingActivity splash = Robolectric.setupActivity(LoadingActivity.class);
		waitFor(() -> !"".equals(AbSharedUtil.getString(splash, "weight_url"))); // this start's reply is in
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsTheGuideThenTheAdTheServerNames() throws Exception {
		assertEquals(BootstrapperActivity.class.getName(), start().getComponent().getClassName());
		// The first start clears isFirstUse, so the second start below skips the guide.
		assertFalse(PelveviaSharedUtil.getFirstUseState(Robolectric.setupActivity(LoadingActivity.class), "isFirstUse"));

		// With a splash row present, the start goes to the ad screen, carrying dur as the int 4
		// and the row's url.
		server.table("splash").add(new JSONObject().put("dur", "4").put("url", "http://ads.example/gift")
				.put("img", "http://ads.example/gift.png").put("title", "孕期好礼"));
		Intent ad = start();
		assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(4, ad.getIntExtra("dur", 0));
		assertEquals("http://ads.example/gift", ad.getStringExtra("url"));
	}

	@Test
	public void withoutAnAdAStartGoesToTheStageChoiceOrHome() throws Exception {
		PelveviaSharedUtil.saveFirstUseState(org.robolectric.RuntimeEnvironment.getApplication(), "isFirstUse", false);
		assertEquals(SelectStateActivity.class.getName(), start().getComponent().getClassName());
		PelveviaSharedUtil.saveLoginState(org.robolectric.RuntimeEnvironment.getApplication(), "isLogin", true);
		assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void theDeviceLinksTheStartStoresOpenThePagesOfTheShopsDevices() throws Exception {
		PelveviaSharedUtil.saveFirstUseState(org.robolectric.RuntimeEnvironment.getApplication(), "isFirstUse", false);
		start();
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		String[][] kinds = {{"weight", "体重秤", "￥168.00"}, {"bp", "血压计", "￥279.50"}, {"bg", "血糖仪", "￥259.00"}};
		for (String[] k : kinds) {
			// Each kind's _go_url must serve an HTML shop page naming the device and its price,
			// and its _url must serve a PNG image.
			String[] page = Steps.page(AbSharedUtil.getString(app, k[0] + "_go_url"));
			assertTrue(page[0], page[0].startsWith("200 text/html"));
			assertTrue(page[1], page[1].contains("<h1>" + k[1] + "</h1>") && page[1].contains(k[2]));
			assertEquals("200 image/png", Steps.page(AbSharedUtil.getString(app, k[0] + "_url"))[0]);
		}
	}
}

/*
 * Starts the guide pager and the timed ad screen and reads which activity each one starts next.
 * The ad's countdown is advanced by idling the main looper, so its timing is checked without real
 * waiting.
 */
package com.pelvevia.baby.activity.bootstrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The first-run guide and the splash ad, each ending in the screen the app goes to next. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	private static String next(android.app.Activity a) {
		// Consumes the next started intent and throws if there is none, so calling it also checks
		// that one was started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void guideShowsStartOnItsLastPageAndThenAsksForTheStage() {
		BootstrapperActivity guide = Robolectric.setupActivity(BootstrapperActivity.class);
		View start = guide.findViewById(R.id.btn_guide_start);
		assertEquals(View.GONE, start.getVisibility());
		((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(2);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals("com.pelvevia.baby.activity.SelectStateActivity", next(guide));
		assertTrue(guide.isFinishing());
	}

	private static AdvertisementActivity ad(int dur, String url) {
		// dur is the countdown length in seconds that the skip label counts down from.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AdvertisementActivity.class)
				.putExtra("dur", dur).putExtra("url", url).putExtra("imgUrl", "http://127.0.0.1:1/ad.png")
				.putExtra("title", "孕期好礼");
		ActivityController<AdvertisementActivity> c = Robolectric.buildActivity(AdvertisementActivity.class, in);
		return c.setup().get();
	}

	@Test
	public void adCountsDownItsSecondsThenGoesHomeForASignedInUser() {
		// With the login flag set the ad ends on the main screen; the next test sets none and ends
		// on the stage choice.
		PelveviaSharedUtil.saveLoginState(RuntimeEnvironment.getApplication(), "isLogin", true);
		AdvertisementActivity ad = ad(3, "http://ads.example/gift");
		TextView skip = (TextView) ad.findViewById(R.id.tv_adver_skip);
		assertEquals("跳过 3", skip.getText().toString());
		// After 1.5 of the 3 seconds the label has dropped by one and the screen is still open;
		// two more seconds pass the end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("跳过 2", skip.getText().toString());
		assertTrue(!ad.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("com.pelvevia.baby.activity.MainActivity", next(ad));
		// Only one screen may follow, so the countdown must not start the home screen twice.
		assertNull(shadowOf(ad).getNextStartedActivity());
		assertTrue(ad.isFinishing());
	}

	@Test
	public void tappingTheAdOpensItsPageOverTheNextScreenAndSkipOpensNone() {
		AdvertisementActivity ad = ad(5, "http://ads.example/gift");
		ad.findViewById(R.id.iv_adver).performClick();
		Intent page = shadowOf(ad).getNextStartedActivity(); // the last started comes first
		assertEquals(WebViewUtilActivity.class.getName(), page.getComponent().getClassName());
		// The page screen receives the ad's url and title under the extras the web view screen
		// reads.
		assertEquals("http://ads.example/gift", page.getStringExtra("strurl"));
		assertEquals("孕期好礼", page.getStringExtra("title"));
		assertEquals("com.pelvevia.baby.activity.SelectStateActivity", next(ad));

		AdvertisementActivity skipped = ad(5, "http://ads.example/gift");
		skipped.findViewById(R.id.tv_adver_skip).performClick();
		// Skipping must start exactly one screen, which is consumed here.
		next(skipped);
		assertNull(shadowOf(skipped).getNextStartedActivity());
		// Six seconds outlast the five-second countdown, so a timer still running would start
		// another screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull("the timer no longer fires", shadowOf(skipped).getNextStartedActivity());
	}
}

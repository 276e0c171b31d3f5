/*
 * Hosts the discover tab in a bare FragmentActivity and checks where its banner and grid tiles
 * lead, signed in and signed out. Tile 8 depends on sign-in and a server answer: signed in it
 * opens a questionnaire once the server replies, signed out it opens login. The last test removes
 * the tab before that answer is handled and expects nothing to open. The banner request and its
 * table are checked for both a filled and an empty banner list.
 */
package com.pelvevia.baby.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.ab.util.AbSharedUtil;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.BabyVaccineSheduleActivity;
import com.pelvevia.baby.activity.CheckSheduleActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.discover.WenJuanActvity;
import com.pelvevia.baby.activity.discover.babyceping.BabyCePingActivity;
import com.pelvevia.baby.activity.discover.bchao.BChaoActivity;
import com.pelvevia.baby.activity.discover.eatanddo.CanDoActivity;
import com.pelvevia.baby.activity.discover.eatanddo.CanEatActivity;
import com.pelvevia.baby.activity.discover.shop.WebViewShopUtilActivity;
import com.pelvevia.baby.activity.discover.zhishiku.ZhishikuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class DiscoverFragmentTest extends ServerTestCase {

	/**
	 * The activity the tab is attached to, kept so tap can read the intents it started.
	 */
	private FragmentActivity host;

	/**
	 * Sign-in state is written before the fragment is added, so the tab reads it when it builds;
	 * the same user id is used either way.
	 */
	private AdapterView<?> openTab(boolean signedIn) {
		host = Robolectric.setupActivity(FragmentActivity.class);
		AbSharedUtil.putString(host, "userId", "21");
		AbSharedUtil.putBoolean(host, "isLogin", signedIn);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverFragment()).commitNow();
		return (AdapterView<?>) host.findViewById(R.id.disCoverGrid);
	}

	private String tap(AdapterView<?> grid, int position) throws Exception {
		// The click needs no view, only the position; a tile may open its screen only after a
		// server answer, so tap waits for it.
		grid.performItemClick(null, position, position);
		Intent next = shadowOf(host).getNextStartedActivity();
		// Checks up to 500 times, 10 ms apart, idling the main looper each time so posted replies
		// run; about five seconds at most.
		for (int i = 0; next == null && i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			next = shadowOf(host).getNextStartedActivity();
		}
		// Throws if nothing was started within the wait, as next stays null.
		return next.getComponent().getClassName();
	}

	@Test
	public void theBannerAndEachTileOpenTheirScreensAndTheSugarTileAsksTheQuestionnaireFirst() throws Exception {
		AdapterView<?> grid = openTab(true);
		final ConvenientBanner<?> banner = (ConvenientBanner<?>) host.findViewById(R.id.convenientBanner);
		// The banner turns visible and gets a pager adapter once the banner reply is in.
		waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getViewPager().getAdapter() != null);
		// The banner request is the first the server gets, with type 3.
		assertEquals("/app/banner", server.received.get(0).path);
		assertEquals("3", server.received.get(0).get("type"));
		// Two banners are expected; with banners shown the top divider is hidden.
		assertEquals(2, banner.getViewPager().getAdapter().getCount());
		assertEquals(View.GONE, host.findViewById(R.id.discover_top_diver).getVisibility());
		// Lets the pager lay out its pages, so child 0 exists to be clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		banner.getViewPager().getChildAt(0).performClick();
		assertEquals(CheckSheduleActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// Screens opened by tiles 0 to 7 in grid order; tile 8 is checked separately as it asks
		// the server first.
		Class<?>[] screens = {CheckSheduleActivity.class, CanEatActivity.class, CanDoActivity.class, BabyCePingActivity.class,
				BChaoActivity.class, ZhishikuActivity.class, BabyVaccineSheduleActivity.class, WebViewShopUtilActivity.class};
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i].getName(), tap(grid, i));
		}

		assertEquals(WenJuanActvity.class.getName(), tap(grid, 8));
	}

	@Test
	public void signedOutTheSugarTileAsksToSignInAndNoBannersLeaveTheDivider() throws Exception {
		// Empties the banner table so the reply carries no banners.
		server.table("banner").clear();
		AdapterView<?> grid = openTab(false);
		final View banner = host.findViewById(R.id.convenientBanner);
		waitFor(() -> banner.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, host.findViewById(R.id.discover_top_diver).getVisibility());
		// Signed out, tile 8 starts login at once, with no wait for a server answer.
		grid.performItemClick(null, 8, 8);
		Intent login = shadowOf(host).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The extra tells the login screen which tile sent it.
		assertEquals("sugarmama", login.getStringExtra("sugarmama"));
	}

	@Test
	public void theSugarTilesAnswerAfterTheTabIsLeftOpensNothing() throws Exception {
		AdapterView<?> grid = openTab(true);
		final View banner = host.findViewById(R.id.convenientBanner);
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		// Counting requests before the click shows when tile 8's request has gone out.
		int before = server.received.size();
		grid.performItemClick(null, 8, 8);
		for (int i = 0; i < 500 && server.received.size() == before; i++) {
			Thread.sleep(10);
		}
		// Gives the server's reply time to arrive before the tab is removed, so it is handled with
		// the fragment gone.
		Thread.sleep(300);
		host.getSupportFragmentManager().beginTransaction().remove(host.getSupportFragmentManager().getFragments().get(0)).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		// No activity is started from a reply handled after the tab left.
		assertNull(shadowOf(host).getNextStartedActivity());
	}
}

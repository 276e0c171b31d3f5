/*
 * Tests the main screen with users set up through HomeTestUser. The tests cover tab switching and
 * the title buttons, what a signed-out user can open, Back, the screens a push payload opens, and
 * the location upload. Each test starts MainActivity, clicks views and reads the started intents
 * from its shadow. Where the app works asynchronously, the tests wait on the server's received
 * requests or tables. fromPush builds MainActivity with a customContentString extra and returns
 * the earliest intent it started.
 */
package com.pelvevia.baby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.Steps;
import com.pelvevia.baby.activity.person.HealthRecordsActivity;
import com.pelvevia.baby.activity.person.SetCenterActivity;
import com.pelvevia.baby.activity.message.MyMessageActivity;
import com.pelvevia.baby.activity.nutrition.drx.DrxDetailActivity;
import com.pelvevia.baby.fragment.RecordDialogActivity;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The main screen: the four tabs, the title buttons and Back. */
public class MainActivityTest extends ServerTestCase {

	@Test
	public void bottomBarSwitchesTheFourTabs() throws Exception {
		HomeTestUser.signIn(server, "1002");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewPager);
		LinearLayout bar = (LinearLayout) main.findViewById(R.id.bottom_layout);
		TextView title = (TextView) main.findViewById(R.id.tv_titlebar_title);
		String[] titles = {"麦绿宝贝", "记录", "发现", "我"};
		// Visiting 1, 2, 3 and then 0 makes every click a change of page, and the pager index and
		// the title must follow each click.
		for (int i : new int[] {1, 2, 3, 0}) {
			bar.getChildAt(i).performClick();
			assertEquals(i, pager.getCurrentItem());
			assertEquals(titles[i], title.getText().toString());
		}
		// Back on the home tab, main_title is expected to be hidden.
		assertEquals(View.GONE, main.findViewById(R.id.main_title).getVisibility());

		bar.getChildAt(1).performClick();
		// On the record tab, the right title text is visible and opens HealthRecordsActivity.
		View health = main.findViewById(R.id.tv_titlebar_right);
		assertEquals(View.VISIBLE, health.getVisibility());
		health.performClick();
		assertEquals(HealthRecordsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		bar.getChildAt(3).performClick();
		// On the me tab, the right image button opens SetCenterActivity, and the bottom add button
		// opens RecordDialogActivity.
		main.findViewById(R.id.iBtn_titlebar_right).performClick();
		assertEquals(SetCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.bottom_add).performClick();
		assertEquals(RecordDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signedOutTheMainScreenOpensAloneAndHealthDataAsksToSignIn() throws Exception {
		// stageOnly saves a stage with no userId or login flag, so the screen runs signed out.
		HomeTestUser.stageOnly("1002");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// signed out, the tabs' own requests open no sign-in screen
		for (String path : new String[] {"/measuredata/measuretype", "/vip/info", "/user/isTipRecordWeight"}) {
			waitFor(() -> server.received.stream().anyMatch(r -> r.path.endsWith(path)));
		}
		long end = System.currentTimeMillis() + 1000; // a second of real time for their replies to be handled
		while (System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
		}
		// Drains every intent started so far; none may be LoginActivity, because the replies to
		// the signed-out requests must not open sign-in.
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;) {
			assertTrue(i.getComponent().getClassName(), !LoginActivity.class.getName().equals(i.getComponent().getClassName()));
		}
		((LinearLayout) main.findViewById(R.id.bottom_layout)).getChildAt(1).performClick();
		// Signed out, the health records button on the record tab opens LoginActivity with the
		// sugarmama extra instead.
		main.findViewById(R.id.tv_titlebar_right).performClick();
		Intent in = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("sugarmama", in.getStringExtra("sugarmama"));
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		HomeTestUser.signIn(server, "1002");
		// recreate replaces the activity with a new instance, as a configuration change does, so
		// the old instance must already have left activityList.
		org.robolectric.android.controller.ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
		rotated.recreate();
		MainActivity main = rotated.get();
		// the screen that Back leaves by is the only one the application still holds
		assertEquals(java.util.Collections.singletonList(main),
				org.robolectric.util.ReflectionHelpers.getField(com.pelvevia.baby.application.MailvApplication.getInstance(), "activityList"));
		// The first Back leaves the screen open, and only a second Back finishes it.
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(!main.isFinishing());
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/** The screen a push opens: the first started (the home tab's own dialogs may follow it). */
	private static Intent fromPush(String custom) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("customContentString", custom);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, in).setup().get();
		java.util.List<Intent> started = new java.util.ArrayList<Intent>();
		// getNextStartedActivity returns the most recent intent first, so inserting each at index
		// 0 puts the earliest first. If nothing was started, get(0) throws.
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;) {
			started.add(0, i);
		}
		return started.get(0);
	}

	@Test
	public void aPushOpensTheScreenItsMessageTypeNames() throws Exception {
		HomeTestUser.signIn(server, "1002");
		// Type 400 opens the message list with type "3".
		Intent messages = fromPush("{\"message_type\":\"400\"}");
		assertEquals(MyMessageActivity.class.getName(), messages.getComponent().getClassName());
		assertEquals("3", messages.getStringExtra("type"));

		// Type 600 opens the article in the web view with typeID 1, and the server serves that
		// article. The unrecognised type 700 gets typeID 4, and article 99 is answered with 404.
		Intent page = fromPush("{\"message_type\":\"600\",\"articleID\":\"2\"}");
		assertEquals(WebViewUtilActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("strurl").startsWith(server.url() + "/datadoc/getdoc?"));
		assertTrue(page.getStringExtra("strurl").endsWith("&articleID=2&typeID=1"));
		assertTrue(Steps.page(page.getStringExtra("strurl"))[1].contains("<h1>叶酸怎么补</h1>"));
		Intent unknown = fromPush("{\"message_type\":\"700\",\"articleID\":\"99\"}");
		assertTrue(unknown.getStringExtra("strurl").endsWith("&articleID=99&typeID=4"));
		assertTrue(Steps.page(unknown.getStringExtra("strurl"))[0].startsWith("404 "));

		// 500: the banner the push names by id (not the first of its place) opens in the web view, with sharing
		server.table("banner").add(new org.json.JSONObject().put("id", "9").put("type", "3").put("title", "孕期好礼")
				.put("desc", "").put("gotourl", "http://ads.example/gift").put("imgurl", "").put("is_share", "1")
				.put("shareurl", "http://ads.example/s").put("shareimg", "").put("sharetitle", "好礼").put("sharecontent", ""));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MainActivity.class).putExtra("customContentString", "{\"message_type\":\"500\",\"articleID\":\"9\"}")).setup().get();
		// The banner screen starts asynchronously after its request, so each poll drains the
		// started intents until a WebViewUtilActivity intent appears. The one-element array lets
		// the lambda keep that intent.
		Intent[] banner = new Intent[1];
		waitFor(() -> {
			for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;) {
				if (WebViewUtilActivity.class.getName().equals(i.getComponent().getClassName())) {
					banner[0] = i;
				}
			}
			return banner[0] != null;
		});
		assertEquals("http://ads.example/gift", banner[0].getStringExtra("strurl"));
		assertEquals("孕期好礼", banner[0].getStringExtra("title"));
		assertEquals("http://ads.example/s", banner[0].getStringExtra("shareurl"));
		// The banner request must carry the push's articleID as itemID.
		assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/app/banner") && "9".equals(r.get("itemID"))));

		// Type 800 opens DrxDetailActivity with the articleID as show_id.
		Intent show = fromPush("{\"message_type\":\"800\",\"articleID\":\"5\"}");
		assertEquals(DrxDetailActivity.class.getName(), show.getComponent().getClassName());
		assertEquals("5", show.getStringExtra("show_id"));
	}

	@Test
	public void thePositionIsUploadedOnceALaunchWhenThereIsAFix() throws Exception {
		HomeTestUser.signIn(server, "1002");
		PelveviaSharedUtil.saveIsUpLoction(RuntimeEnvironment.getApplication(), "isuplocation", true);
		try {
			// The fix is given as comma-separated numbers and place names; the second number is
			// stored as posLon, and 上海市 is saved as the city.
			System.setProperty("amap.location", "31.23,121.47,上海市,上海市,黄浦区");
			Robolectric.buildActivity(MainActivity.class).setup().pause();
			waitFor(() -> !server.table("positions").isEmpty());
			assertEquals("121.47", server.table("positions").get(0).getString("posLon"));
			assertEquals("上海市", PelveviaSharedUtil.getCity(RuntimeEnvironment.getApplication(), PelveviaSharedUtil.CITY));

			Robolectric.setupActivity(MainActivity.class);
			// A second launch must not upload again. The 300 ms of real time gives any request a
			// chance to arrive, idling then runs the main looper, and positions still holds one
			// row.
			Thread.sleep(300);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(1, server.table("positions").size());
		} finally {
			// Cleared in finally so the fix cannot reach other tests, even when an assertion
			// fails.
			System.clearProperty("amap.location");
		}
	}
}

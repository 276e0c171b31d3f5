/*
 * Runs the older screens against the test server: feedback, check-up reminders, partner binding,
 * profile, mother and baby weight records, nutrition detail and disclaimer. Each screen is started
 * through user() with userID u1 unless a test overrides it. Tests fill views and click, then wait
 * for the screen to finish or for an adapter to load. They then check toasts, server table rows
 * and rendered rows. ListView rows are read only after the decor view has been measured and laid
 * out at 480x800.
 */
package com.pelvevia.baby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.Steps;
import com.pelvevia.baby.customview.pulltorefresh.PullToRefreshLayout;

import org.json.JSONObject;
import org.xclcharts.chart.PointD;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The older-version screens on the current BaseActivity, against the server stand-in. */
public class OldScreensTest extends ServerTestCase {

	private static Intent user(Class<?> screen) {
		// Targets the screen by class name in the app's package, with userID u1 as the user the
		// server rows are checked against.
		return new Intent().setClassName("com.pelvevia.baby", screen.getName()).putExtra("userID", "u1");
	}

	@Test
	public void olderFeedbackIsSentAndStored() throws Exception {
		ActFeedBack activity = Robolectric.buildActivity(ActFeedBack.class, user(ActFeedBack.class)).setup().get();
		((EditText) activity.findViewById(R.id.txtContent)).setText("旧版反馈");
		activity.findViewById(R.id.btnSEND).performClick();
		// Sending finishes the screen; the feedback row then holds u1 and the text, and the
		// success toast shows.
		waitFor(activity::isFinishing);
		JSONObject row = server.table("feedback").get(0);
		assertEquals("u1", row.getString("userID"));
		assertEquals("旧版反馈", row.getString("content"));
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkUpReminderIsAddedForTheUser() throws Exception {
		ActAddPregnancy activity = Robolectric.buildActivity(ActAddPregnancy.class, user(ActAddPregnancy.class)).setup().get();
		((EditText) activity.findViewById(R.id.et_content)).setText("第一次产检，空腹");
		activity.findViewById(R.id.btn_addpregnancy).performClick();
		// Content alone is rejected with a toast and the screen stays open. Setting the time lets
		// the save go through and store both with u1.
		assertEquals("时间和内容不能为空哦！", ShadowToast.getTextOfLatestToast());
		((TextView) activity.findViewById(R.id.time_chose)).setText("2025-03-01");
		activity.findViewById(R.id.btn_addpregnancy).performClick();
		waitFor(activity::isFinishing);
		JSONObject row = server.table("reminders").get(0);
		assertEquals("u1", row.getString("userID"));
		assertEquals("第一次产检，空腹", row.getString("content"));
		assertEquals("2025-03-01", row.getString("date"));
	}

	@Test
	public void partnerAcceptsTheInviteCodeAndBothAreBound() throws Exception {
		ActBound inviter = Robolectric.buildActivity(ActBound.class, user(ActBound.class)).setup().get();
		// tv_yaoqingma is absent until the screen has loaded, so the test waits for the view
		// itself to exist.
		waitFor(() -> inviter.findViewById(R.id.tv_yaoqingma) != null);
		String inviteCode = ((TextView) inviter.findViewById(R.id.tv_yaoqingma)).getText().toString();
		// The code shown must be the one in the first invites row, created for u1.
		assertEquals(server.table("invites").get(0).getString("inviteCode"), inviteCode);

		// The second userID extra replaces u1, so the partner is u2.
		ActBound partner = Robolectric.buildActivity(ActBound.class, user(ActBound.class).putExtra("userID", "u2")).setup().get();
		waitFor(() -> partner.findViewById(R.id.tv_yaoqingma) != null);
		partner.findViewById(R.id.btn_jieshou).performClick();
		// Idling the main looper runs the work the accept tap posted before et_yaoqingma is used.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) partner.findViewById(R.id.et_yaoqingma)).setText(inviteCode);
		partner.findViewById(R.id.btn_jieshou_ok).performClick();
		waitFor(partner::isFinishing);
		assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
		// The partner's invites row, the second one, records u1 as partnerID.
		assertEquals("u1", server.table("invites").get(1).getString("partnerID"));

		ActBound again = Robolectric.buildActivity(ActBound.class, user(ActBound.class)).setup().get();
		// Reopened as u1, the screen shows 已绑定 as its title once the pair is bound.
		waitFor(() -> "已绑定".contentEquals(((TextView) again.findViewById(R.id.tv_title)).getText()));
	}
	@Test
	public void olderProfileShowsTheSignedInUserAndIsSavedOnTheSameFields() throws Exception {
		// The returned row is the same object HomeTestUser added to users. Setting userName here
		// therefore changes what the server serves, and the later asserts read what the save
		// wrote.
		JSONObject signedIn = HomeTestUser.signIn(server, "1002").put("userName", "小美");
		Intent profile = user(ActUserApdateMaMa.class).putExtra("userID", HomeTestUser.ID);
		ActUserApdateMaMa a = Robolectric.buildActivity(ActUserApdateMaMa.class, profile).setup().get();
		EditText name = (EditText) a.findViewById(R.id.et_nicheng);
		waitFor(() -> "小美".contentEquals(name.getText()));
		assertEquals("13800000000", ((EditText) a.findViewById(R.id.et_shoujihao)).getText().toString());
		assertEquals(signedIn.getString("ycqTime"), ((TextView) a.findViewById(R.id.tv_yuchanqi)).getText().toString());
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
		// Recomputes the 100-day due date that signIn used, for the valid save below.
		String due = day.format(new java.util.Date(System.currentTimeMillis() + 100L * 24 * 3600 * 1000));
		name.setText("小美妈妈");
		((TextView) a.findViewById(R.id.tv_shengri)).setText("1990-05-01");
		((TextView) a.findViewById(R.id.tv_shengao)).setText("162");
		((TextView) a.findViewById(R.id.tv_yunqiantizhong)).setText("52");
		((TextView) a.findViewById(R.id.tv_yuchanqi)).setText(day.format(new java.util.Date(System.currentTimeMillis() - 2L * 24 * 3600 * 1000)));
		// A due date two days in the past is rejected, then the ten-digit 1380013800 is rejected
		// for its length. Only the third save, with eleven digits, goes through.
		a.findViewById(R.id.btn_save).performClick();
		assertEquals("预产期不可以在今天之前哦！", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.tv_yuchanqi)).setText(due);
		((EditText) a.findViewById(R.id.et_shoujihao)).setText("1380013800");
		a.findViewById(R.id.btn_save).performClick();
		assertEquals("您输入的号码长度有误哦！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_shoujihao)).setText("13900139000");
		a.findViewById(R.id.btn_save).performClick();
		waitFor(a::isFinishing);

		assertEquals("13900139000", signedIn.getString("phone"));
		assertEquals(due, signedIn.getString("ycqTime"));
		assertEquals("162", signedIn.getString("height"));
		assertEquals("52", signedIn.getString("weight"));

		ActUserApdateMaMa again = Robolectric.buildActivity(ActUserApdateMaMa.class, profile).setup().get();
		// Reopening reloads from the server and shows the saved name and birthday.
		waitFor(() -> "小美妈妈".contentEquals(((EditText) again.findViewById(R.id.et_nicheng)).getText()));
		assertEquals("1990-05-01", ((TextView) again.findViewById(R.id.tv_shengri)).getText().toString());
	}

	@Test
	public void aWeightSavedByHandShowsInItsChartAndHistoryAndIsDeletedThere() throws Exception {
		// userType 1 is the weight form, and its row is stored with typeid 1.
		ActAddData add = Robolectric.buildActivity(ActAddData.class, user(ActAddData.class).putExtra("userType", "1")).setup().get();
		((EditText) add.findViewById(R.id.tv_tizhong)).setText(".");
		// A lone "." is refused with the 30.00~120.00 Kg range toast, and it stores no row.
		add.findViewById(R.id.btn_Submit).performClick();
		assertEquals("您输入的体重应在30.00~120.00 Kg之间，请重新输入！", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.tv_tizhong)).setText("62.4");
		add.findViewById(R.id.btn_Submit).performClick();
		waitFor(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JSONObject row = server.table("records").get(0);
		assertEquals("1", row.getString("typeid"));
		assertEquals("62.4", row.getString("value"));

		ActAddData again = Robolectric.buildActivity(ActAddData.class, user(ActAddData.class)).setup().get();
		again.findViewById(R.id.rl_mamaxiangqing).performClick();
		ActWeightDetail detail = Steps.follow(again, ActWeightDetail.class);
		ViewGroup chart = (ViewGroup) detail.findViewById(R.id.linechart1);
		// The chart view is added to linechart1 once data arrives. Its data field, read by
		// reflection, holds one point at 62.0 for the 62.4 saved.
		waitFor(() -> chart.getChildCount() > 0);
		List<PointD> points = ReflectionHelpers.getField(chart.getChildAt(0), "data");
		assertEquals(1, points.size());
		assertEquals(62.0, points.get(0).y, 0);

		detail.findViewById(R.id.btn_historyData).performClick();
		ActWeightHistoryData history = Steps.follow(detail, ActWeightHistoryData.class);
		ListView list = (ListView) history.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View root = history.getWindow().getDecorView();
		// A ListView creates its row views only during layout, so the decor view is measured and
		// laid out at 480x800 before row 0 is read.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		View item = list.getChildAt(0);
		assertEquals("62.4  Kg", ((TextView) item.findViewById(R.id.weight)).getText().toString());
		// Tapping the row's holder deletes the record on the server and empties the list.
		item.findViewById(R.id.holder).performClick();
		waitFor(() -> server.table("records").isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aWeightDeletedFromTheHistoryStaysGoneWhenTheNextPageLoads() throws Exception {
		// Eleven weights on consecutive days, valued 51 to 61, fill one page of ten with one left
		// over.
		for (int i = 1; i <= 11; i++) {
			server.table("records").add(new JSONObject().put("id", String.valueOf(i)).put("userID", "u1").put("typeid", "1")
					.put("value", String.valueOf(50 + i)).put("createTime", String.format("2025-03-%02d 08:00:00", i)));
		}
		ActWeightHistoryData history = Robolectric.buildActivity(ActWeightHistoryData.class, user(ActWeightHistoryData.class).putExtra("userType", "1")).setup().get();
		ListView list = (ListView) history.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		View root = history.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// The expected top row after loading is 60 (day 10), so rows list newest first. This tap
		// therefore deletes day 11's 61, leaving ten rows on the server.
		list.getChildAt(0).findViewById(R.id.holder).performClick();
		waitFor(() -> server.table("records").size() == 10);
		Object firstPage = list.getAdapter();
		PullToRefreshLayout pull = (PullToRefreshLayout) history.findViewById(R.id.rl_rl);
		// onLoadMore is called on the listener read by reflection, in place of a drag. A new
		// adapter object shows the next page was applied, and it must hold 9 rows without the
		// deleted one.
		ReflectionHelpers.<PullToRefreshLayout.OnRefreshListener>getField(pull, "mListener").onLoadMore(pull);
		waitFor(() -> list.getAdapter() != firstPage);
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("60  Kg", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.weight)).getText().toString());
	}

	/**
	 * Dispatches one touch at x 100 and the given y, with zero times and meta state.
	 */
	private static void touch(View v, int action, float y) {
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 100, y, 0));
	}

	@Test
	public void aTapWhileTheRefreshResultShowsLeavesTheHistoryReadyToRefreshAgain() throws Exception {
		ActWeightHistoryData history = Robolectric.buildActivity(ActWeightHistoryData.class, user(ActWeightHistoryData.class).putExtra("userType", "1")).setup().get();
		View root = history.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		PullToRefreshLayout pull = (PullToRefreshLayout) history.findViewById(R.id.rl_rl);
		ListView list = (ListView) history.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null); // the first page's answer would end a pull begun before it
		// Two rounds check that after the result has shown and a tap lands, the layout is back at
		// INIT and can refresh again.
		for (int round = 0; round < 2; round++) {
			// A 300-pixel downward drag followed by release starts a refresh.
			touch(pull, android.view.MotionEvent.ACTION_DOWN, 100);
			touch(pull, android.view.MotionEvent.ACTION_MOVE, 400);
			touch(pull, android.view.MotionEvent.ACTION_UP, 400);
			assertEquals(PullToRefreshLayout.REFRESHING, pull.getState());
			// 1.6 s of looper time lets the reply end the refresh and reach DONE.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
			assertEquals(PullToRefreshLayout.DONE, pull.getState()); // 刷新成功 shows for a second
			// A tap during DONE, followed by 2 s of looper time, must return the layout to INIT.
			touch(pull, android.view.MotionEvent.ACTION_DOWN, 300);
			touch(pull, android.view.MotionEvent.ACTION_UP, 300);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
			assertEquals(PullToRefreshLayout.INIT, pull.getState());
		}
	}

	@Test
	public void theBabysMeasuresAreKeptAsItsEstimatedWeightInGrams() throws Exception {
		// userType 2 is the baby form. Its four measures are stored as one row with typeid 2, and
		// the baby history shows the estimate 1880 g for them.
		ActAddData add = Robolectric.buildActivity(ActAddData.class, user(ActAddData.class).putExtra("userType", "2")).setup().get();
		((EditText) add.findViewById(R.id.tv_bpd)).setText("7.5");
		((EditText) add.findViewById(R.id.tv_hc)).setText("30");
		((EditText) add.findViewById(R.id.tv_ac)).setText("28");
		((EditText) add.findViewById(R.id.tv_fl)).setText("6");
		add.findViewById(R.id.btn_Submit).performClick();
		waitFor(add::isFinishing);
		assertEquals("2", server.table("records").get(0).getString("typeid"));

		Intent babyHistory = user(ActWeightHistoryData.class).putExtra("userType", "2");
		ActWeightHistoryData history = Robolectric.buildActivity(ActWeightHistoryData.class, babyHistory).setup().get();
		ListView list = (ListView) history.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("1880  g", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.weight)).getText().toString());
	}

	@Test
	public void theOlderNutritionDetailShowsAFoodsElements() throws Exception {
		ActNutriDetail a = Robolectric.buildActivity(ActNutriDetail.class, user(ActNutriDetail.class).putExtra("productID", "8")).setup().get();
		GridView host = (GridView) a.findViewById(R.id.gridView);
		// Food 8 loads asynchronously. Once the grid has an adapter, the name, the type, four grid
		// entries and three rows of the second list are in place, with calcium second at 56.
		waitFor(() -> host.getAdapter() != null);
		assertEquals("鸡蛋", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("肉蛋奶类", ((TextView) a.findViewById(R.id.tv_type)).getText().toString());
		assertEquals(4, host.getAdapter().getCount());
		ListView micro = (ListView) a.findViewById(R.id.listView);
		assertEquals(3, micro.getAdapter().getCount());
		View calcium = micro.getAdapter().getView(1, null, micro);
		assertEquals("钙", ((TextView) calcium.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("56", ((TextView) calcium.findViewById(R.id.tv_value)).getText().toString());
	}

	@Test
	public void theDisclaimerOpensFromTheOlderSettings() throws Exception {
		ActSetting settings = Robolectric.buildActivity(ActSetting.class, user(ActSetting.class)).setup().get();
		settings.findViewById(R.id.rl_mianzetiaokuan).performClick();
		ActMianZeTiaoKuan clause = Steps.follow(settings, ActMianZeTiaoKuan.class);
		// The disclaimer web view must load /other/clause on the test server with userID u1, and
		// fetching that page returns UTF-8 HTML with its heading.
		String url = shadowOf((WebView) clause.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.url() + "/other/clause?userID=u1&"));
		String[] page = Steps.page(url);
		assertEquals("200 text/html; charset=utf-8", page[0]);
		assertTrue(page[1].contains("<h2>信息仅供参考</h2>"));
	}
}

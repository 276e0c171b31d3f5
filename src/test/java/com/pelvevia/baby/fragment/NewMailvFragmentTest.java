/*
 * Checks the home tab built from the homepage reply: stage text, record tiles, packages, articles
 * and music, plus the links it opens, daily sign-in, the unread badge and the dialogs it starts
 * for pregnant users. Each test signs in a server user with HomeTestUser and opens MainActivity,
 * whose first fragment is the home tab, waiting for its record tiles. Some tests seed a weight
 * record dated now, which changes which reminder dialog is started.
 */
package com.pelvevia.baby.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.Steps;
import com.pelvevia.baby.activity.WebViewUtilActivity;
import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.activity.DialogIsSugarMotherActivity;
import com.pelvevia.baby.activity.DialogRemindRcordWeightActivity;
import com.pelvevia.baby.activity.HomeTestUser;
import com.pelvevia.baby.activity.MainActivity;
import com.pelvevia.baby.activity.datainput.WeightActivity;
import com.pelvevia.baby.activity.message.MyMessageActivity;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The home tab, opened as the main screen's first tab, from what /homepage/index computes. */
public class NewMailvFragmentTest extends ServerTestCase {

	/**
	 * Reads the text of a view found by id under the given root.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The home tab's own views (the main screen's title bar has ids of the same names). */
	private static View tab(MainActivity main) {
		return main.getSupportFragmentManager().getFragments().get(0).getView();
	}

	private MainActivity home() throws Exception {
		// The tab fills its record tiles once the homepage reply is in; an empty layout means it
		// is not loaded.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> ((LinearLayout) main.findViewById(R.id.meirijilu_layout)).getChildCount() > 0);
		return main;
	}

	@Test
	public void showsTheStageRecordsPackagesAndArticles() throws Exception {
		HomeTestUser.signIn(server, "1002");
		// A weight record, typeid 1, dated now, so the first tile shows 56.5 kg with status 正常.
		server.table("records").add(new JSONObject().put("id", "1").put("userID", HomeTestUser.ID).put("typeid", "1")
				.put("value", "56.5").put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		MediaPlayer[] player = new MediaPlayer[1];
		// Keeps the player the tab creates so its data source can be checked after the music
		// button is tapped.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
		// Gives every media source a duration of 1000 ms, so the shadow player can prepare it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity main = home();
		assertEquals("怀孕25周5天，距离预产期还有100天", text(tab(main), R.id.stauts_message));

		LinearLayout tiles = (LinearLayout) main.findViewById(R.id.meirijilu_layout);
		// Six record tiles are expected; tile 1 has no record and shows 未记录.
		assertEquals(6, tiles.getChildCount());
		assertEquals("56.5 kg", text(tiles.getChildAt(0), R.id.menuvalue));
		assertEquals("正常", text(tiles.getChildAt(0), R.id.menuunit));
		assertEquals("未记录", text(tiles.getChildAt(1), R.id.menuunit));

		LinearLayout pkgs = (LinearLayout) main.findViewById(R.id.ystj_scrollview_layout);
		// Two packages are expected in the scroll view, the first titled 止吐开胃套餐.
		assertEquals(2, pkgs.getChildCount());
		assertEquals("止吐开胃套餐", text(pkgs.getChildAt(0), R.id.taocan_title));
		assertEquals("医生教我吃", text(tab(main), R.id.tj_title));

		LinearLayout articles = (LinearLayout) main.findViewById(R.id.mrbd_layout);
		assertEquals("孕早期饮食要点", text(articles.getChildAt(0), R.id.doc_title));
		assertEquals("胎教音乐：摇篮曲", text(tab(main), R.id.tvname));

		// the links the home tab opens are the server's: the tiles' icons, the weight page, the music
		waitFor(() -> server.received.stream().anyMatch(r -> r.path.equals("/img/type1.png")));
		// The server's page helper returns a status line with type at index 0 and the body at
		// index 1.
		assertEquals("200 image/png", Steps.page(server.url() + "/img/type1.png")[0]);
		assertNotEquals("one colour a kind", Steps.page(server.url() + "/img/type1.png")[1], Steps.page(server.url() + "/img/type2.png")[1]);
		// Drains intents the home screen already started so the next lookup finds only what the
		// weight button opens.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		tab(main).findViewById(R.id.iv_weight_management).performClick();
		// The weight button opens a web page whose url is passed as the strurl extra; the page is
		// fetched to check it.
		String[] page = Steps.page(Steps.follow(main, WebViewUtilActivity.class).getIntent().getStringExtra("strurl"));
		assertTrue(page[1], page[0].startsWith("200 text/html") && page[1].contains("<h1>体重管理</h1>"));
		tab(main).findViewById(R.id.playbtn).performClick();
		String tune = server.url() + "/static/music/1.mp3"; // 胎教音乐：摇篮曲, the stage's first
		// The music button plays the stage's first tune from the server, set as the player's data
		// source.
		assertEquals(DataSource.toDataSource(tune), shadowOf(player[0]).getDataSource());
		assertEquals("200 audio/mpeg", Steps.page(tune)[0]);

		tiles.getChildAt(0).performClick();
		Intent weight = shadowOf(main).getNextStartedActivity();
		// Skips intents started by other steps, such as dialogs, until the weight screen's intent
		// is found.
		while (weight != null && !WeightActivity.class.getName().equals(weight.getComponent().getClassName())) {
			weight = shadowOf(main).getNextStartedActivity();
		}
		// The weight tile passes typeid 1, the type of its record.
		assertEquals(1, weight.getIntExtra("typeid", 0));
	}

	@Test
	public void signsInOnceADay() throws Exception {
		HomeTestUser.signIn(server, "1001");
		// User 1001 has no sign for today, so the button reads 签到.
		MainActivity main = home();
		TextView sign = (TextView) tab(main).findViewById(R.id.qiandao);
		assertEquals("签到", sign.getText().toString());
		sign.performClick();
		waitFor(() -> "已签到".equals(sign.getText().toString()));
		assertEquals("签到成功，已累计签到1天", ShadowToast.getTextOfLatestToast());
		// A second sign on the same day fails and adds no row to the signs table.
		sign.performClick();
		waitFor(() -> "签到失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.table("signs").size());

		// A new home screen reads the day's sign from the server and shows 已签到.
		MainActivity again = home();
		assertEquals("已签到", text(tab(again), R.id.qiandao));
	}

	@Test
	public void aPregnantUserWithoutARecentWeightIsRemindedAndTheBadgeCountsUnreadMessages() throws Exception {
		HomeTestUser.signIn(server, "1002");
		org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		waitFor(() -> ((LinearLayout) tab(main).findViewById(R.id.meirijilu_layout)).getChildCount() > 0);
		// The first resume's counts come before the tab is laid out; pausing and resuming polls
		// them again.
		c.pause().resume(); // coming back polls the counts again, now that the tab's views are laid out
		// Without a recent weight record, the tab is expected to start the weight reminder dialog.
		waitFor(() -> {
			Intent in = shadowOf(main).peekNextStartedActivity();
			return in != null && DialogRemindRcordWeightActivity.class.getName().equals(in.getComponent().getClassName());
		});
		// The badge shows the unread message count, 3 for this user.
		TextView badge = (TextView) tab(main).findViewById(R.id.tv_titlebar_right_num);
		waitFor(() -> "3".equals(badge.getText().toString()));
		// Removes the reminder's intent, so the next lookup sees only what the title bar opens.
		shadowOf(main).getNextStartedActivity();
		tab(main).findViewById(R.id.tv_titlebar_right).performClick();
		assertEquals(MyMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPregnantUserDueIn100DaysIsAskedWhetherSheIsASugarMother() throws Exception {
		JSONObject user = HomeTestUser.signIn(server, "1002");
		PelveviaSharedUtil.saveYuChanQi(RuntimeEnvironment.getApplication(), "yuchanqi", user.getString("ycqTime")); // as signing in keeps it
		server.table("records").add(new JSONObject().put("id", "1").put("userID", HomeTestUser.ID).put("typeid", "1")
				.put("value", "56.5").put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		MainActivity main = home();
		// With a recent weight record the weight reminder is not the first dialog; the sugar
		// mother question is expected instead.
		waitFor(() -> {
			Intent in = shadowOf(main).peekNextStartedActivity();
			return in != null && DialogIsSugarMotherActivity.class.getName().equals(in.getComponent().getClassName());
		});
	}

	@Test
	public void aPregnantUsersFirstHomeAsksWhetherSheIsASugarMotherAndKeepsTheAnswer() throws Exception {
		HomeTestUser.signIn(server, "1002");
		// Stored as 0 so the tab treats this as its first visit and asks the question.
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "firstRecordSugarMother", "0");
		server.table("records").add(new JSONObject().put("id", "1").put("userID", HomeTestUser.ID).put("typeid", "1")
				.put("value", "56.5").put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		MainActivity main = home();
		waitFor(() -> {
			Intent in = shadowOf(main).peekNextStartedActivity();
			return in != null && DialogIsSugarMotherActivity.class.getName().equals(in.getComponent().getClassName());
		});
		// Taking the intent before the checks makes sure the question was started.
		Intent ask = shadowOf(main).getNextStartedActivity();
		assertEquals("1", AbSharedUtil.getString(main, "firstRecordSugarMother")); // asked once
		assertEquals("1", PelveviaSharedUtil.getIsSugarMother(main, "issugarmama")); // the server's "0", inverted

		DialogIsSugarMotherActivity dialog = Robolectric.buildActivity(DialogIsSugarMotherActivity.class, ask).setup().get();
		// Answering yes finishes the dialog and stores 0 locally, the inverse of the 1 sent to the
		// server.
		dialog.findViewById(R.id.iv_yes).performClick();
		assertTrue(dialog.isFinishing());
		waitFor(() -> "0".equals(PelveviaSharedUtil.getIsSugarMother(main, "issugarmama")));
		// The server keeps the answer as 1 on the user's row.
		assertEquals("1", server.table("users").get(0).getString("issugarmama"));

		// Feeding the dialog's result back makes the tab show the sugar mother recipes title.
		shadowOf(main).receiveResult(ask, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		assertEquals("糖妈妈食谱", text(tab(main), R.id.tj_title));
	}
}

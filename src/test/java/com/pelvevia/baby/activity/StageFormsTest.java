/*
 * Runs each stage form the way a new user reaches it. choose() taps a stage and builds the form
 * from the intent it started, and Pickers.pick answers the form's pickers. saved() presses the
 * title bar's right button, waits for the form to finish, checks that the main screen follows and
 * returns the first users row. Each test then compares that row's status code and fields with the
 * dates the wheels were turned to, which wheels() turns into item indices.
 */
package com.pelvevia.baby.activity;

import static com.pelvevia.baby.activity.Pickers.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.person.JingZhouqiChooseActivity;
import com.pelvevia.baby.activity.person.McyjChooseActivity;
import com.pelvevia.baby.activity.person.MyInfoBrithChooseActivity;
import com.pelvevia.baby.activity.person.MyInfoChooseActivity;
import com.pelvevia.baby.activity.person.YcqChooseActivity;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Choosing a stage: SelectState → the stage's form, its pickers, 下一步 → /account/updatestatus → home. */
public class StageFormsTest extends ServerTestCase {

	/**
	 * Read once when the class loads, so every date a test picks and every string it expects are
	 * counted from the same day.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	/** Taps a stage on the choice screen and opens the form it starts. */
	private static <T extends Activity> T choose(int button, Class<T> form) {
		SelectStateActivity choice = Robolectric.setupActivity(SelectStateActivity.class);
		choice.findViewById(button).performClick();
		Intent in = shadowOf(choice).getNextStartedActivity();
		// Fails early if the button opens a different form than the test expects, before any form
		// is built from that intent.
		assertEquals(form.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(form, in).setup().get();
	}

	/** Year, month and day wheel items for a date, the year wheel starting at firstYear. */
	private static int[] wheels(LocalDate d, int firstYear) {
		// Month and day wheels are zero-based, so the fifth day of the third month becomes items 2
		// and 4; the year item is the distance from firstYear, so a date in firstYear itself is
		// item 0.
		return new int[] {d.getYear() - firstYear, d.getMonthValue() - 1, d.getDayOfMonth() - 1};
	}

	private JSONObject saved(Activity form) throws Exception {
		form.findViewById(R.id.tv_titlebar_right).performClick();
		// The users table is read only after the form has finished, so it already holds the update
		// the form sent.
		waitFor(form::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		JSONObject user = server.table("users").get(0);
		assertEquals(user.getString("userID"), PelveviaSharedUtil.getUserID(form, "userId"));
		return user;
	}

	@Test
	public void tryingForABabySavesTheLastPeriodAndTheCycle() throws Exception {
		StateBeiyunActivity form = choose(R.id.btn_state_beiyun, StateBeiyunActivity.class);
		LocalDate last = TODAY.minusDays(10);
		// The year wheel is taken to start at the year of 35 days ago, so a last period ten days
		// back is item 0, or 1 if a new year began in between.
		pick(form, R.id.byrelayout1, McyjChooseActivity.class, wheels(last, TODAY.minusDays(35).getYear()));
		pick(form, R.id.byrelayout2, JingZhouqiChooseActivity.class, 5, 10); // 经期6天, 周期30天
		assertEquals("经期6天,周期30天", ((TextView) form.findViewById(R.id.setjingqivalue)).getText().toString());
		JSONObject user = saved(form);
		assertEquals("1001", user.getString("status"));
		assertEquals(last.toString(), user.getString("yjLastTime"));
		assertEquals("6", user.getString("yjMcycle"));
		assertEquals("30", user.getString("yjCycle"));
	}

	@Test
	public void pregnantSavesTheDueDate() throws Exception {
		StateYunZhongActivity form = choose(R.id.btn_state_yunzhong, StateYunZhongActivity.class);
		LocalDate due = TODAY.plusDays(100);
		pick(form, R.id.yzrelayout1, YcqChooseActivity.class, wheels(due, TODAY.getYear()));
		JSONObject user = saved(form);
		assertEquals("1002", user.getString("status"));
		assertEquals(due.toString(), user.getString("ycqTime"));
		assertEquals(due.toString(), PelveviaSharedUtil.getYuChanQi(form, "yuchanqi"));
	}

	@Test
	public void afterBirthSendsTheBabyAsAMultipartForm() throws Exception {
		StateShengWanActivity form = choose(R.id.btn_state_shengwan, StateShengWanActivity.class);
		LocalDate born = TODAY.minusDays(60);
		// The birth-date wheel starts 100 years back, so a birth 60 days ago lands on item 100, or
		// 99 if the year turned since.
		pick(form, R.id.swrelayout1, MyInfoBrithChooseActivity.class, wheels(born, TODAY.getYear() - 100));
		pick(form, R.id.swrelayout2, MyInfoChooseActivity.class, 1); // 女
		((EditText) form.findViewById(R.id.et_baby_nicheng)).setText("小豆");
		JSONObject user = saved(form);
		assertEquals("1003", user.getString("status"));
		assertEquals(born.toString(), user.getString("babyBirthday"));
		assertEquals("1", user.getString("babySex"));
		assertEquals("小豆", user.getString("babyNickName"));
		// Exactly one status update may reach the server for the whole form.
		assertEquals(1, server.received.stream().filter(r -> r.path.endsWith("/account/updatestatus")).count());
	}

	/**
	 * A form's dates come only from its pickers: a date out of the picker's range is refused there and the
	 * form keeps its date (today's until one is picked), so no form can send a stage without its date.
	 */
	@Test
	public void pickersRefuseDatesOutOfRangeAndTheFormKeepsItsDate() throws Exception {
		StateBeiyunActivity trying = choose(R.id.btn_state_beiyun, StateBeiyunActivity.class);
		TextView last = (TextView) trying.findViewById(R.id.mocijingqiDatevalue);
		assertEquals(TODAY.toString(), last.getText().toString());
		// 36 days back is one day earlier than the picker allows; pick hands nothing back here
		// because the picker stays open.
		Activity p = pick(trying, R.id.byrelayout1, McyjChooseActivity.class, wheels(TODAY.minusDays(36), TODAY.minusDays(35).getYear()));
		assertEquals("末次月经时间不能早于35天前", ShadowToast.getTextOfLatestToast());
		assertFalse(p.isFinishing());
		// Cancel closes the refused picker, and its result is passed to the form by hand since
		// pick skipped that step.
		p.findViewById(R.id.cancelBtn).performClick();
		shadowOf(trying).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertEquals(TODAY.toString(), last.getText().toString());

		StateYunZhongActivity pregnant = choose(R.id.btn_state_yunzhong, StateYunZhongActivity.class);
		// Yesterday and 300 days ahead lie on either side of the range the toasts name, today to
		// 280 days on.
		pick(pregnant, R.id.yzrelayout1, YcqChooseActivity.class, wheels(TODAY.minusDays(1), TODAY.getYear()));
		assertEquals("日期不能小于今天", ShadowToast.getTextOfLatestToast());
		pick(pregnant, R.id.yzrelayout1, YcqChooseActivity.class, wheels(TODAY.plusDays(300), TODAY.getYear()));
		assertEquals("日期不能大于280天", ShadowToast.getTextOfLatestToast());
		assertEquals(TODAY.toString(), ((TextView) pregnant.findViewById(R.id.expectedDatevalue)).getText().toString());
	}

	@Test
	public void fromTheMeTabTheFormJustClosesForTheSignedInUser() throws Exception {
		server.table("users").add(new JSONObject().put("userID", "10001"));
		PelveviaSharedUtil.saveUserID(RuntimeEnvironment.getApplication(), "userId", "10001");
		// The extra name stauts is used as it stands; with it set, the form saves for the already
		// signed-in user 10001 and starts no other screen.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), StateYunZhongActivity.class).putExtra("stauts", "1");
		StateYunZhongActivity form = Robolectric.buildActivity(StateYunZhongActivity.class, in).setup().get();
		form.findViewById(R.id.tv_titlebar_right).performClick();
		waitFor(form::isFinishing);
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals("1002", server.table("users").get(0).getString("status"));
	}
}

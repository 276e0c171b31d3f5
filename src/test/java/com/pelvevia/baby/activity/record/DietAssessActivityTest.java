/*
 * Checks the daily diet assessment built from one seeded breakfast record. The diary loads, and
 * its assess button opens the assessment for today, which shows a score and its colour, four
 * advice rows and the nutrient list. A tap on a diary ring opens that nutrient's hint dialog.
 */
package com.pelvevia.baby.activity.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DietAssessActivityTest extends ServerTestCase {

	/**
	 * Today as yyyy-MM-dd: the day the seeded record is filed under, and the insertTime the diary
	 * must pass on.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void signInWithAnEggForBreakfast() throws Exception {
		com.ab.util.AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "u1");
		// One record: 100 g of food 8 in meal 1 for u1 today.
		server.table("foodrecords").add(new JSONObject().put("rowid", 1).put("userID", "u1").put("day", today)
				.put("mtid", "1").put("nfid", "8").put("grams", 100).put("city", ""));
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theDaysAssessmentScoresTheRingsAndARingTapExplainsIt() throws Exception {
		DietRecordActivity diary = Robolectric.setupActivity(DietRecordActivity.class);
		LinearLayout meals = (LinearLayout) diary.findViewById(R.id.linear_record_diet);
		// Meal rows appear once the diary's load returns.
		waitFor(() -> meals.getChildCount() > 0);

		diary.findViewById(R.id.btn_assess).performClick();
		Intent in = shadowOf(diary).getNextStartedActivity();
		assertEquals(today, in.getStringExtra("insertTime"));
		DietAssessActivity assess = Robolectric.buildActivity(DietAssessActivity.class, in).setup().get();
		// The score is filled in asynchronously, so the test waits for any text.
		waitFor(() -> text(assess, R.id.tv_assess_score).length() > 0);
		// 100 g egg against the daily ranges: 144/1800 kcal, 13.3/55 g protein, 2.8/250 g carbs, 8.8/50 g fat
		assertEquals("12", text(assess, R.id.tv_assess_score));
		// A score this low is shown in the red colour.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.diet_red),
				((TextView) assess.findViewById(R.id.tv_assess_score)).getCurrentTextColor());
		LinearLayout advice = (LinearLayout) assess.findViewById(R.id.linear_assess_suggest);
		// All four nutrients are under their ranges, which gives four advice rows with energy
		// first.
		assertEquals(4, advice.getChildCount());
		assertEquals("能量摄入不足，建议每天1800-2200千卡",
				((TextView) advice.getChildAt(0).findViewById(R.id.tv_assess_suggest_content)).getText().toString());
		LinearLayout list = (LinearLayout) assess.findViewById(R.id.linear_assess_list);
		// The first list row gives the day's energy total, 144 kcal.
		assertEquals("144千卡", ((TextView) list.getChildAt(0).findViewById(R.id.tv_assess_subcontent)).getText().toString());

		// a ring tap shows that nutrient's hint
		diary.findViewById(R.id.ARoundProgress02).performClick();
		Intent hint = shadowOf(diary).getNextStartedActivity();
		DialogDietAssessActivity dialog = Robolectric.buildActivity(DialogDietAssessActivity.class, hint).setup().get();
		// Ring 02's hint is protein, with its daily range.
		assertEquals("蛋白质", text(dialog, R.id.tv_diet_assess_title));
		assertEquals("每天55-80克", text(dialog, R.id.tv_diet_assess_message));
		dialog.findViewById(R.id.btn_diet_assess_kown).performClick();
		// The acknowledge button closes the dialog.
		assertEquals(true, dialog.isFinishing());
	}
}

/*
 * Drives adding a food to a meal. The add screen opens with a NutriInfo and meal extras, its help
 * link opens the weight-estimate page, and the portion picker returns the chosen amount as an
 * activity result, which the test hands back itself. Submitting posts one food record to the test
 * server and finishes with RESULT_OK.
 */
package com.pelvevia.baby.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.model.NutriInfo;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.nutrition.NounExplainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AddFoodAcitityTest extends ServerTestCase {

	@Before
	public void signIn() {
		// Stores the user id that the record requests are made for.
		com.ab.util.AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "u1");
	}

	@Test
	public void portionsChosenOnTheWheelAreAddedToTheMealAndTheEstimateHelpOpens() throws Exception {
		NutriInfo oats = new NutriInfo();
		oats.setId("2");
		oats.setName("燕麦片");
		oats.setOtherName("燕麦");
		oats.setImg("");
		oats.setEstimate_img("http://img.example/oats.png");
		oats.setEstimate_message("一拳约50克");
		// insertTime is the day, mtid the meal id stored on the record, and msg_90kcal the note
		// shown beside the portion unit.
		AddFoodAcitity add = Robolectric.buildActivity(AddFoodAcitity.class, new Intent(RuntimeEnvironment.getApplication(), AddFoodAcitity.class)
				.putExtra("nutriInfo", oats).putExtra("insertTime", "2026-03-02").putExtra("mtid", "1")
				.putExtra("in_city", "上海").putExtra("msg_90kcal", "每90千卡为一份")).setup().get();
		assertEquals("燕麦片", ((TextView) add.findViewById(R.id.tv_food_name)).getText().toString());

		// the food has an estimate picture, so its help link shows and opens the estimate page
		assertEquals(View.VISIBLE, add.findViewById(R.id.tv_food_gusuan).getVisibility());
		add.findViewById(R.id.tv_food_gusuan).performClick();
		Intent helpIn = shadowOf(add).getNextStartedActivity();
		// Robolectric does not start the next activity itself, so the test builds it from the
		// captured intent.
		NounExplainActivity help = Robolectric.buildActivity(NounExplainActivity.class, helpIn).setup().get();
		assertEquals("如何估算重量", ((TextView) help.findViewById(R.id.tv_titlebar_title)).getText().toString());
		assertEquals(View.VISIBLE, help.findViewById(R.id.linear_gusuan).getVisibility());
		// Only the estimate section of the explain page shows; the GI section does not.
		assertTrue(help.findViewById(R.id.linear_gi).getVisibility() != View.VISIBLE);

		add.findViewById(R.id.relative_choose_value).performClick();
		// The picker is started for a result, and its intent is reused when that result is
		// delivered back.
		Intent chooseIn = shadowOf(add).getNextStartedActivityForResult().intent;
		FoodChooseActivity choose = Robolectric.buildActivity(FoodChooseActivity.class, chooseIn).setup().get();
		// tv_fen switches the unit to portions before the wheel is moved.
		choose.findViewById(R.id.tv_fen).performClick();
		((kankan.wheel.widget.WheelView) choose.findViewById(R.id.wheelView1)).setCurrentItem(2); // 2.0
		choose.findViewById(R.id.okBtn).performClick();
		// receiveResult delivers the picker's result intent to the add screen as the answer to
		// chooseIn.
		shadowOf(add).receiveResult(chooseIn, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertEquals("份数", ((TextView) add.findViewById(R.id.tv_fenshu)).getText().toString());
		assertEquals(View.VISIBLE, add.findViewById(R.id.tv_kaluli).getVisibility());
		// The 90 kcal note appears in brackets once portions are the unit.
		assertEquals("(每90千卡为一份)", ((TextView) add.findViewById(R.id.tv_kaluli)).getText().toString());

		add.findViewById(R.id.tv_titlebar_right).performClick(); // 加入
		waitFor(() -> add.isFinishing());
		assertEquals(1, server.table("foodrecords").size());
		assertEquals("2", server.table("foodrecords").get(0).getString("nfid"));
		assertEquals("1", server.table("foodrecords").get(0).getString("mtid"));
		// The server stores grams; the check multiplies grams by 367/100 to get back 180, the 2 ×
		// 90 kcal chosen, so grams is about 49.05.
		assertEquals(180, server.table("foodrecords").get(0).getDouble("grams") * 367 / 100, 0.01); // 2 portions of 90 kcal
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

	}
}

/*
 * Checks the diet diary's day view: foods are added through the portion picker as the search flow
 * would, then the diary is opened to check each meal's rows and the summed energy and protein
 * rings. It ends by deleting a food with a long-press and confirm, after which the record is gone
 * from the server and the rings drop. Seeded records use the same signed-in id and today's date as
 * the diary.
 */
package com.pelvevia.baby.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.model.NutriInfo;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.customview.ARoundProgresssugarmama;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DietRecordActivityTest extends ServerTestCase {

	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void signIn() {
		com.ab.util.AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "u1");
	}

	/** Adds portions of a food to a meal as the portion picker does. */
	private void add(String nfid, String mtid, int wheelItem) throws Exception {
		// The food carries only an id and empty strings, so the picker has to look up the food's
		// nutrients itself; the expected sums depend on it using the server's values for that id.
		NutriInfo food = new NutriInfo();
		food.setId(nfid);
		food.setName("");
		food.setEstimate_id("");
		food.setEstimate_img(""); // as the search reply gives it
		food.setEstimate_message("");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DialogFoodChooseActivity.class)
				.putExtra("mtid", mtid).putExtra("in_city", "杭州").putExtra("insertTime", today).putExtra("nutriInfo", food);
		DialogFoodChooseActivity dialog = Robolectric.buildActivity(DialogFoodChooseActivity.class, in).setup().get();
		// Switches the picker from grams to portions, so the wheel item picks a portion count:
		// item 0 is one portion and item 2 two, as the calls below use it.
		dialog.findViewById(R.id.tv_fen).performClick();
		((kankan.wheel.widget.WheelView) dialog.findViewById(R.id.wheelView1)).setCurrentItem(wheelItem);
		dialog.findViewById(R.id.btn_confirm).performClick();
		// The picker saves before finishing, so waiting for isFinishing means the record is on the
		// server.
		waitFor(dialog::isFinishing);
	}

	private String ring(DietRecordActivity a, int id) {
		// Reads the text a progress ring shows, which carries its unit, for example 270千卡.
		return ((ARoundProgresssugarmama) a.findViewById(id)).getTextProgress();
	}

	@Test
	public void foodsAddedToADayAreListedAndSummedAndOneDeletedIsGone() throws Exception {
		add("8", "1", 0); // 1 portion (90 kcal) of egg for breakfast
		add("1", "2", 2); // 2 portions (180 kcal) of rice for lunch
		DietRecordActivity a = Robolectric.setupActivity(DietRecordActivity.class);
		LinearLayout meals = (LinearLayout) a.findViewById(R.id.linear_record_diet);
		waitFor(() -> meals.getChildCount() > 0);
		assertEquals("270千卡", ring(a, R.id.ARoundProgress01)); // 90 + 2 × 90
		assertEquals("12.3克", ring(a, R.id.ARoundProgress02)); // 13.3 × 90/144 + 2.6 × 180/116
		// Meal rows follow meal type order, so child 1 is lunch, where the mtid 2 record went.
		ListView lunch = (ListView) meals.getChildAt(1).findViewById(R.id.swipeList_record_zaocan);
		assertEquals("米饭", ((TextView) lunch.getAdapter().getView(0, null, lunch).findViewById(R.id.tv_diet_food_name)).getText());

		ListView breakfast = (ListView) meals.getChildAt(0).findViewById(R.id.swipeList_record_zaocan);
		// Calls the long-click listener directly with no view; the listener is expected to use
		// only the position, here 0, the egg.
		breakfast.getOnItemLongClickListener().onItemLongClick(breakfast, null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Two records less the deleted one leaves one on the server.
		waitFor(() -> server.table("foodrecords").size() == 1);
		// 270 less the egg's 90 gives 180.
		waitFor(() -> "180千卡".equals(ring(a, R.id.ARoundProgress01)));
		// an empty meal gets no list adapter at all
		assertNull(((ListView) ((LinearLayout) a.findViewById(R.id.linear_record_diet)).getChildAt(0)
				.findViewById(R.id.swipeList_record_zaocan)).getAdapter());
	}
}

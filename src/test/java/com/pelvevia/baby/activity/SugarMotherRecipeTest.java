/*
 * Opens the sugar-mother recipe screen with the extras the home tab passes, after seeding a
 * signed-in user and one sugar record. It then checks the single package listed, the symptom sent
 * in the request, and the header lines built from the record and the user's stage. Finally it
 * checks where tapping a package or the title bar's right button leads.
 */
package com.pelvevia.baby.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.datainput.Rec;
import com.pelvevia.baby.activity.nutrition.ModelMyRecipe;
import com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanDetailActivity;
import com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SugarMotherRecipeTest extends ServerTestCase {

	@Test
	public void listsTheSugarMotherPackagesOpensOneAndMoreRecipes() throws Exception {
		Rec.signIn(server, "1002");
		// The value 6.1 in this record is the reading that must show in the header below as
		// 6.1mmol/L.
		server.table("records").add(new JSONObject().put("id", "1").put("userID", "u1").put("typeid", "5")
				.put("value", "6.1").put("timeType", "2").put("createTime", "2020-01-01 09:00"));
		// as the home tab's sugar-mother "more" button starts it
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SugarMotherRecipeActivity.class)
				.putExtra("isSugMama", "0").putExtra("symptomsID", "").putExtra("tabID", "").putExtra("userID", "");
		SugarMotherRecipeActivity a = Robolectric.buildActivity(SugarMotherRecipeActivity.class, in).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_sugar_recipe);
		// The adapter can be set before it holds rows, so the wait also requires the single
		// package to be in it.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("控糖套餐", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_recomend)).getText().toString());
		assertEquals("糖妈妈", Rec.last(server, "/nutrition/recommendpkg195").getString("symptom"));
		waitFor(() -> Rec.text(a, R.id.tv_taocan_weight).length() > 0);
		assertEquals("血糖：6.1mmol/L", Rec.text(a, R.id.tv_taocan_weight));
		assertEquals("怀孕", Rec.text(a, R.id.user_state)); // the stage's words, not its code

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(TaoCanDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail receives the whole recipe object as a serializable extra, and its pkgid ties
		// it to the listed package.
		assertEquals("107", ((ModelMyRecipe) detail.getSerializableExtra("modelMyRecipe")).getPkgid());

		a.findViewById(R.id.tv_titlebar_right).performClick();
		Intent more = shadowOf(a).getNextStartedActivity();
		assertEquals(TaoCanListActivity.class.getName(), more.getComponent().getClassName());
		// The more screen receives the same isSugMama value this screen was started with.
		assertEquals("0", more.getStringExtra("isSugMama"));
	}
}

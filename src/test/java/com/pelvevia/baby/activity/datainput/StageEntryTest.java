/*
 * Covers the typed forms reached from the "+" menu through a sign's overview screen. It checks
 * range limits on temperature and blood sugar, saving for each stage, the blood-sugar assessment's
 * package offer, and saving after the form is recreated. openForm and submitAndConfirm chain the
 * screens with Rec.next and Rec.returnTo. field searches the whole decor view by hint, because the
 * inputs sit inside the form's fragment pages. Assertions read the server's stored records and its
 * last adddata request.
 */
package com.pelvevia.baby.activity.datainput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanDetailActivity;
import com.pelvevia.baby.activity.record.BloodSugarAssesActivity;
import com.pelvevia.baby.activity.record.DialogRemindActivity;
import com.pelvevia.baby.fragment.RecordDialogActivity;
import com.pelvevia.baby.activity.nutrition.ModelMyRecipe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** "+" menu → a sign's overview (SignsOfDataInputActivity) → "添加" → the stage's form and its fragment page. */
public class StageEntryTest extends ServerTestCase {

	/**
	 * Taps a "+" menu tile, then the 添加 button of the overview it opens, and returns the form
	 * started from there. The same tile index opens a different sign depending on the signed-in
	 * stage.
	 */
	private <T extends Activity> T openForm(int tile, Class<T> form) throws Exception {
		RecordDialogActivity add = Robolectric.setupActivity(RecordDialogActivity.class);
		GridView grid = (GridView) add.findViewById(R.id.recordGrid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > tile);
		grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
		SignsOfDataInputActivity signs = Rec.next(add, SignsOfDataInputActivity.class);
		signs.findViewById(R.id.add_data_text).performClick();
		return Rec.next(signs, form);
	}

	/** The form page's input box with this hint (all pages of the form are built). */
	private static EditText field(View v, String hint) {
		// Searches depth-first and returns the first match in child order, or null when none
		// matches. String.valueOf turns a missing hint into "null" instead of throwing.
		if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = field(((ViewGroup) v).getChildAt(i), hint);
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	/**
	 * The reminder's result must be handed back before the form can finish or start its next
	 * screen.
	 */
	private void submitAndConfirm(Activity form) throws Exception {
		form.findViewById(R.id.tv_titlebar_right).performClick();
		DialogRemindActivity remind = Rec.next(form, DialogRemindActivity.class);
		remind.findViewById(R.id.btn_remind_confirm).performClick();
		Rec.returnTo(form, remind);
	}

	@Test
	public void tryingForABabyTemperatureOutOfRangeIsRefusedThenSaved() throws Exception {
		Rec.signIn(server, "1001");
		DataInputBeiyunActivity form = openForm(1, DataInputBeiyunActivity.class); // 体温
		assertEquals("体温", Rec.text(form, R.id.tv_titlebar_title));
		EditText temp = field(form.getWindow().getDecorView(), "体温（℃）");
		// 46 is above the limit and must be refused with a toast.
		temp.setText("46");
		form.findViewById(R.id.tv_titlebar_right).performClick();
		assertEquals("体温不能大于45℃", ShadowToast.getTextOfLatestToast());
		// A lone "." is refused with the not-above-zero message.
		temp.setText(".");
		form.findViewById(R.id.tv_titlebar_right).performClick();
		assertEquals("体温不能小于等于0℃", ShadowToast.getTextOfLatestToast());
		temp.setText("36.6");
		submitAndConfirm(form);
		assertTrue(form.isFinishing());
		assertEquals("36.6", Rec.records(server, "3").get(0).getString("value"));
		assertTrue(Rec.last(server, "/measuredata/adddata").getString("createTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void aHighBloodSugarIsSavedAndItsAssessmentOffersTheSugarPackage() throws Exception {
		Rec.signIn(server, "1002");
		DataInputYunZhongActivity form = openForm(1, DataInputYunZhongActivity.class); // 血糖
		field(form.getWindow().getDecorView(), "血糖（mmol/L）").setText(".");
		form.findViewById(R.id.tv_titlebar_right).performClick();
		assertEquals("血糖不能小于等于0mmol/L", ShadowToast.getTextOfLatestToast());
		field(form.getWindow().getDecorView(), "血糖（mmol/L）").setText("8.2");
		submitAndConfirm(form);
		assertEquals("8.2", Rec.records(server, "5").get(0).getString("value"));

		// After the reminder, the form opens the assessment, which lists one recommendation row.
		BloodSugarAssesActivity asses = Rec.next(form, BloodSugarAssesActivity.class);
		ListView rows = (ListView) asses.findViewById(R.id.lv_weight_assess);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("控糖套餐", Rec.rowText(row, R.id.tv_recomend));
		assertEquals("血糖偏高", Rec.rowText(row, R.id.tv_2));
		row.findViewById(R.id.rl_item).performClick();
		Intent in = shadowOf(asses).getNextStartedActivity();
		assertEquals(TaoCanDetailActivity.class.getName(), in.getComponent().getClassName());
		// The clicked row passes its package as a serializable extra whose pkgid is "107".
		assertEquals("107", ((ModelMyRecipe) in.getSerializableExtra("modelMyRecipe")).getPkgid());
	}

	@Test
	public void afterBirthTheBabyHeadIsSaved() throws Exception {
		Rec.signIn(server, "1003");
		DataInputShengwanActivity form = openForm(3, DataInputShengwanActivity.class); // 宝宝头围
		field(form.getWindow().getDecorView(), "宝宝头围（cm）").setText("38.5");
		submitAndConfirm(form);
		assertTrue(form.isFinishing());
		assertEquals("38.5", Rec.records(server, "8").get(0).getString("value"));
		// A stage 1003 head measurement is sent without a gbMothWeight field.
		assertFalse(Rec.last(server, "/measuredata/adddata").has("gbMothWeight"));
	}

	@Test
	public void aFormRecreatedAfterRotationStillSavesWhatIsTyped() throws Exception {
		Rec.signIn(server, "1001");
		DataInputBeiyunActivity opened = openForm(1, DataInputBeiyunActivity.class); // 体温
		// A second instance is built from the opened form's intent. recreate simulates a
		// configuration change, and c.get() then returns the new instance.
		org.robolectric.android.controller.ActivityController<DataInputBeiyunActivity> c =
				Robolectric.buildActivity(DataInputBeiyunActivity.class, opened.getIntent()).setup();
		c.recreate();
		DataInputBeiyunActivity form = c.get();
		field(form.getWindow().getDecorView(), "体温（℃）").setText("36.6");
		submitAndConfirm(form);
		// A value typed after recreation is still stored.
		assertEquals("36.6", Rec.records(server, "3").get(0).getString("value"));
	}
}

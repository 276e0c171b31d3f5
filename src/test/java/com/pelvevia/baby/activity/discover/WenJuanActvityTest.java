/*
 * A signed-in user taps the discover grid's tile at position 8. Before the questionnaire is sent,
 * the tile opens WenJuanActvity; once it has been sent, the same tile opens SugarmamaNewActivity.
 * In between, the test fills the form through Pickers.pick, the name field, the labor radio group
 * and the generated item fields. It checks the toast for an incomplete form, then submits and
 * reads the stored row from the server's "wenjuan" table.
 */
package com.pelvevia.baby.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.Pickers;
import com.pelvevia.baby.activity.person.MyInfoBrithChooseActivity;
import com.pelvevia.baby.activity.person.MyInfoChooseActivity;
import com.pelvevia.baby.activity.person.YcqChooseActivity;
import com.pelvevia.baby.fragment.DiscoverFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WenJuanActvityTest extends ServerTestCase {

	/**
	 * Picker results are written into EditTexts, so this reads any questionnaire field as text.
	 */
	private static String text(WenJuanActvity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/** Taps the discover tab's sugar-mother tile (signed in) and returns the screen it opens. */
	private static Intent sugarTile(FragmentActivity host) throws Exception {
		((AdapterView<?>) host.findViewById(R.id.disCoverGrid)).performItemClick(null, 8, 8);
		// Waits until the tile has started an activity. getNextStartedActivity then consumes that
		// intent, so the second call at the end sees only the next one.
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void theQuestionnaireIsFilledThroughItsPickersAndSentThenTheTileOpensTheDiary() throws Exception {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		// userId "21" together with isLogin true makes the tile treat the user as signed in.
		AbSharedUtil.putString(host, "userId", "21");
		AbSharedUtil.putBoolean(host, "isLogin", true);
		// commitNow attaches the fragment synchronously, so disCoverGrid can be found straight
		// away.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverFragment()).commitNow();
		Intent asked = sugarTile(host);
		assertEquals(WenJuanActvity.class.getName(), asked.getComponent().getClassName());
		WenJuanActvity a = Robolectric.buildActivity(WenJuanActvity.class, asked).setup().get();
		LinearLayout items = (LinearLayout) a.findViewById(R.id.wj_items);
		// The question items are added to wj_items after loading, so the test waits for at least
		// one.
		waitFor(() -> items.getChildCount() > 0);

		// both date pickers start at today; the birthday is moved 30 years back, the due date kept
		Pickers.pick(a, R.id.wj_birthday, MyInfoBrithChooseActivity.class, 70);
		// Builds the expected birthday the same way: today minus 30 years, formatted yyyy-MM-dd.
		Calendar born = Calendar.getInstance();
		born.add(Calendar.YEAR, -30);
		String birthday = new SimpleDateFormat("yyyy-MM-dd").format(born.getTime());
		assertEquals(birthday, text(a, R.id.wj_birthday));
		// A second pick with no extra argument leaves the birthday as it was.
		Pickers.pick(a, R.id.wj_birthday, MyInfoBrithChooseActivity.class);
		assertEquals(birthday, text(a, R.id.wj_birthday));
		// The due-date picker, left untouched, yields today's date.
		Pickers.pick(a, R.id.wj_edc, YcqChooseActivity.class);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(a, R.id.wj_edc));
		Pickers.pick(a, R.id.wj_height, MyInfoChooseActivity.class, 22);
		Pickers.pick(a, R.id.wj_weight, MyInfoChooseActivity.class, 25);
		((EditText) a.findViewById(R.id.wj_name)).setText("李丽");
		// Birthday, due date, height, weight and name alone are not enough, so submit is refused
		// with a toast.
		a.findViewById(R.id.wj_submit).performClick();
		assertEquals("请填写完整问卷", ShadowToast.getTextOfLatestToast());
		((RadioGroup) a.findViewById(R.id.wj_labor)).check(1);
		// Gives every generated text item the same answer so that no question is left empty.
		for (int i = 0; i < items.getChildCount(); i++) {
			if (items.getChildAt(i) instanceof EditText) {
				((EditText) items.getChildAt(i)).setText("无");
			}
		}
		a.findViewById(R.id.wj_submit).performClick();
		// The activity finishes only after a successful submit, so waiting for that orders the
		// table read after the upload.
		waitFor(a::isFinishing);
		JSONObject row = server.table("wenjuan").get(0);
		assertEquals(birthday, row.getString("birthday"));
		assertEquals("162cm", row.getString("height"));
		assertEquals("55kg", row.getString("weight"));
		assertEquals("顺产", row.getString("labor"));

		assertEquals(SugarmamaNewActivity.class.getName(), sugarTile(host).getComponent().getClassName());
	}
}

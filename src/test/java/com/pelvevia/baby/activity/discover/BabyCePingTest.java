/*
 * Checks the fetal-measure screen. The pregnancy week is derived from a due date stored in shared
 * preferences and clamped to a range. The three measures are validated on submit, and a valid
 * submit starts the result screen with the week. The week can also be changed through the shared
 * chooser screen.
 */
package com.pelvevia.baby.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.discover.babyceping.BabyCePingActivity;
import com.pelvevia.baby.activity.discover.babyceping.BabyCePingResultActivity;
import com.pelvevia.baby.activity.person.MyInfoChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BabyCePingTest {

	/**
	 * Stores a due date the given number of days from now (negative means past it) under
	 * "yuchanqi", then builds the screen so it reads that date in its setup.
	 */
	private static BabyCePingActivity open(int daysToDueDate) {
		String edc = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
				.format(new Date(System.currentTimeMillis() + daysToDueDate * 86400000L + 3600000L));
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "yuchanqi", edc);
		return Robolectric.setupActivity(BabyCePingActivity.class);
	}

	private static String week(Activity a) {
		return ((TextView) a.findViewById(R.id.et_yunzhou)).getText().toString();
	}

	/**
	 * Fills all three fields, even empty ones, and submits, so each call checks one combination of
	 * inputs.
	 */
	private static void fill(Activity a, String sdj, String fw, String ggc) {
		((EditText) a.findViewById(R.id.et_sdj)).setText(sdj);
		((EditText) a.findViewById(R.id.et_fw)).setText(fw);
		((EditText) a.findViewById(R.id.et_ggc)).setText(ggc);
		a.findViewById(R.id.btn_ceping).performClick();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theWeekFromTheDueDateAndTheMeasuresGiveTheResult() {
		BabyCePingActivity a = open(70);
		assertEquals("30周", week(a));
		fill(a, "7.8", "26", "5.8");
		Intent in = shadowOf(a).getNextStartedActivity();
		// The chosen week goes to the result screen as an int extra, not as the 30周 text.
		assertEquals(30, in.getIntExtra("yunzhou", 0));
		BabyCePingResultActivity result = Robolectric.buildActivity(BabyCePingResultActivity.class, in).setup().get();
		assertEquals("正常", ((TextView) result.findViewById(R.id.sdj_value)).getText().toString());
		View root = result.getWindow().getDecorView();
		// Measuring and laying out at 480x800 before drawing gives the views real sizes, so the
		// draw runs over the real layout rather than empty views.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

		a.findViewById(R.id.relativeLayout_yunzhou).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(MyInfoChooseActivity.class.getName(), pick.getComponent().getClassName());
		// The chooser opens with the current week as its default value.
		assertEquals("30周", pick.getStringExtra("defaultValue"));
		// The chooser's answer comes back as text under "value" and replaces the shown week.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("value", "28周"));
		assertEquals("28周", week(a));
		fill(a, "7.8", "26", "5.8");
		assertEquals(28, shadowOf(a).getNextStartedActivity().getIntExtra("yunzhou", 0));
	}

	@Test
	public void theWeekIsClampedAndEmptyOrOutOfRangeMeasuresAreRefused() {
		// 270 days out would put the pregnancy at about week 1, which is shown as the lowest week,
		// 13.
		assertEquals("13周", week(open(270)));
		// A due date 30 days in the past would be past week 40, so the week is held at 40.
		BabyCePingActivity a = open(-30);
		assertEquals("40周", week(a));
		fill(a, "", "26", "5.8");
		assertEquals("双顶径不能为空", ShadowToast.getTextOfLatestToast());
		fill(a, "13", "26", "5.8");
		assertEquals("双顶径范围0-12cm", ShadowToast.getTextOfLatestToast());
		fill(a, "9", "51", "5.8");
		assertEquals("腹围范围0-50cm", ShadowToast.getTextOfLatestToast());
		fill(a, "9", "30", "");
		assertEquals("股骨长不能为空", ShadowToast.getTextOfLatestToast());
		// A lone "." is reported with the range message, not the empty one, so it is not treated
		// as empty.
		fill(a, ".", "26", "5.8");
		assertEquals("双顶径范围0-12cm", ShadowToast.getTextOfLatestToast());
		// None of the refused submits started the result screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}

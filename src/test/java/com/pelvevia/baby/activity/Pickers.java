package com.pelvevia.baby.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelvevia.baby.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import kankan.wheel.widget.WheelView;

/** Answers a form's wheel picker as a user would: tap the form's row, turn the wheels, tap OK. */
public final class Pickers {

	private static final int[] WHEELS = {R.id.wheelView1, R.id.wheelView2, R.id.wheelView3};

	/** Taps the row and runs the picker it opens with the form's own extras; the answer (if any) goes back to the form. */
	@SuppressWarnings("unchecked")
	public static Activity pick(Activity form, int row, Class<? extends Activity> picker, int... items) throws Exception {
		form.findViewById(row).performClick();
		Intent asked = shadowOf(form).getNextStartedActivity();
		assertEquals(picker.getName(), asked.getComponent().getClassName());
		Activity p = Robolectric.buildActivity(picker, asked).setup().get();
		for (int i = 0; i < items.length; i++) {
			((WheelView) p.findViewById(WHEELS[i])).setCurrentItem(items[i]);
		}
		p.findViewById(R.id.okBtn).performClick();
		if (p.isFinishing()) {
			ShadowActivity answer = shadowOf(p);
			shadowOf(form).receiveResult(asked, answer.getResultCode(), answer.getResultIntent());
		}
		return p;
	}

	private Pickers() {
	}
}

/*
 * Builds the result screen for week 20 and checks that a value inside the week's range reads 正常,
 * one below it 低于 and one above it 高于.
 */
package com.pelvevia.baby.activity.discover;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.discover.babyceping.BabyCePingResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BabyCePingResultTest {

	@Test
	public void valuesInsideAndOutsideTheWeeksRangeAreNormalBelowAndAbove() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BabyCePingResultActivity.class)
				.putExtra("yunzhou", 20).putExtra("sdj", 5.46).putExtra("fw", 0.5).putExtra("ggc", 99.0);
		BabyCePingResultActivity a = Robolectric.buildActivity(BabyCePingResultActivity.class, in).setup().get();
		assertEquals("正常", ((TextView) a.findViewById(R.id.sdj_value)).getText().toString());
		assertEquals("低于", ((TextView) a.findViewById(R.id.fw_value)).getText().toString());
		assertEquals("高于", ((TextView) a.findViewById(R.id.ggc_value)).getText().toString());
	}
}

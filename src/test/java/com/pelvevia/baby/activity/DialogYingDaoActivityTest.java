/*
 * Starts the guide overlay with the "daren_xq" type extra, checks that its drx_xq_yingdao hint is
 * visible after setup, and checks that a click on dialog_yingdao_layout finishes the activity.
 */
package com.pelvevia.baby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pelvevia.baby.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogYingDaoActivityTest {

	@Test
	public void guideOverlayShowsItsHintForTheEntryAndClosesOnATap() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DialogYingDaoActivity.class).putExtra("type", "daren_xq");
		DialogYingDaoActivity overlay = Robolectric.buildActivity(DialogYingDaoActivity.class, in).setup().get();
		// The hint view checked here is the one expected for the daren_xq entry set on the intent.
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.drx_xq_yingdao).getVisibility());
		overlay.findViewById(R.id.dialog_yingdao_layout).performClick();
		assertTrue(overlay.isFinishing());
	}
}

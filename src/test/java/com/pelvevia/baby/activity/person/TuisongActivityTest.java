/*
 * Checks that the push-setting switches persist through the server: a change made on one visit is
 * saved as the user's nodetail or nodisturb flag and read back when the screen opens again.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TuisongActivityTest extends ServerTestCase {

	private TuisongActivity open() throws Exception {
		// Counting requests first lets the wait spot the new request this opening sends.
		int before = server.received.size();
		TuisongActivity a = Robolectric.setupActivity(TuisongActivity.class);
		// The settings request must reach the server before the wait on isfrist can mean anything.
		waitFor(() -> server.received.size() > before);
		// the switches answer the user only once the stored settings have come back
		waitFor(() -> !(Boolean) org.robolectric.util.ReflectionHelpers.getField(a, "isfrist"));
		return a;
	}

	@Test
	public void aSwitchTurnedOffStaysOffOnReopening() throws Exception {
		PelveviaSharedUtil.saveUserID(RuntimeEnvironment.getApplication(), "userId", "u1");
		// one switch a visit: each answer sets the switches again from what the server holds
		((ToggleButton) open().findViewById(R.id.toggleButtondata)).setChecked(false);
		// Turning the data switch off is stored as nodetail 1.
		waitFor(() -> "1".equals(MeTestRows.user(server, "u1").optString("nodetail")));
		TuisongActivity second = open();
		assertFalse(((ToggleButton) second.findViewById(R.id.toggleButtondata)).isChecked());
		((ToggleButton) second.findViewById(R.id.toggleButtonmdr)).setChecked(true);
		waitFor(() -> "1".equals(MeTestRows.user(server, "u1").optString("nodisturb")));
		// The second change must leave the first one intact on the server.
		assertEquals("1", MeTestRows.user(server, "u1").optString("nodetail"));

		// A fresh visit must show both stored states.
		TuisongActivity again = open();
		assertFalse(((ToggleButton) again.findViewById(R.id.toggleButtondata)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.toggleButtonmdr)).isChecked());
	}
}

/*
 * Checks the city picker: typing a pinyin prefix lists the matching city, and tapping it finishes
 * the screen with RESULT_OK and the city's name and coordinates.
 */
package com.pelvevia.baby.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SetCityActivityTest extends ServerTestCase {

	/**
	 * Inflates a fresh row view for a position from the list's adapter.
	 */
	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	@Test
	public void aCityFoundByPinyinIsHandedBack() throws Exception {
		SetCityActivity activity = Robolectric.setupActivity(SetCityActivity.class);
		ListView result = (ListView) activity.findViewById(R.id.lv_result);
		((EditText) activity.findViewById(R.id.et_search_value)).setText("hangz");
		// The adapter is set only once a search has run, so the wait first checks it is not null.
		waitFor(() -> result.getAdapter() != null && result.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, result.getVisibility());
		// The prefix hangz is expected to match exactly one city.
		assertEquals(1, result.getAdapter().getCount());
		View city = row(result, 0).findViewById(R.id.tv_city_name);
		assertEquals("杭州", ((TextView) city).getText().toString());
		// The tap target is the name text inside the row, not the row view.
		city.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent data = shadowOf(activity).getResultIntent();
		assertEquals("杭州", data.getStringExtra("name"));
		// Only the latitude's range is checked, above 29, not an exact value.
		assertTrue(data.getDoubleExtra("lat", 0) > 29);
	}
}

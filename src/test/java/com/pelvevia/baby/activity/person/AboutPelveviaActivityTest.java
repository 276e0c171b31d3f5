/*
 * Starts the about screen under Robolectric and checks the exact text of its version view, so any
 * change to the version name or to its label prefix must also be made in this assertion.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pelvevia.baby.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutPelveviaActivityTest {

	@Test
	public void showsTheManifestVersionName() {
		AboutPelveviaActivity activity = Robolectric.setupActivity(AboutPelveviaActivity.class);
		assertEquals("版本号:V1.9.5", ((TextView) activity.findViewById(R.id.verson)).getText().toString());
	}
}

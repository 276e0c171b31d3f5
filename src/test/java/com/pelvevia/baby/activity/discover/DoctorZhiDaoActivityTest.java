/*
 * Opens the doctor-guidance screen on tab type "2", where user 21 has one follow-up entry, then
 * switches to the other tab. That tab must load two entries, with a request whose type is "1".
 */
package com.pelvevia.baby.activity.discover;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DoctorZhiDaoActivityTest extends ServerTestCase {

	@Test
	public void theGuidanceAndFollowUpTabsListTheirOwnAdvice() throws Exception {
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "21");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DoctorZhiDaoActivity.class).putExtra("type", "2");
		DoctorZhiDaoActivity a = Robolectric.buildActivity(DoctorZhiDaoActivity.class, in).setup().get();
		final AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.mListView);
		// The list fills after an asynchronous load, so the test waits for rows before checking
		// their count.
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("本周回访：血糖控制良好", ((TextView) row.findViewById(R.id.zd_content)).getText().toString());
		a.findViewById(R.id.tv_zhidao_layout).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The last request received must be the one for the guidance tab, sent with type "1".
		assertEquals("type", "1", server.received.get(server.received.size() - 1).get("type"));
	}
}

/*
 * Checks the chart screen against rows seeded into the test server's records table, with a user ID
 * and status stored the way sign-in leaves them. The first test opens the chart directly with a
 * type and a name, then reads the plotted points from the chart view by reflection. The second
 * test reaches the chart from the monitor-data list. It checks that tapping a row starts the chart
 * screen and that the unit and tip texts are filled in.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xclcharts.chart.PointD;

import java.util.List;

public class ChartInfoActivityTest extends ServerTestCase {

	@Test
	public void aBloodPressureChartRunsOldestFirstOnItsUsersSystolicValues() throws Exception {
		PelveviaSharedUtil.saveUserID(RuntimeEnvironment.getApplication(), "userId", "u1");
		PelveviaSharedUtil.saveStatus(RuntimeEnvironment.getApplication(), "status", "1002");
		// Four rows are seeded: two of type 9 for u1, dated 03-02 and 03-01, one of type 1 for u1,
		// and one of type 9 for u2. Only the two u1 type-9 rows may be plotted.
		MeTestRows.record(server, "u1", 9, "125", "2024-03-02 08:00");
		MeTestRows.record(server, "u1", 9, "118", "2024-03-01 08:00");
		MeTestRows.record(server, "u1", 1, "55.0", "2024-03-01 09:00");
		MeTestRows.record(server, "u2", 9, "140", "2024-03-01 08:00");
		// Rows 0 and 1 get a second value, 82 and 76, so the test can show that the chart plots
		// the first value and ignores value2.
		server.table("records").get(0).put("value2", "82");
		server.table("records").get(1).put("value2", "76");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ChartInfoActivity.class)
				.putExtra("type", "9").putExtra("name", "血压");
		ChartInfoActivity a = Robolectric.buildActivity(ChartInfoActivity.class, in).setup().get();
		ViewGroup chartBox = (ViewGroup) a.findViewById(R.id.linechart1);
		// The chart view is added to the box only after the data has loaded, so the test waits for
		// a child before reading it.
		waitFor(() -> chartBox.getChildCount() > 0);
		List<PointD> points = ReflectionHelpers.getField(chartBox.getChildAt(0), "data");
		assertEquals(2, points.size());
		// Oldest first: the 03-01 reading, 118, comes before the 03-02 reading, 125, although it
		// was seeded second.
		assertEquals(118, points.get(0).y, 0);
		assertEquals(125, points.get(1).y, 0);
	}
	@Test
	public void aWeightRowOpensItsChartWithTheUnitAboveTheTip() throws Exception {
		PelveviaSharedUtil.saveUserID(RuntimeEnvironment.getApplication(), "userId", "u1");
		PelveviaSharedUtil.saveStatus(RuntimeEnvironment.getApplication(), "status", "1002");
		MeTestRows.record(server, "u1", 1, "55.0", "2024-03-01 08:00");
		MonitorDataActivity data = Robolectric.setupActivity(MonitorDataActivity.class);
		ListView list = (ListView) data.findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ChartInfoActivity chart = MeTestRows.open(data, ChartInfoActivity.class);
		assertEquals("单位：kg", ((TextView) chart.findViewById(R.id.danwei)).getText().toString());
		// Only the first five characters are compared, so the tip's wording after its label can
		// change without breaking this test.
		assertEquals("温馨提示：", ((TextView) chart.findViewById(R.id.desc)).getText().toString().substring(0, 5));
	}
}

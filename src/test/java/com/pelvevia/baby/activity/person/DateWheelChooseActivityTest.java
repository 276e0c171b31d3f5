/*
 * Follows a date from the record grid into the weight screen and through the date wheel picker,
 * and then back again. The test taps the first record tile, opens the date picker from the weight
 * screen and sets the year, month and day wheels. It confirms, hands the result back, and checks
 * the formatted date. It then reopens the picker to check that the picked day is preselected.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.datainput.Rec;
import com.pelvevia.baby.activity.datainput.WeightActivity;
import com.pelvevia.baby.fragment.RecordFragment;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

public class DateWheelChooseActivityTest extends ServerTestCase {

	@Test
	public void aPickedThirtyFirstOfMarchIsOfferedAgainOnReopening() throws Exception {
		Rec.signIn(server, "1002");
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		// commitNow attaches the fragment at once, so its grid exists before findViewById runs.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecordFragment()).commitNow();
		GridView grid = (GridView) host.findViewById(R.id.recordGrid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		WeightActivity weight = Rec.next(host, WeightActivity.class);

		weight.findViewById(R.id.linear_time).performClick();
		DateWheelChooseActivity picker = Rec.next(weight, DateWheelChooseActivity.class);
		((WheelView) picker.findViewById(R.id.wheelView1)).setCurrentItem(99); // last year
		((WheelView) picker.findViewById(R.id.wheelView2)).setCurrentItem(2);
		((WheelView) picker.findViewById(R.id.wheelView3)).setCurrentItem(30);
		picker.findViewById(R.id.okBtn).performClick();
		Rec.returnTo(weight, picker);
		// The weight screen shows the date as year.month.day, with two-digit month and day.
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1) + ".03.31", Rec.text(weight, R.id.tv_weight_date));

		weight.findViewById(R.id.linear_time).performClick();
		DateWheelChooseActivity again = Rec.next(weight, DateWheelChooseActivity.class);
		// Item 30 again means the 31st was kept when the picker was reopened, not reset to a
		// shorter month's last day.
		assertEquals(30, ((WheelView) again.findViewById(R.id.wheelView3)).getCurrentItem());
	}
}

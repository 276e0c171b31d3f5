/*
 * Walks the exercise record flow: the add menu's sixth tile opens the sport list, where an entry
 * is added through the edit screen and its quantity wheel, then listed and swipe-deleted. Each
 * step is checked on the server's stored records as well as on screen, and closing the sport list
 * finally closes the add menu. The Rec helpers sign in, follow started activities and read the
 * server.
 */
package com.pelvevia.baby.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.datainput.Rec;
import com.pelvevia.baby.activity.person.MyInfoChooseActivity;
import com.pelvevia.baby.fragment.RecordDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import kankan.wheel.widget.WheelView;

public class SportTest extends ServerTestCase {

	@Test
	public void theAddMenuOpensExerciseWhereOneIsAddedThenSwipeDeleted() throws Exception {
		// Signs in the server's user 1002, so the records below are stored under that user.
		Rec.signIn(server, "1002");
		RecordDialogActivity add = Robolectric.setupActivity(RecordDialogActivity.class);
		GridView grid = (GridView) add.findViewById(R.id.recordGrid);
		// The menu fills its grid asynchronously; six tiles are expected, with 运动 at position 5.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5); // 运动
		ActivityController<SportActivity> sportCtl = Robolectric.buildActivity(SportActivity.class,
				org.robolectric.Shadows.shadowOf(add).getNextStartedActivity()).setup();
		SportActivity sport = sportCtl.get();
		ListView list = (ListView) sport.findViewById(R.id.lv_sport);
		// The list screen loads through getdata, so the add click is made only after that request
		// has gone out.
		waitFor(() -> Rec.last(server, "/measuredata/getdata") != null);

		sport.findViewById(R.id.add_data_text).performClick();
		SportEditActivity edit = Rec.next(sport, SportEditActivity.class);
		// The edit screen opens on a default of slow walking for 30 minutes; the wheel item 2
		// chosen next changes it to 60.
		assertEquals("慢走30分钟", Rec.text(edit, R.id.tv_sportedit_quantity));
		edit.findViewById(R.id.tv_sportedit_quantity).performClick();
		MyInfoChooseActivity picker = Rec.next(edit, MyInfoChooseActivity.class);
		((WheelView) picker.findViewById(R.id.wheelView1)).setCurrentItem(2);
		picker.findViewById(R.id.okBtn).performClick();
		// Feeds the picker's result back to the edit screen, so the quantity text updates.
		Rec.returnTo(edit, picker);
		assertEquals("慢走60分钟", Rec.text(edit, R.id.tv_sportedit_quantity));
		edit.findViewById(R.id.tv_titlebar_right).performClick();
		waitFor(edit::isFinishing);
		assertEquals("慢走60分钟", Rec.records(server, "11").get(0).getString("value")); // code 3 stored as what it means

		sportCtl.pause().resume(); // back on the list
		// Coming back reloads the list, which is expected to hold the one new entry.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		SwipeMenuLayout row = (SwipeMenuLayout) list.getAdapter().getView(0, null, list);
		assertEquals("慢走60分钟", Rec.rowText(row, R.id.tv_sport_value));
		// Opening the menu lays out the swipe buttons as the row's second child; its first button
		// deletes.
		row.openMenu();
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		waitFor(() -> Rec.records(server, "11").isEmpty());
		// The delete request sends the type as 111, not 11 as the records are stored under.
		assertEquals("111", Rec.last(server, "/measuredata/deldata").getString("type"));

		sport.findViewById(R.id.iBtn_titlebar_left).performClick();
		// Returning from the sport list is what closes the add menu.
		Rec.returnTo(add, sport);
		assertTrue(add.isFinishing()); // the menu closes when the entry screen returns
	}
}

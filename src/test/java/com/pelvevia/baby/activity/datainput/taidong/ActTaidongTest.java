/*
 * Checks the fetal-movement counter, opened from the third tile of the six-tile records grid. Taps
 * are uploaded one by one, while the valid count stays at one for taps close together. Reopening
 * the screen resumes the session from the server. Stopping and confirming discards it: no
 * fetal-move rows and no type-6 records remain.
 */
package com.pelvevia.baby.activity.datainput.taidong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.datainput.Rec;
import com.pelvevia.baby.fragment.RecordFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ActTaidongTest extends ServerTestCase {

	/**
	 * Each call makes a new host, so the second open in the test is a fresh screen that has to
	 * rebuild the session from the server.
	 */
	private ActTaidong openFromTile() throws Exception {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecordFragment()).commitNow();
		GridView grid = (GridView) host.findViewById(R.id.recordGrid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2); // 胎动
		ActTaidong a = Rec.next(host, ActTaidong.class);
		// Returning only after the getfetalmove request arrives makes sure the screen has loaded
		// any stored session before the caller reads its counters.
		waitFor(() -> Rec.last(server, "/fetalmove/getfetalmove") != null);
		return a;
	}

	/**
	 * Counts every upload request the server has received so far, matched by path suffix.
	 */
	private int uploads() {
		return (int) server.received.stream().filter(r -> r.path.endsWith("/fetalmove/uploadrecord")).count();
	}

	@Test
	public void tapsWithinFiveMinutesCountOnceTheSessionResumesAndCancelDiscardsIt() throws Exception {
		Rec.signIn(server, "1002");
		ActTaidong a = openFromTile();
		assertEquals("开始", Rec.text(a, R.id.btn_start));
		for (int i = 1; i <= 3; i++) {
			a.findViewById(R.id.btn_start).performClick();
			final int n = i;
			// Each tap must add exactly one upload and bring the shown actual count to the loop
			// index, so the three taps give counts 1, 2 and 3.
			waitFor(() -> uploads() == n && Rec.text(a, R.id.actual_count).equals(String.valueOf(n)));
		}
		// Three taps in quick succession fall inside one five-minute window, so only one counts as
		// valid.
		assertEquals("1", Rec.text(a, R.id.valid_count));
		assertEquals("+1", Rec.text(a, R.id.btn_start));

		// The resumed screen must show the same 3 actual and 1 valid count as before, and keep the
		// "+1" label of a running session.
		ActTaidong again = openFromTile();
		waitFor(() -> Rec.text(again, R.id.actual_count).equals("3"));
		assertEquals("1", Rec.text(again, R.id.valid_count));
		assertEquals("+1", Rec.text(again, R.id.btn_start));

		// The stop button asks for confirmation, so the dialog's positive button has to be clicked
		// before anything is discarded.
		again.findViewById(R.id.btn_stop).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> Rec.text(again, R.id.btn_start).equals("开始"));
		assertEquals("0", Rec.text(again, R.id.actual_count));
		// Cancelling leaves neither a fetal-move row nor a record of type 6.
		assertTrue(server.table("fetalmove").isEmpty());
		assertTrue(Rec.records(server, "6").isEmpty());
	}
}

/*
 * Covers the doctor list, which is loaded from the test server for a signed-in user. Binding goes
 * through the title bar button, the scan result, a confirm dialog screen and the result handed
 * back to the list. Deleting is done with a long press on a row and then the dialog's positive
 * button. Without a stored phone number, the scan button instead starts the phone screen.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.DialogScanActivity;
import com.pelvevia.baby.activity.discover.device.ErcodeScanActivity;
import com.pelvevia.baby.model.DoctorInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class MyDoctorActivityTest extends ServerTestCase {

	private static ListView list(MyDoctorActivity a) {
		return (ListView) a.findViewById(R.id.pull_mydoctor_list);
	}

	private static String name(MyDoctorActivity a, int i) {
		return ((DoctorInfo) list(a).getAdapter().getItem(i)).getName();
	}

	private static void deleteRow(MyDoctorActivity a, int i) {
		ListView l = list(a);
		// The list's own long-press listener is called directly for position i; the row view is
		// passed as null.
		l.getOnItemLongClickListener().onItemLongClick(l, null, i, i);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper's pending work lets the delete request start and any toast
		// appear before the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void scanBindsADoctorAndALongPressDeletesItButNotTheDefaultOne() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "13800138000", "1002");
		MyDoctorActivity a = Robolectric.setupActivity(MyDoctorActivity.class);
		waitFor(() -> list(a).getAdapter().getCount() == 1);
		// The user starts with one doctor before anything is scanned.
		assertEquals("王医生", name(a, 0));

		a.findViewById(R.id.iBtn_titlebar_right).performClick();
		MeTestRows.started(a, ErcodeScanActivity.class);
		// The scanner's answer is faked as a result carrying the scanned text under mMessage. This
		// answer is what starts the confirm screen.
		shadowOf(a).receiveResult(new android.content.Intent(a, ErcodeScanActivity.class), android.app.Activity.RESULT_OK,
				new android.content.Intent().putExtra("mMessage", "D1002"));
		DialogScanActivity scan = MeTestRows.open(a, DialogScanActivity.class);
		// The confirm button gets its label only after the doctor lookup answers, so tapping it
		// earlier would be too soon.
		waitFor(() -> "确定".equals(((android.widget.Button) scan.findViewById(R.id.btn_confirm)).getText().toString()));
		scan.findViewById(R.id.btn_confirm).performClick();
		waitFor(scan::isFinishing);
		MeTestRows.handBack(a, scan);
		waitFor(() -> list(a).getAdapter().getCount() == 2);
		assertEquals("李医生", name(a, 1));

		deleteRow(a, 0);
		// Row 0 is the user's own doctor. The delete is refused with a toast and the list stays at
		// two.
		assertEquals("这是您的专属医生，不能删除喔", ShadowToast.getTextOfLatestToast());
		deleteRow(a, 1);
		waitFor(() -> list(a).getAdapter().getCount() == 1);
		for (JSONObject b : server.table("docbinds")) {
			// After the second delete, every binding left on the server is to doctor 1.
			assertEquals("1", b.getString("docID"));
		}
	}

	@Test
	public void scanningWithoutAPhoneAsksToBindOneFirst() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "", "1002");
		MyDoctorActivity a = Robolectric.setupActivity(MyDoctorActivity.class);
		a.findViewById(R.id.iBtn_titlebar_right).performClick();
		// The phone screen is started with type "1".
		assertEquals("1", MeTestRows.started(a, UserPhoneActivity.class).getStringExtra("type"));
	}
}

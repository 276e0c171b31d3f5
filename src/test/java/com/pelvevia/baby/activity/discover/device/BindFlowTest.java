/*
 * Covers binding from three entry points. A doctor's code is scanned from MyDoctorActivity; a
 * scale is added through ActMyDevice, ChooseAddDeviceActivity and ActAddDevice; a meter's code is
 * confirmed on DialogScanActivity. Each test first signs in as user 7 through Steps.signIn and
 * grants READ_PHONE_STATE. Steps.follow moves from screen to screen. Robolectric does not deliver
 * activity results on its own, so results are passed back with receiveResult, and the outcome is
 * checked in the server's tables and in the lists the screens reload.
 */
package com.pelvevia.baby.activity.discover.device;

import static com.pelvevia.baby.Steps.follow;
import static com.pelvevia.baby.Steps.meTab;
import static com.pelvevia.baby.Steps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.activity.DialogScanActivity;
import com.pelvevia.baby.activity.person.MyDoctorActivity;
import com.pelvevia.baby.model.UserInfo;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class BindFlowTest extends ServerTestCase {

	@Before
	public void signedIn() {
		signIn("7");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * Renders row i with a null convertView and reads its name view. Building the row from the
	 * adapter this way works without any layout pass.
	 */
	private static String name(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_mydoctor_name)).getText().toString();
	}

	@Test
	public void aDoctorsCodeScannedFromMyDoctorsIsBoundAndListedThere() throws Exception {
		UserInfo info = new UserInfo();
		info.setUserID("7");
		info.setUserPhone("13800138000");
		// Stores a UserInfo for user 7, with a phone number, under the key "userInfo" before the
		// doctors screen opens.
		PelveviaSharedUtil.saveUserInfo(info, RuntimeEnvironment.getApplication(), "userInfo");
		FragmentActivity me = meTab();
		me.findViewById(R.id.relativeLayout4).performClick();
		MyDoctorActivity doctors = follow(me, MyDoctorActivity.class);
		final ListView list = (ListView) doctors.findViewById(R.id.pull_mydoctor_list);
		// The server starts with one bound doctor.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("王医生", name(list, 0));

		// 扫一扫 → the scanner answers the code it read → the confirm card → bind
		doctors.findViewById(R.id.iBtn_titlebar_right).performClick();
		// The title bar's right button starts ErcodeScanActivity for a result.
		ShadowActivity.IntentForResult scan = shadowOf(doctors).getNextStartedActivityForResult();
		assertEquals(ErcodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
		// Answers the way the scanner does, with RESULT_OK and the read text in "mMessage", as
		// ErcodeScanActivityTest checks.
		shadowOf(doctors).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("mMessage", "D1002"));
		// The scanned code then makes the doctors screen open the confirm card, also for a result.
		ShadowActivity.IntentForResult card = shadowOf(doctors).getNextStartedActivityForResult();
		final DialogScanActivity confirm = Robolectric.buildActivity(DialogScanActivity.class, card.intent).setup().get();
		// The card looks up the doctor behind code D1002 on the server and shows the name once it
		// arrives.
		waitFor(() -> "李医生".contentEquals(((TextView) confirm.findViewById(R.id.tv_name)).getText()));
		confirm.findViewById(R.id.btn_confirm).performClick();
		waitFor(confirm::isFinishing);
		// Passes back the card's own result code and intent, so the doctors screen reacts exactly
		// as it would to the finished card.
		shadowOf(doctors).receiveResult(card.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Accepts either order, since the test does not fix how the reloaded list is sorted.
		assertTrue("王医生李医生".equals(name(list, 0) + name(list, 1)) || "李医生王医生".equals(name(list, 0) + name(list, 1)));
	}

	@Test
	public void aScaleAddedFromMyDevicesThroughTheKindChooserIsListedOnReturn() throws Exception {
		FragmentActivity me = meTab();
		me.findViewById(R.id.relativeLayout5).performClick();
		Intent mine = shadowOf(me).getNextStartedActivity();
		// Keeps the controller so the return to this screen can be replayed later.
		ActivityController<ActMyDevice> controller = Robolectric.buildActivity(ActMyDevice.class, mine).setup();
		ActMyDevice devices = controller.get();
		// The placeholder shows because user 7 has no devices yet.
		waitFor(() -> devices.findViewById(R.id.relative_no_list).getVisibility() == View.VISIBLE);

		devices.findViewById(R.id.btn_Submit).performClick();
		ChooseAddDeviceActivity choose = follow(devices, ChooseAddDeviceActivity.class);
		ViewGroup kinds = (ViewGroup) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
		// Child 1 of the chooser's root layout is the scale entry.
		assertEquals("体重秤", ((TextView) kinds.getChildAt(1)).getText().toString());
		kinds.getChildAt(1).performClick();
		ActAddDevice add = follow(choose, ActAddDevice.class);
		// Choosing the scale passes deviceType "2" on to ActAddDevice.
		assertEquals("2", add.getIntent().getStringExtra("deviceType"));

		add.findViewById(R.id.tv_toinstall).performClick();
		ActInstall install = follow(add, ActInstall.class);
		assertEquals("如何安装", install.getTitle().toString());

		// a blood-pressure meter's serial is not a scale's
		((EditText) add.findViewById(R.id.et_sn)).setText("BP2016001");
		// A serial starting "BP" is refused on the scale screen with a toast; the "SC" serial
		// below is accepted.
		add.findViewById(R.id.btn_Submit).performClick();
		waitFor(() -> "设备SN码不正确".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) add.findViewById(R.id.et_sn)).setText("SC2016001");
		add.findViewById(R.id.btn_Submit).performClick();
		waitFor(add::isFinishing);

		// Replays leaving and coming back to the devices screen, after which the list is expected
		// to show the new device.
		controller.pause().stop().restart().start().resume();
		final ListView list = (ListView) devices.findViewById(R.id.pull_mydevice_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The row's tv_insertTime view shows the serial.
		assertEquals("SC2016001", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_insertTime)).getText().toString());
		assertEquals("7", server.table("devices").get(0).getString("userID"));
	}

	@Test
	public void aMetersCodeOnTheConfirmCardIsBoundForTheChosenUserAndOpensMyDevices() throws Exception {
		// the home tab's scan hands the code it read to the confirm card with type ""
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DialogScanActivity.class).putExtra("type", "").putExtra("sn", "BP2016001");
		final DialogScanActivity card = Robolectric.buildActivity(DialogScanActivity.class, in).setup().get();
		// The serial label carries the "SN：" prefix with a full-width colon, and it fills in after
		// the card has loaded.
		waitFor(() -> "SN：BP2016001".contentEquals(((TextView) card.findViewById(R.id.tv_sn)).getText()));
		// The card names the device kind for this serial.
		assertEquals("血压计", ((TextView) card.findViewById(R.id.tv_name_device)).getText().toString());
		card.findViewById(R.id.tv_user_right).performClick();
		card.findViewById(R.id.btn_confirm).performClick();
		waitFor(card::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", server.table("devices").get(0).getString("deviceUserNo"));
		// After a successful bind, the card opens ActMyDevice, which then lists the one new
		// device.
		ActMyDevice devices = follow(card, ActMyDevice.class);
		final ListView list = (ListView) devices.findViewById(R.id.pull_mydevice_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
	}
}

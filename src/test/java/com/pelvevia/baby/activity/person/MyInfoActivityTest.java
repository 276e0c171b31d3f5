/*
 * Edits the profile screen through its sub-screens and checks that each change reaches the test
 * server's user row at once and is shown again when the screen is reopened. The second test feeds
 * a picked image and a cropped bitmap back through activity results. It then checks that the
 * uploaded bytes and the bytes served at the returned address are the same.
 */
package com.pelvevia.baby.activity.person;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import android.widget.EditText;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.server.ApiServer;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyInfoActivityTest extends ServerTestCase {

	private static String text(MyInfoActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The name field is filled only after the profile has loaded, so tests wait for it before
	 * reading or tapping anything.
	 */
	private MyInfoActivity open() throws Exception {
		MyInfoActivity a = Robolectric.setupActivity(MyInfoActivity.class);
		waitFor(() -> "小美".equals(text(a, R.id.et_name)));
		return a;
	}

	@Test
	public void aChangedHeightAndAddressAreSavedAtOnceAndReadBackOnReopening() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "13800138000", "1002");
		MyInfoActivity a = open();
		assertEquals("13800138000", text(a, R.id.tv_phone));

		a.findViewById(R.id.relativeLayout5).performClick();
		MyInfoChooseActivity height = MeTestRows.open(a, MyInfoChooseActivity.class);
		WheelView wheel = (WheelView) height.findViewById(R.id.wheelView1);
		// Moving ten items on from where the wheel opens gives 170cm, so the test does not rely on
		// a fixed start index.
		wheel.setCurrentItem(wheel.getCurrentItem() + 10);
		height.findViewById(R.id.okBtn).performClick();
		MeTestRows.handBack(a, height);
		// The label is updated as soon as the result comes back, while the server save is awaited
		// separately.
		assertEquals("170cm", text(a, R.id.tv_shengao));
		waitFor(() -> "170".equals(MeTestRows.user(server, "u1").optString("height")));

		a.findViewById(R.id.relativeLayout_address).performClick();
		HealthEditTextActivity address = MeTestRows.open(a, HealthEditTextActivity.class);
		((EditText) address.findViewById(R.id.et_health_edit_content)).setText("上海市徐汇区");
		// The address is handed back when the user leaves the edit screen with the title bar's
		// left button; there is no separate save button.
		address.findViewById(R.id.iBtn_titlebar_left).performClick();
		MeTestRows.handBack(a, address);
		waitFor(() -> "上海市徐汇区".equals(MeTestRows.user(server, "u1").optString("userAddress")));
		// Saving the address must not overwrite the height or the name already on the user row.
		assertEquals("170", MeTestRows.user(server, "u1").optString("height"));
		assertEquals("小美", MeTestRows.user(server, "u1").optString("userName"));

		MyInfoActivity again = open();
		assertEquals("170cm", text(again, R.id.tv_shengao));
		assertEquals("上海市徐汇区", text(again, R.id.et_address));
	}

	@Test
	public void aPhotoPickedAndCroppedIsUploadedKeptAndServedAtTheAddressHandedBack() throws Exception {
		MeTestRows.signIn(server, "u1", "小美", "13800138000", "1002");
		MyInfoActivity a = open();
		a.findViewById(R.id.relativeLayout1).performClick();
		AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 0 of the chooser is the album.
		shadowOf(choose).clickOnItem(0); // 相册
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		// The picked image is returned as a content URI, which makes the screen start a crop for a
		// result next.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap face = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		// A solid-colour 24 by 24 bitmap is returned as the crop's data extra and becomes the
		// uploaded image.
		face.eraseColor(0xffcc6699);
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", face));

		// The saved avatar address begins with the server's own URL, so the test can fetch the
		// image back from it.
		waitFor(() -> MeTestRows.user(server, "u1").optString("userIco").startsWith(server.url()));
		byte[] sent = null;
		for (ApiServer.Request r : server.received) {
			// The loop keeps the last request that carried a userIco file, so an earlier upload
			// would not be compared.
			sent = r.files.containsKey("userIco") ? r.files.get("userIco") : sent;
		}
		java.net.URLConnection c = new java.net.URL(MeTestRows.user(server, "u1").getString("userIco")).openConnection();
		// The image is served as JPEG.
		assertEquals("image/jpeg", c.getContentType());
		java.io.ByteArrayOutputStream served = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = c.getInputStream().read(buf)) > 0;) {
			served.write(buf, 0, n);
		}
		// The bytes served back must equal the bytes uploaded, and there must be at least one.
		assertArrayEquals(sent, served.toByteArray());
		assertTrue(sent.length > 0);
	}
}

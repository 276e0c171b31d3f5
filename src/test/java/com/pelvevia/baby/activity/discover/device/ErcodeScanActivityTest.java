/*
 * Feeds synthetic camera preview frames straight into ErcodeScanActivity.onPreviewFrame. A blank
 * frame leaves the activity open. A frame holding a QR code for "SC2016001" makes it finish with
 * RESULT_OK and that text under "mMessage".
 */
package com.pelvevia.baby.activity.discover.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErcodeScanActivityTest {

	/** 一帧 YUV 预览：亮度平面画上二维码，色度平面留灰 */
	private static byte[] frame(String text, int w, int h) throws Exception {
		// The buffer holds w*h luma bytes plus w*h/2 chroma bytes; at 240×240 that is 57600 +
		// 28800 = 86400.
		byte[] yuv = new byte[w * h * 3 / 2];
		// 128 is the neutral chroma value; the luma plane is overwritten below.
		java.util.Arrays.fill(yuv, (byte) 128);
		// With a null text, an empty BitMatrix has no set bits, giving an all-white frame with
		// nothing to decode.
		BitMatrix qr = text == null ? new BitMatrix(w, h) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// A set QR module becomes black luma 0 and every other pixel white 255. The cast
				// stores 255 as the byte -1.
				yuv[y * w + x] = (byte) (qr.get(x, y) ? 0 : 255);
			}
		}
		return yuv;
	}

	@Test
	public void aQrFrameIsDecodedIntoTheTextTheScanReturns() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErcodeScanActivity.class)
				.putExtra("type", "device").putExtra("userID", "").putExtra("deviceType", "2");
		ErcodeScanActivity activity = Robolectric.buildActivity(ErcodeScanActivity.class, intent).setup().get();
		Camera camera = Camera.open();
		Camera.Parameters p = camera.getParameters();
		// Sets the preview size to match the 240×240 frames passed below.
		p.setPreviewSize(240, 240);
		camera.setParameters(p);

		activity.onPreviewFrame(frame(null, 240, 240), camera);
		assertFalse(activity.isFinishing());

		activity.onPreviewFrame(frame("SC2016001", 240, 240), camera);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("SC2016001", shadowOf(activity).getResultIntent().getStringExtra("mMessage"));
	}
}

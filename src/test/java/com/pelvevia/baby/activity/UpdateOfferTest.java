/*
 * Drives the update offer end to end. launchWith() adds a version row to the server, starts the
 * start screen and waits until it has stored that version, then opens the main screen. offer()
 * picks the resulting dialog out by its version text view. Tests then set the active network type
 * and press OK, and check whether the APK is fetched and an install intent started, or a failure
 * notification or toast appears instead.
 */
package com.pelvevia.baby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.ServerTestCase;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.zip.ZipFile;

/** The update offer: the version /app/startup names (stored by the start screen) against the app's own 1.9.5. */
public class UpdateOfferTest extends ServerTestCase {

	/**
	 * Serves as the context for shared preferences and system services, and as the shadow whose
	 * started activities hold the install intent.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The server stand-in names this version; the start screen stores it, then the main screen opens. */
	private MainActivity launchWith(String v, String forced) throws Exception {
		return launchWith(v, forced, "/static/app.apk");
	}

	private MainActivity launchWith(String v, String forced, String apk) throws Exception {
		// The description's parts separated by '-' are shown one per line under the content
		// heading, as the first test checks.
		server.table("versions").add(new JSONObject().put("v", v).put("desc", "新增首页签到-修复已知问题")
				.put("downurl", server.url() + apk).put("forcedown", forced));
		Robolectric.setupActivity(LoadingActivity.class);
		// Waiting for the stored version makes the main screen read this row's values rather than
		// an earlier launch's.
		waitFor(() -> v.equals(PelveviaSharedUtil.getVersionInfo(app, "version").getV()));
		return Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * Returns the first shown dialog that holds the version text view, or null when no offer
	 * appeared.
	 */
	private static Dialog offer() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.tv_update_version) != null) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void aNewerVersionIsOfferedAndItsApkDownloadedOnWifi() throws Exception {
		HomeTestUser.signIn(server, "1002");
		launchWith("2.0.0", "0");
		Dialog d = offer();
		assertEquals("最新版本：2.0.0", ((TextView) d.findViewById(R.id.tv_update_version)).getText().toString());
		assertEquals("更新内容：\n新增首页签到\n修复已知问题", ((TextView) d.findViewById(R.id.tv_update_content)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_update_id_cancel).getVisibility());

		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		d.findViewById(R.id.btn_update_id_ok).performClick();
		waitFor(() -> {
			// peek leaves the intent queued, so getNextStartedActivity below can still read it.
			Intent in = shadowOf(app).peekNextStartedActivity();
			return in != null && Intent.ACTION_VIEW.equals(in.getAction());
		});
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getPath().endsWith("/babysante/Dowloads/babysante.apk"));
		try (ZipFile zip = new ZipFile(apk)) {
			// The downloaded file must be the one the server served, shown by the version written
			// inside the archive.
			assertTrue(new java.util.Scanner(zip.getInputStream(zip.getEntry("META-INF/version.txt")), "UTF-8").useDelimiter("\\A").next().contains("2.0.0"));
		}
	}

	@Test
	public void aDownloadTheServerRefusesOpensNoInstaller() throws Exception {
		HomeTestUser.signIn(server, "1002");
		launchWith("2.0.0", "0", "/static/none.apk"); // an APK the server doesn't have
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		offer().findViewById(R.id.btn_update_id_ok).performClick();
		NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
		waitFor(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n -> "babysante.apk下载失败".equals(String.valueOf(n.tickerText))));
		Intent in;
		// Drains every started activity, so no intent, whatever its order, may be an install view.
		while ((in = shadowOf(app).getNextStartedActivity()) != null) {
			assertTrue(!Intent.ACTION_VIEW.equals(in.getAction()));
		}
	}

	@Test
	public void theSameVersionOffersNothingAndAForcedOneHidesLater() throws Exception {
		HomeTestUser.signIn(server, "1002");
		launchWith("1.9.5", "0");
		assertNull(offer());

		// A second row with a forced version; the dialog then hides its cancel button and leaves
		// only OK.
		launchWith("2.1.0", "1");
		assertEquals(View.GONE, offer().findViewById(R.id.btn_update_id_cancel).getVisibility());
	}

	@Test
	public void withoutWifiNothingIsDownloaded() throws Exception {
		HomeTestUser.signIn(server, "1002");
		launchWith("2.0.0", "0");
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		offer().findViewById(R.id.btn_update_id_ok).performClick();
		assertEquals("当前网络不是wifi，暂无法进行下载", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// Gives a download, had one begun, time to reach the server before the request log is
		// checked.
		Thread.sleep(200);
		for (com.pelvevia.server.ApiServer.Request r : server.received) {
			assertTrue(!r.path.endsWith(".apk"));
		}
	}
}

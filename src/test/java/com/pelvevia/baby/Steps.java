package com.pelvevia.baby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.pelvevia.baby.fragment.PersonFragment;
import com.pelvevia.baby.util.PelveviaSharedUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** User steps shared by the package, shop, device and home tests. */
public final class Steps {

	/** A signed-in user in the pregnant stage, as sign-in leaves the preferences. */
	public static void signIn(String userID) {
		PelveviaSharedUtil.saveUserID(RuntimeEnvironment.getApplication(), "userId", userID);
		PelveviaSharedUtil.saveLoginState(RuntimeEnvironment.getApplication(), "isLogin", true);
		PelveviaSharedUtil.saveStatus(RuntimeEnvironment.getApplication(), "status", "1002");
	}

	/** The me tab as MainActivity hosts it: a PersonFragment page in a FragmentActivity. */
	public static FragmentActivity meTab() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonFragment()).commitNow();
		return host;
	}

	/** What a web view would get for a URL: "status content-type" and the body (the error body for a 4xx). */
	public static String[] page(String url) throws java.io.IOException {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		int status = c.getResponseCode();
		java.io.InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		return new String[] {status + " " + c.getContentType(), new String(body.toByteArray(), "UTF-8")};
	}

	/** Opens the screen the last tap on {@code from} started, checking its class. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}
}

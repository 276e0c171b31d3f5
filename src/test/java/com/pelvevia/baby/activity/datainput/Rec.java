package com.pelvevia.baby.activity.datainput;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.pelvevia.server.ApiServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the record-area tests. */
public final class Rec {

	private Rec() {
	}

	/** Signs user u1 in with a stage (1001 trying, 1002 pregnant, 1003 after birth). */
	public static void signIn(ApiServer server, String status) throws Exception {
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", "u1");
		AbSharedUtil.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "status", status);
		server.table("users").add(new JSONObject().put("userID", "u1").put("status", status)
				.put("userBirthday", "1990-01-01").put("height", "160"));
	}

	/** Drags a scale ruler by a number of ticks (positive = larger value), slowly enough not to fling. */
	public static void slide(View ruler, int ticks) {
		float step = org.robolectric.util.ReflectionHelpers.<Float>getField(ruler, "lineDivider");
		long t = SystemClock.uptimeMillis();
		float x = 1000;
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		x -= ticks * step;
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_MOVE, x, 10, 0));
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, x, 10, 0));
	}

	public static String rowText(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Starts the activity the caller starts next (waiting for replies up to 10 s), as Android would. */
	public static <T extends Activity> T next(Activity caller, Class<T> type) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(caller).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Intent in = shadowOf(caller).getNextStartedActivity();
		if (in == null || !in.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getName() + " but was " + in);
		}
		return Robolectric.buildActivity(type, in).setup().get();
	}

	/** Hands a finished activity's result back to the caller that started it for a result. */
	public static void returnTo(Activity caller, Activity finished) {
		Intent started = finished.getIntent();
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Stored records of a type for u1. */
	public static List<JSONObject> records(ApiServer server, String typeid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject r : server.table("records")) {
			if (typeid.equals(r.optString("typeid"))) {
				out.add(r);
			}
		}
		return out;
	}

	public static JSONObject last(ApiServer server, String path) {
		for (int i = server.received.size() - 1; i >= 0; i--) {
			if (server.received.get(i).path.endsWith(path)) {
				return new JSONObject(server.received.get(i).params);
			}
		}
		return null;
	}
}

package com.pelvevia.baby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvevia.baby.activity.LoadingActivity;
import com.pelvevia.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start command (README): the host's part. Starts the API server stand-in on loopback, points the
 * app at it, runs LoadingActivity and follows the app's own flow (its timers and the screens it
 * starts), printing each screen it reaches with the texts it shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		ApiServer server = new ApiServer().start();
		System.setProperty("api.server", server.url());
		try {
			Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			print(activity);
			for (int step = 0; step < 20; step++) {
				for (int i = 0; i < 50; i++) {
					Thread.sleep(20);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				}
				Intent next = shadowOf(activity).getNextStartedActivity();
				if (next == null) {
					break;
				}
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
				activity = controller.get();
				print(activity);
			}
		} finally {
			server.stop();
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		texts(activity.getWindow().getDecorView());
	}

	private static void texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

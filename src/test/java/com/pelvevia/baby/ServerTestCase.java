package com.pelvevia.baby;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvevia.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the API server stand-in on loopback and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer().start();
		System.setProperty("api.server", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("api.server");
	}

	/** Runs the main looper, its clock going on with real time, until the condition holds (requests answer from worker threads). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}
}

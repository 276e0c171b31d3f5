package com.pelvevia.baby.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvevia.baby.ServerTestCase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LocationUtilTest extends ServerTestCase {

	@After
	public void clearFix() {
		System.clearProperty("amap.location");
	}

	@Test
	public void uploadsTheFixAndKeepsTheCity() throws Exception {
		System.setProperty("amap.location", "31.23,121.47,上海市,上海市,黄浦区");
		LocationUtil.getInstance().getLocation(RuntimeEnvironment.getApplication());
		waitFor(() -> !server.table("positions").isEmpty());
		JSONObject row = server.table("positions").get(0);
		assertEquals("121.47", row.getString("posLon"));
		assertEquals("上海市", row.getString("city"));
		assertEquals("上海市", PelveviaSharedUtil.getCity(RuntimeEnvironment.getApplication(), PelveviaSharedUtil.CITY));
	}

	@Test
	public void sendsNothingWithoutAFix() throws Exception {
		LocationUtil.getInstance().getLocation(RuntimeEnvironment.getApplication());
		Thread.sleep(200);
		assertTrue(server.received.isEmpty());
	}
}

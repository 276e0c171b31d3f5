// Stand-in for AMap location 1.x LocationManagerProxy. There is no AMap service here: a request
// gets one fix only when the Java system property amap.location names it
// ("lat,lon,province,city,district[,road,poiName,cityCode,adCode]"); otherwise it gets a fix
// whose error code is AMapLocException.ERROR_CODE_NO_FIX. The answer comes on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

public class LocationManagerProxy {
	private static LocationManagerProxy instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean gpsEnable = true;

	private LocationManagerProxy() {
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	/**
	 * @param provider "lbs" 网络定位（setGpsEnable(true) 时也可用 GPS）
	 * @param minTime -1 只定位一次；本替身总是只回答一次
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		final AMapLocation location = locate(gpsEnable ? "gps" : provider);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(location);
			}
		});
	}

	private static AMapLocation locate(String provider) {
		AMapLocation location = new AMapLocation(provider);
		location.setTime(System.currentTimeMillis());
		String value = System.getProperty("amap.location");
		String[] fields = value == null ? new String[0] : value.split(",", -1);
		try {
			if (fields.length < 5) {
				throw new NumberFormatException("amap.location not set");
			}
			location.setLatitude(Double.parseDouble(fields[0].trim()));
			location.setLongitude(Double.parseDouble(fields[1].trim()));
		} catch (NumberFormatException e) {
			location.setAMapException(new AMapLocException(AMapLocException.ERROR_CODE_NO_FIX, "定位失败"));
			return location;
		}
		String[] parts = new String[8];
		parts[0] = "中国";
		for (int i = 1; i < parts.length; i++) {
			parts[i] = i + 1 < fields.length ? fields[i + 1].trim() : "";
		}
		location.setAddressParts(parts);
		location.setAccuracy(30f);
		return location;
	}
}

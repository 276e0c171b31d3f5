// Stand-in for AMap location 1.x AMapLocationListener: the platform listener plus the AMap fix.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}

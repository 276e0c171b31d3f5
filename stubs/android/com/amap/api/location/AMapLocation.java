// Stand-in for AMap location 1.x AMapLocation: a platform Location plus the address parts.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	private AMapLocException exception = new AMapLocException(0, "success");
	private String province, city, district, road, poiName, cityCode, adCode;

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	void setAMapException(AMapLocException exception) {
		this.exception = exception;
	}

	/** 地址各部分：国家、省、市、区、路、兴趣点、城市编码、区域编码 */
	void setAddressParts(String[] parts) {
		province = parts[1];
		city = parts[2];
		district = parts[3];
		road = parts[4];
		poiName = parts[5];
		cityCode = parts[6];
		adCode = parts[7];
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getRoad() {
		return road;
	}

	public String getPoiName() {
		return poiName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	/** 省市区路拼成的地址 */
	public String getAddress() {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { province, city, district, road }) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}
}

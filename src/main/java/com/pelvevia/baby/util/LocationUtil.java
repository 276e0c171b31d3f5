/*
 * Checks that GPS is on, takes a location fix through the AMap proxy and reports it. getLocation
 * registers a listener. On a fix with error code 0, the listener builds a one-element JSON address
 * array with toJSONObject, posts it with the coordinates through upLoction, and saves the city
 * through PelveviaSharedUtil. The instance from getInstance keeps the last result its listener
 * received.
 */
package com.pelvevia.baby.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtil {
	public static LocationUtil instance = null;
	/**
	 * Written by every AMap callback before the error check, so it can hold null or a failed
	 * result as well as good fixes.
	 */
	AMapLocation aMapLocation = null;
	
	public static LocationUtil getInstance() {
		if (null == instance) {
			instance = new LocationUtil();
		}
		return instance;
	}

	
	/**
	 * Returns at once, with no UI, when the GPS provider is on. Otherwise it shows a short toast
	 * and opens the system location settings with plain startActivity, so no result comes back. An
	 * argument whose static type is Activity selects the overload below instead.
	 */
	public static void openGPSSettings(Context mContext) {
	    LocationManager  alm = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
	       if  ( alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
	           return;
	       }
	      
	       Toast.makeText(mContext, "请开启GPS！", Toast.LENGTH_SHORT).show();
	       Intent intent = new  Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	       mContext.startActivity(intent);
	   
	}
	
	/**
	 * Same check as the Context version, but it opens settings with startActivityForResult and
	 * request code 0. The calling Activity's onActivityResult then sees code 0 when the user comes
	 * back.
	 */
	public static void openGPSSettings(Activity mActivity){
		LocationManager  alm = (LocationManager)mActivity.getSystemService(Context.LOCATION_SERVICE);
	       if  ( alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
	           return;
	       }
	      
	       Toast.makeText(mActivity, "请开启GPS！", Toast.LENGTH_SHORT).show();
	       Intent intent = new  Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS); //此为设置完成后返回到获取界面
	       mActivity.startActivityForResult(intent, 0) ;
	}

	public void getLocation(final Context context) {
		LocationManagerProxy mLocationManagerProxy = LocationManagerProxy
				.getInstance(context);
		mLocationManagerProxy.setGpsEnable(false);
		// Provider name, interval -1 and distance 15 go to the proxy as given. Of the listener's
		// callbacks, only the AMapLocation one does any work.
		mLocationManagerProxy.requestLocationData(
				"lbs", -1, 15,
				new AMapLocationListener() {
					@Override
					public void onStatusChanged(String provider, int status,
							Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onProviderDisabled(String provider) {
					}

					@Override
					public void onLocationChanged(Location location) {
					}

					@Override
					public void onLocationChanged(AMapLocation aMapLocation) {
						LocationUtil.this.aMapLocation = aMapLocation;
						// Error code 0 is the success case. A null result or any other code goes
						// to the else branch, which only logs the code and neither uploads nor
						// saves.
						if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
							String posLon = String.valueOf(aMapLocation.getLongitude());
							String posLa = String.valueOf(aMapLocation.getLatitude());
							String in_city = toJSONObject(aMapLocation.getProvince(),
									aMapLocation.getCity(),
									aMapLocation.getDistrict(),
									aMapLocation.getRoad(),
									aMapLocation.getPoiName(),
									aMapLocation.getCityCode(),
									aMapLocation.getAdCode());
							// 上传服务器
							upLoction(context,posLon, posLa,in_city);
							Log.e("纬度", String.valueOf(aMapLocation.getLatitude()));// 获取纬度
							Log.e("经度", String.valueOf(aMapLocation.getLongitude()));// 获取经度
							Log.e("city", String.valueOf(in_city));
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 定位时间
							Date date = new Date(aMapLocation.getTime());
							df.format(date);// 定位信息

							// Only the city is kept locally, under the CITY key, and it is read
							// straight back to log it.
							PelveviaSharedUtil.saveCity(context, PelveviaSharedUtil.CITY, aMapLocation.getCity());
							YzLog.e("城市",PelveviaSharedUtil.getCity(context, PelveviaSharedUtil.CITY));
						} else{
							Log.e("AmapErr", "Location ERR:" + (aMapLocation == null ? "null"
									: String.valueOf(aMapLocation.getAMapException().getErrorCode())));
						}
					}
				});
	}

	/**
	 * Returns the text of a JSON array holding one object with seven address keys. Android's
	 * JSONObject.put drops a key whose value is null, so missing parts are absent rather than
	 * null. If put throws, the trace is printed and the partly filled object is still added.
	 */
	private String toJSONObject(String pro, String city, String district,
			String road, String poiName, String cityCode, String adCode) {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("province", pro);
			jsonObject.put("city", city);
			jsonObject.put("district", district);
			jsonObject.put("road", road);
			jsonObject.put("poiName", poiName);
			jsonObject.put("cityCode", cityCode);
			jsonObject.put("adCode", adCode);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		jsonArray.put(jsonObject);
		return jsonArray.toString();
	}

	/**
	 * Adds the coordinates and the JSON string to the common parameters from RequestUtil and posts
	 * them. Success is ignored, and a failure message is shown as a toast on the given context.
	 */
	public void upLoction(final Context context,String posLon,String posLa,String in_city){
		AbRequestParams params = RequestUtil.getRequestParams(context);
		params.put("posLon",posLon);
		params.put("posLa",posLa);
		params.put("in_city",in_city);//需要传json数据
		YzLog.e("经纬度", params.getParamsList().toString());
		AbHttpUtil.getInstance(context).post("https://service.example/user/uploadposition", params, new PelveviaRequestListener(context){
			@Override
			protected void onMailvSuccess(JSONObject obj) {
			}
			@Override
			protected void onMailvFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

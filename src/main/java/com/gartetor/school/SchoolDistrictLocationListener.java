/*
 * Receives location callbacks for SchoolDistrictActivity. A null fix only calls b() on the
 * activity's locationTracker and returns. A non-null fix has its longitude and latitude logged,
 * then b() is called on the tracker, and only after that is requestGeocode asked to resolve the
 * point. The tracker call therefore happens on both paths.
 */
package com.gartetor.school;

import com.baidu.location.BDLocation;
import com.gartetor.util.Logger;

class SchoolDistrictLocationListener implements com.baidu.location.d {
	final SchoolDistrictActivity activity;

	SchoolDistrictLocationListener(SchoolDistrictActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(BDLocation location) {
		if (location == null) {
			// 收到定位回调后停止定位
			activity.locationTracker.b();
			return;
		}
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.b());
		sb.append("\nerror code : ");
		sb.append(location.g());
		sb.append("\nlatitude : ");
		sb.append(location.c());
		sb.append("\nlontitude : ");
		sb.append(location.d());
		sb.append("\nradius : ");
		sb.append(location.f());
		//GPS定位结果
		if (location.g() == 61) {
			sb.append("\nspeed : ");
			sb.append(location.e());
			sb.append("\nsatellite : ");
			sb.append(location.h());
		}
		//网络定位结果
		else if (location.g() == 161) {
			sb.append("\naddr : ");
			sb.append(location.k());
		}
		sb.append("\nsdk version : ");
		sb.append("\nisCellChangeFlag : ");
		sb.append(location.a());

		// requestGeocode takes longitude first and latitude second, so d() and c() are read into
		// matching variables.
		double longitude = location.d();
		double latitude = location.c();
		Logger.log("经度" + longitude + "纬度" + latitude);
		
		// 收到定位回调后停止定位
		activity.locationTracker.b();
		activity.requestGeocode(longitude, latitude);
	}

	@Override
	public void b(BDLocation poiLocation) {
		// A null POI callback does nothing.
		if (poiLocation != null) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("Poi time : ");
			sb.append(poiLocation.b());
			sb.append("\nerror code : ");
			sb.append(poiLocation.g());
			sb.append("\nlatitude : ");
			sb.append(poiLocation.c());
			sb.append("\nlontitude : ");
			sb.append(poiLocation.d());
			sb.append("\nradius : ");
			sb.append(poiLocation.f());
			if (poiLocation.g() == 161) {
				sb.append("\naddr : ");
				sb.append(poiLocation.k());
			}
			if (poiLocation.i()) {
				sb.append("\nPoi:");
				sb.append(poiLocation.j());
			} else {
				sb.append("noPoi information");
			}
		}
	}
}

// Stand-in for the Baidu location SDK (not served by Maven Central): only the members this app calls, under their ProGuard names.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	public static final int TYPE_NETWORK = 161;

	private final double latitude;
	private final double longitude;
	private final String address;
	private final String time;

	BDLocation(double latitude, double longitude, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** isCellChangeFlag */
	public boolean a() {
		return false;
	}

	/** getTime */
	public String b() {
		return time;
	}

	/** getLatitude */
	public double c() {
		return latitude;
	}

	/** getLongitude */
	public double d() {
		return longitude;
	}

	/** getSpeed */
	public float e() {
		return 0f;
	}

	/** getRadius */
	public float f() {
		return 0f;
	}

	/** getLocType: 161, a network fix */
	public int g() {
		return TYPE_NETWORK;
	}

	/** getSatelliteNumber */
	public int h() {
		return 0;
	}

	/** hasPoi */
	public boolean i() {
		return false;
	}

	/** getPoi */
	public String j() {
		return null;
	}

	/** getAddrStr */
	public String k() {
		return address;
	}

}

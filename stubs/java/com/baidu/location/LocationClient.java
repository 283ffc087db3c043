// Stand-in for the Baidu location SDK (not served by Maven Central): a location client for the school-district screen. The fix is
// a device reading: it reports the location a test sets with setLocation, and null (no fix) when none is set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static BDLocation location;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<d> listeners = new ArrayList<d>();
	private boolean started;

	public static void setLocation(double latitude, double longitude, String address) {
		location = new BDLocation(latitude, longitude, address);
	}

	public static void clearLocation() {
		location = null;
	}

	public LocationClient(Context context) {
	}

	public void registerLocationListener(d listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		final BDLocation fix = location;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (d listener : new ArrayList<d>(listeners)) {
					listener.a(fix);
				}
			}
		});
	}

	/** stop */
	public void b() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

}

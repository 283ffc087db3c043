/*
 * Tells whether the device's active network is a connected mobile network.
 */
package com.elnoren.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

	private NetworkUtils() {
	}

	public static boolean isMobileNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network counts as not mobile.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// Both conditions must hold: the network is connected and its type is TYPE_MOBILE.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}

/*
 * Reads the current Wi-Fi connection's SSID and this device's IP address from the system
 * WifiManager, formatting the integer address through IpAddressFormatter.
 */
package com.elnoren.bookshelf.wifi.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.elnoren.util.IpAddressFormatter;

/** 当前连接的Wi-Fi的名称和本机地址. */
public class WifiUtils {

	public static String getWifiName(Context context) {
		return getWifiManager(context).getConnectionInfo().getSSID();
	}

	public static String getIpAddress(Context context) {
		return IpAddressFormatter.formatIpAddress(getWifiManager(context).getConnectionInfo().getIpAddress());
	}

	private static WifiManager getWifiManager(Context context) {
		// Looked up from the application context so no activity is held.
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}
}

/*
 * Gathers device facts as lists of string name/value pairs: carrier and connection, OS release and
 * SDK level, CPU ABIs and model, and display metrics. It also finds one local IP address. Every
 * value becomes a string, so a caller can merge the lists. Nothing is kept between calls, so the
 * methods run in any order.
 */
package com.gartetor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeviceInfo {
	
	/**
	 * Gives two pairs from TelephonyManager and a third only when ConnectivityManager reports an
	 * active connection.
	 */
	public static List<NameValuePair> getNetworkInfo(Context context) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		paramsList.add(new BasicNameValuePair("NetworkOperatorName", manager.getNetworkOperatorName()));
		// The network type is an int constant sent as its decimal string, so a receiver must map
		// the number itself.
		paramsList.add(new BasicNameValuePair("NetworkType", String.valueOf(manager.getNetworkType())));
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active; NetworkTypeName is then
		// left out instead of sent empty.
		if (info != null) {
			paramsList.add(new BasicNameValuePair("NetworkTypeName", info.getTypeName()));
		}
		
		return paramsList;
	}

	public static List<NameValuePair> getOsInfo(Context context) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		
		paramsList.add(new BasicNameValuePair("osVersion", android.os.Build.VERSION.RELEASE));
		paramsList.add(new BasicNameValuePair("sdk", String.valueOf(android.os.Build.VERSION.SDK_INT)));
		
		return paramsList;
	}

	public static List<NameValuePair> getHardwareInfo(Context context) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		
		paramsList.add(new BasicNameValuePair("cpuAbi", android.os.Build.CPU_ABI));
		paramsList.add(new BasicNameValuePair("cpuAbi2", android.os.Build.CPU_ABI2));
		paramsList.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		
		return paramsList;
	}
	
	public static List<NameValuePair> getDisplayInfo(Context context) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		paramsList.add(new BasicNameValuePair("density", String.valueOf(dm.density)));
		paramsList.add(new BasicNameValuePair("densityDpi", String.valueOf(dm.densityDpi)));
		paramsList.add(new BasicNameValuePair("scaledDensity", String.valueOf(dm.scaledDensity)));
		paramsList.add(new BasicNameValuePair("heightPixels", String.valueOf(dm.heightPixels)));
		paramsList.add(new BasicNameValuePair("widthPixels", String.valueOf(dm.widthPixels)));
		paramsList.add(new BasicNameValuePair("xdpi", String.valueOf(dm.xdpi)));
		paramsList.add(new BasicNameValuePair("ydpi", String.valueOf(dm.ydpi)));
		
		return paramsList;
	}
	
	/**
	 * Returns the first address, IPv4 or IPv6, that is neither loopback nor link-local, taking
	 * interfaces and addresses in the order the system lists them. It returns null when none
	 * qualifies, or after logging a SocketException.
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
			while (en_netInterface.hasMoreElements()) {
				NetworkInterface ni = en_netInterface.nextElement();
				Enumeration<InetAddress> en_ip = ni.getInetAddresses();
				while (en_ip.hasMoreElements()) {
					InetAddress ia = en_ip.nextElement();
					if (!ia.isLoopbackAddress() && !ia.isLinkLocalAddress()) {
						return ia.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}
}

package com.elnoren.util;

import java.text.DecimalFormat;

public class IpAddressFormatter {
    
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#,##0.00");
    /**
     * 截取ip
     * @param ipAddress
     * @return
     */
    public static String formatIpAddress(int ipAddress) {
        StringBuilder builder = new StringBuilder();
        builder.append(ipAddress & 0xff).append('.');
        builder.append((ipAddress >>>= 8) & 0xff).append('.');
        builder.append((ipAddress >>>= 8) & 0xff).append('.');
        builder.append((ipAddress >>> 8) & 0xff);
        return builder.toString();
    }
}

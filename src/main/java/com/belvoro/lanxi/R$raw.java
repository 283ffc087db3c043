/*
 * Constant int IDs for six raw resources; the values run consecutively from 0x7f060000, so each
 * name maps to its own ID.
 */
package com.belvoro.lanxi;

public final class R$raw {
    public static final int beep = 0x7f060000;
    public static final int defaultbook = 0x7f060001;
    public static final int fixed_channels = 0x7f060002;
    public static final int resources = 0x7f060003;
    public static final int skin_res = 0x7f060004;
    public static final int webcache = 0x7f060005;
}

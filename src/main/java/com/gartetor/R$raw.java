/*
 * Holds four integer constants, one assigned inline and three in a static initializer.
 */
package com.gartetor;

public final class R$raw {
    public static final int beep = 0x7f060000;
    public static final int fixed_channels;
    public static final int resources;
    public static final int skin_res;

    static {
        // Blank finals must each be assigned exactly once here, during class initialization.
        fixed_channels = 0x7f060002;
        resources = 0x7f060003;
        skin_res = 0x7f060004;
    }
}

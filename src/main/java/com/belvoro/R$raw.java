/*
 * Gives six raw-file entries fixed int keys through constant fields; the values are distinct and
 * consecutive in declaration order.
 */
package com.belvoro;

/**
 * 资源文件
 * 
 * @category R
 */
public final class R$raw {
    public static final int beep = 2131099648;
    public static final int defaultbook = 2131099649;
    public static final int fixed_channels = 2131099650;
    public static final int resources = 2131099651;
    public static final int skin_res = 2131099652;
    public static final int webcache = 2131099653;
}

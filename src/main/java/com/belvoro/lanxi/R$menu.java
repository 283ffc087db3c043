/*
 * Constant int IDs for two menu resources; the two values differ.
 */
package com.belvoro.lanxi;

public final class R$menu {
    public static final int menu = 0x7f0f0000;
    public static final int menu_mod = 0x7f0f0001;
}

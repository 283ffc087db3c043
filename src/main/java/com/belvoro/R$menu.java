/*
 * Holds two distinct fixed int keys, one per menu entry.
 */
package com.belvoro;

/**
 * 菜单
 * 
 * @category R
 */
public final class R$menu {
    public static final int menu_mod = 2131689473;
    public static final int menu = 2131689472;
}

/*
 * Exposes one menu resource identifier as a compile-time integer constant.
 */
package com.gartetor.bookstore;

public final class R$menu {
    public static final int menu_mod = 2131689473;

    public R$menu() {
    }
}

/*
 * Holds one constant int ID for looking up an integer resource.
 */
package com.belvoro.lanxi;

public final class R$integer {
    public static final int abs__max_action_buttons = 0x7f0a0000;
}

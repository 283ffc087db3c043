package com.belvoro;

/**
 * 整数
 * 
 * @category R
 */
public final class R$integer {
    public static final int abs__max_action_buttons = 2131361792;
}

/*
 * Single-method callback interface receiving a boolean touch-active state.
 */
package com.gartetor.fragment.base;

public interface TouchStateListener {

    public void onTouchActiveChanged(boolean active);

}

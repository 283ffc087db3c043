package com.gartetor.widget;

import android.os.Handler;

/**
 * Hears the touches of a gesture view: 1 finger down, 2 finger up, 3 vertical move.
 */
public class GestureHandler extends Handler {
}

/*
 * Wraps Android Log with one fixed tag and priority, checking whether that pair is loggable and
 * printing messages at that priority.
 */
package com.elnoren.download.log;

import android.util.Log;

class TagLogger {
    private String tag;
    private int priority;

    final boolean isLoggable() {
        return Log.isLoggable(tag, priority);
    }

    final void log(String msg) {
        Log.println(priority, tag, msg);
    }
}

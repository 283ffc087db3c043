/*
 * Deferred task that re-registers the activity's sensor listener, so a new shake can be detected.
 */
package com.gartetor.ui;

class ShakeRunnable implements Runnable
{

    final ShakeActivity activity;

    ShakeRunnable(ShakeActivity shakeactivity)
    {
        super();
        activity = shakeactivity;
    }

    public void run()
    {
        activity.registerSensor();
    }
}

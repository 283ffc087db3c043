/*
 * Handles the shake message that ShakeSensorListener sends with the matching what value. It
 * switches the flipper to its second child if the first is showing, calls showWebPage, then posts
 * activity.shakeRunnable to run after 1000 ms.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;

class ShakeHandler extends Handler
{

    final ShakeActivity activity;

    ShakeHandler(ShakeActivity shakeactivity)
    {
        super();
        activity = shakeactivity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            break;

        case 65281: 
            if(activity.flipper.getDisplayedChild() == 0)
                activity.flipper.setDisplayedChild(1);
            activity.showWebPage();
            activity.handler.postDelayed(activity.shakeRunnable, 1000L);
            break;
        }
    }
}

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
            if(activity.viewFlipper.getDisplayedChild() == 0)
                activity.viewFlipper.setDisplayedChild(1);
            activity.onShake();
            activity.delayHandler.postDelayed(activity.delayedTask, 1000L);
            break;
        }
    }
}

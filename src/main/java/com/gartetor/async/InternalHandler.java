/*
 * Receives task messages on the main thread and routes each one to the task named in its
 * AsyncTaskResult.
 */
package com.gartetor.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class InternalHandler extends Handler {
    InternalHandler() {
        super(Looper.getMainLooper());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {

        AsyncTaskResult result = (AsyncTaskResult) msg.obj;
        // A what of 1 finishes the task with the first value, 2 passes all values as progress, and
        // any other code is dropped.
        switch (msg.what) {
            case 1:
                result.task.finishTask(result.data[0]);
                break;
            case 2:
                result.task.onProgressDelivered(result.data);
                break;
            default:
                break;
        }

    }

}

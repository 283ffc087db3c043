/*
 * Task listener for the cancel-client request that stores the integer result as
 * "cancel_client_state" in push preferences, then forwards the same result to the caller's
 * listener. The result must be an Integer and the callback non-null, or onPostExecute throws.
 */
package com.gartetor.push;

import android.content.Context;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.async.TaskListener;

class CancelClientStateTask extends EmptyTaskListener {
    final Context context;
    final TaskListener callback;
        
    CancelClientStateTask(PushManager owner, Context context, TaskListener callback) {
        super();
        
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        int state = (Integer) result;
        PushPreferences.saveInt(context, "cancel_client_state", state);
        callback.onPostExecute(result);
    }
}

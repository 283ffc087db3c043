/*
 * Task listener for the add-client request that stores the integer result as "add_client_state" in
 * push preferences. The result must be an Integer; null or another type throws on the cast.
 */
package com.gartetor.push;

import android.content.Context;

import com.gartetor.async.EmptyTaskListener;

class AddClientStateTask extends EmptyTaskListener {
    final Context context;
    
    AddClientStateTask(PushManager owner, Context context) {
        super();    
        this.context = context;
    }
    
    @Override
    public void onPostExecute(Object result) {
        int state = (Integer) result;
        PushPreferences.saveInt(context, "add_client_state", state);
    }
}

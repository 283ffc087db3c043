/*
 * Once the list service binds, stores its binder on MyLibsFragment, hands it the fragment's items
 * under the key "my", and registers a callback that asks for further pages.
 */
package com.gartetor.bestlibs;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gartetor.ui.ListServiceBinder;

class LibServiceConnection implements ServiceConnection {
    final MyLibsFragment owner;

    LibServiceConnection(MyLibsFragment myBestLibFragment) {
        this.owner = myBestLibFragment;
    }

    @Override public void onServiceConnected(ComponentName name, IBinder service) {
        this.owner.service = (ListServiceBinder) service;
        this.owner.service.setItems("my", this.owner.items);
        this.owner.service.addCallback("my",
            new ServiceReadyCallback(this));
    }

    /**
     * Nothing is cleared here, so the fragment keeps its service reference after a disconnect.
     */
    @Override public void onServiceDisconnected(ComponentName name) {
    }
}

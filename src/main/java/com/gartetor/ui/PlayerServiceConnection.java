/*
 * Hands the connected player service's binder to the main activity as audioPlayer.
 */
package com.gartetor.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.video.player.PlayerBinder;

class PlayerServiceConnection implements ServiceConnection {

    final MainActivity mainActivity;

    PlayerServiceConnection(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a PlayerBinder, or the cast throws ClassCastException.
        mainActivity.audioPlayer = (PlayerBinder) service;
    }

    /**
     * audioPlayer is not cleared here, so the activity keeps the last binder after a disconnect.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}

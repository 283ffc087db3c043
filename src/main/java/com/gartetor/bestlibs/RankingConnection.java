/*
 * Pushes the static BestLibsRankingFragment.libsList into a bound list service under the key
 * "ranking" as soon as the binder arrives; a disconnect does nothing.
 */
package com.gartetor.bestlibs;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gartetor.ui.ListServiceBinder;

class RankingConnection implements ServiceConnection {
	final BestLibsRankingFragment owner;

	RankingConnection(BestLibsRankingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		((ListServiceBinder) service).setItems("ranking", BestLibsRankingFragment.libsList);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}

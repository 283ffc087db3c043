/*
 * Hands the login service's binder to the host delegate when the service connects; disconnection
 * does nothing.
 */
package com.elnoren.bookshelf;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class LoginServiceConnection implements ServiceConnection {

	LoginServiceConnection(BookShelf shelf) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		BookShelfManager.getInstance().getAccountInfoProvider().onLoginServiceConnected(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}

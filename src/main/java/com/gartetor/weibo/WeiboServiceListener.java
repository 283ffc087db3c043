/*
 * Callbacks a binder listener receives when accounts change or a share finishes.
 */
package com.gartetor.weibo;

public interface WeiboServiceListener {
	void onAccountsChanged();

	void onShareComplete();
}

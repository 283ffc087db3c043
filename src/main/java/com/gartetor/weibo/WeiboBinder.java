/*
 * Binder over the WeiboAccountDao singleton that lists and removes accounts and posts status
 * updates. removeAccount notifies listeners at once on the caller's thread. share works on a new
 * thread and sends one HTTP GET per eligible account; only then does it post onShareComplete to
 * the main thread, whatever each request returned. Listener loops iterate over a copy, so a
 * listener may remove itself while it is being notified.
 */
package com.gartetor.weibo;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.gartetor.weibo.dao.WeiboAccountDao;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博服务: 账号列表, 解绑, 发微博到开启分享的新浪/腾讯账号.
 */
public class WeiboBinder extends Binder {
	private static final String TAG = WeiboBinder.class.getSimpleName();
	private final WeiboAccountDao dao;
	private final List<WeiboServiceListener> listeners = new ArrayList<WeiboServiceListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	WeiboBinder(Context context) {
		dao = WeiboAccountDao.getInstance(context);
	}

	public List<WeiboAccount> getAccounts() {
		return dao.getAccounts();
	}

	public void removeAccount(int type) {
		dao.removeAccount(type);
		for (WeiboServiceListener listener : new ArrayList<WeiboServiceListener>(listeners)) {
			listener.onAccountsChanged();
		}
	}

	public void addListener(WeiboServiceListener listener) {
		listeners.add(listener);
	}

	public void removeListener(WeiboServiceListener listener) {
		listeners.remove(listener);
	}

	public void share(String title, final String content, final String url, final String imagePath,
			final String lat, final String lon) {
		new Thread(new Runnable() {
			public void run() {
				for (WeiboAccount account : dao.getAccounts()) {
					// Skips unbound accounts, accounts with sharing off, and any type above 2, so
					// type 3 is never posted.
					if (!account.isBound() || account.getShareState() != 1 || account.getType() > 2) {
						continue;
					}
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("access_token", account.getToken()));
					// With a url, the status is the content, a space, then the url; lat and long
					// are sent only when both are given.
					params.add(new BasicNameValuePair("status", url == null ? content : content + " " + url));
					if (lat != null && lon != null) {
						params.add(new BasicNameValuePair("lat", lat));
						params.add(new BasicNameValuePair("long", lon));
					}
					// Type 1 goes to the Sina URL and any other remaining type to the Tencent one;
					// fetchWithParams issues a GET with the parameters in the query.
					String result = HttpUtils.fetchWithParams(account.getType() == 1 ? WeiboConstants.SINA_UPDATE_URL
							: WeiboConstants.TENCENT_UPDATE_URL, params);
					// The result is null on failure; it is logged and the loop moves on to the
					// next account.
					Logger.log(TAG, "share to " + account.getType() + ": " + result);
				}
				// Runs on the main looper after every account has been tried.
				handler.post(new Runnable() {
					public void run() {
						for (WeiboServiceListener listener : new ArrayList<WeiboServiceListener>(listeners)) {
							listener.onShareComplete();
						}
					}
				});
			}
		}).start();
	}
}

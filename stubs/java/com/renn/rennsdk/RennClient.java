// Stand-in for the Renren SDK (not served by Maven Central): only the members this app calls. No Renren session can be had here,
// so a feed post is answered as the service answers a client that has not signed in.
package com.renn.rennsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renn.rennsdk.param.PutFeedParam;

public class RennClient {

	private static RennClient instance;

	private final RennExecutor service = new RennExecutor() {

		private final Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void sendAsynRequest(PutFeedParam param, final CallBack callback) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onFailed("NOT_LOGIN", "Renren account is not signed in");
				}
			});
		}
	};

	private RennClient() {
	}

	public static synchronized RennClient getInstance(Context context) {
		if (instance == null) {
			instance = new RennClient();
		}
		return instance;
	}

	public RennExecutor getRennService() {
		return service;
	}

}

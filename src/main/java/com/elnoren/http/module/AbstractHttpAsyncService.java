/*
 * A service base that owns a cached thread pool and one pooled Apache HttpClient for its lifetime.
 * Binders it returns give clients access to the processor. The processor is created with this
 * service and can read the package-visible executor and client fields. onDestroy shuts the pool
 * and connections down and clears the client.
 */
package com.elnoren.http.module;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elnoren.core.HttpProcessor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * Bound service that runs Apache HttpClient requests off the caller's thread; clients get its
 * HttpProcessor through the HttpAsyncClientBinder.
 */
public abstract class AbstractHttpAsyncService extends Service {

	public static final String TAG = "HttpAsyncService";

	ExecutorService executor;
	HttpClient httpClient;
	/**
	 * Built during field initialisation, before onCreate, so executor and httpClient are still
	 * null until onCreate runs.
	 */
	final HttpProcessor processor = new AsyncHttpProcessor(this);

	@Override
	public void onCreate() {
		super.onCreate();
		// A cached pool grows with concurrent requests and reuses idle threads.
		executor = Executors.newCachedThreadPool();
		// The pooling manager lets concurrent requests share this one client.
		httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new binder wrapping the same service.
		return new HttpAsyncClientBinder(this);
	}

	@Override
	public void onDestroy() {
		// shutdown stops new submissions and lets already submitted tasks run. The connection
		// manager is then shut down and the client cleared.
		executor.shutdown();
		httpClient.getConnectionManager().shutdown();
		httpClient = null;
		super.onDestroy();
	}
}

/*
 * Lets callers use an HttpProcessor that lives in a separately bound service, as if it were a
 * local one. create must come first to store the application context. open binds to the service,
 * and the connection callback then fetches the real processor from the returned binder. The
 * HttpProcessor methods delegate to that processor, so they need a connected service.
 */
package com.elnoren.http;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.core.HttpCallback;
import com.elnoren.core.HttpProcessor;
import com.elnoren.http.module.HttpAsyncClientBinder;
import com.elnoren.util.AppConstants;

import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * The shared HttpProcessor of the http async service (AppConstants.httpAsyncServiceClass):
 * create() takes the context, open() binds the service, close() unbinds it.
 */
public class HttpClientProvider implements HttpProcessor, ServiceConnection {

	private Context context;
	private HttpProcessor processor;
	private boolean bound;

	public void create(Context context) {
		// The application context is used so binding is not tied to one Activity's lifetime.
		this.context = context.getApplicationContext();
	}

	public void open() {
		if (!bound) {
			// the class name the application sets is the action of the service's intent filter
			Intent intent = new Intent(AppConstants.httpAsyncServiceClass).setPackage(context.getPackageName());
			// bound records whether binding was requested successfully, not whether the service is
			// connected yet.
			bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * This can be true before onServiceConnected has run. isReady is the check that a processor is
	 * present.
	 */
	public boolean isAvailable() {
		return bound;
	}

	public void close() {
		if (bound) {
			context.unbindService(this);
			bound = false;
		}
		// The processor is cleared even when not bound, so later isReady calls return false.
		processor = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The service must return an HttpAsyncClientBinder, otherwise this cast throws.
		processor = ((HttpAsyncClientBinder) service).getProcessor();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		processor = null;
	}

	@Override
	public Future<HttpResponse> execute(HttpUriRequest request) {
		// Requires isReady(), because processor is null until onServiceConnected and after close
		// or a disconnect. The same holds for the two async methods below.
		return processor.execute(request);
	}

	@Override
	public boolean isReady() {
		return processor != null && processor.isReady();
	}

	@Override
	public void executeAsyncCallback(HttpUriRequest request, HttpCallback callback) {
		processor.executeAsyncCallback(request, callback);
	}

	@Override
	public void executeAsyncWithPayload(HttpUriRequest request, Object payload, HttpCallback callback) {
		processor.executeAsyncWithPayload(request, payload, callback);
	}
}

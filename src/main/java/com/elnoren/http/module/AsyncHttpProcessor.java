/*
 * Adapts an AbstractHttpAsyncService to the HttpProcessor interface and offers two ways to run a
 * request. One submits an HttpCallableTask to the service's executor and returns its Future. The
 * other starts a new thread running an HttpRequestTask, which reports only through a callback.
 * Readiness depends solely on whether the service's httpClient has been set, and the convenience
 * overloads pass null for any context or payload they omit.
 */
package com.elnoren.http.module;

import com.elnoren.core.HttpCallback;
import com.elnoren.core.HttpProcessor;

import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class AsyncHttpProcessor implements HttpProcessor {
    final AbstractHttpAsyncService service;
	
	AsyncHttpProcessor(AbstractHttpAsyncService srvc) {
        service = srvc;
    }
    
    @Override
    public Future<HttpResponse>
    execute(HttpUriRequest request)
    {
        android.util.Log.v(AbstractHttpAsyncService.TAG, "Processor execute");

    	// A null context is passed on, so the task runs the request without an HttpContext.
    	return this.executeWithContext(request, null);
    }

    public Future<HttpResponse>
    executeWithContext(HttpUriRequest request,
    			HttpContext               context)
    {
		android.util.Log.v(AbstractHttpAsyncService.TAG, "Processor--execute.submit(new Callable<HttpResponse>)");
		// The returned Future is the executor's handle for this one submitted task; the service's
		// shared executor decides which thread runs it.
		return service.executor.submit(
        		new HttpCallableTask(this,
        							 context,
        							 request)
        );
    }

    @Override
    public boolean
    isReady()
    {
		android.util.Log.v(AbstractHttpAsyncService.TAG, "Processor--isReady");
    	// This checks only that a client reference exists; it says nothing about network state.
    	return service.httpClient != null;
    }

	 public void
	 executeAsync(HttpUriRequest request,
				 HttpContext               context,
				 Object                    payload,
				 HttpCallback              callback)
	 {
		 // Each call runs on its own new thread rather than the service executor. Nothing is
		 // returned, so the caller cannot wait on or cancel the request and learns the outcome
		 // only through the callback.
		 android.util.Log.v(AbstractHttpAsyncService.TAG, "Processor----execute.execute(new HttpRequestDD)");
		 (
				 new Thread(
						 new HttpRequestTask( this.service,
								 request,
								 context,
								 payload,
								 callback)
				 )
		 ).start();
	 }

    @Override
    public void
    executeAsyncCallback(HttpUriRequest request,
    		HttpCallback           callback)
    {
    	this.executeAsync(request, null/*context*/, null/*payload*/, callback);
    }

    @Override
    public void
    executeAsyncWithPayload(HttpUriRequest request,
    		Object                 payload,
    		HttpCallback           callback)
    {
    	this.executeAsync(request, null/*context*/, payload, callback);
    }
}

package com.elnoren.http.module;

import com.elnoren.core.HttpCallback;
import com.elnoren.document.Book;
import com.elnoren.util.AppConstants;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HttpContext;

/**
 * Kicks off asynchronous execution of an HttpRequest.
 */
class HttpRequestTask implements Runnable {
    final AbstractHttpAsyncService service;
        HttpUriRequest request;
        HttpContext   context;
        Object payload;
        HttpCallback callback;
        /**
         * service and request are used without null checks; context, payload and callback are each
         * checked before use.
         */
        HttpRequestTask(AbstractHttpAsyncService service, HttpUriRequest request, HttpContext context,Object payload, HttpCallback callback) {
            this.service = service;
            android.util.Log.v(AbstractHttpAsyncService.TAG, "Class HttpRequestDD ");

            this.request    = request;
            this.payload    = payload;
            this.context    = context;
            this.callback   = callback;
        }

        @Override
        public void run() {
            HttpResponse response = null;
            IOException ioe = null;
			android.util.Log.v(AbstractHttpAsyncService.TAG, "Class HttpRequestDD run");
            if(payload != null && payload instanceof Book ){
				// Book payloads: set the auth credentials and longer timeouts on the shared client
				DefaultHttpClient httpClientOpds = (DefaultHttpClient)this.service.httpClient;

				// Credentials are scoped to this request's host and port. If either login field is
				// null, credentials set earlier stay on the client.
				if (AppConstants.loginUsername != null && AppConstants.loginPassword != null) {
					httpClientOpds.getCredentialsProvider().setCredentials(new AuthScope(this.request.getURI().getHost(), this.request.getURI().getPort()), new UsernamePasswordCredentials(AppConstants.loginUsername, AppConstants.loginPassword));
				}
				
				// Timeouts are in milliseconds, so this allows 60 s to connect and 90 s between
				// reads. They are set on the shared client, so they stay in force for every later
				// request on it, Book or not.
				httpClientOpds.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
				httpClientOpds.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,          90000);
				
				try {
					if (this.context == null) {
						android.util.Log.v(AbstractHttpAsyncService.TAG, "Class HttpRequestDD run context==null opds");
						response = this.service.httpClient.execute(this.request);
					}else{
						android.util.Log.v(AbstractHttpAsyncService.TAG, "Class HttpRequestDD run context!=null opds");
						response = this.service.httpClient.execute(this.request, this.context);
					}
	                // Save the response
	            } catch (IOException e) {
					// Or save the IOException for the client to process
					e.printStackTrace();
	                ioe = e;
	            }
				// If client provided a callback, invoke it even if the request failed
	            try {
	                if (callback != null) {
						android.util.Log.v(AbstractHttpAsyncService.TAG, "Class HttpRequestDD run callback!=null,  callback.callback()");
	                    // Exactly one of response and ioe is non-null here: execute either
	                    // returned or threw an IOException.
	                    callback.onResult(this.request, response,payload, ioe);
	                }
	            } catch (Exception e) {
					// Callback exceptions are only logged, so they never end the thread uncaught.
					e.printStackTrace();
	            } finally {
	            	// Release the request to make it unavailable for later use
	                if (!this.request.isAborted()) {
	                	// The request is aborted after the callback returns, so the callback must
	                	// finish reading the body first. If the callback already aborted the
	                	// request, the entity is not drained.
	                	this.request.abort();
	                	
		                // Release the request's connection back to poolClient if possible
		                this.releaseResponse(response);
	                }
	            }
			}else{
				try {
					if (this.context == null) {
						android.util.Log.v(AbstractHttpAsyncService.TAG, "Class HttpRequestDD run context==null");
						response = this.service.httpClient.execute(this.request);
					}else{
						android.util.Log.v(AbstractHttpAsyncService.TAG, "Class HttpRequestDD run context!=null");
						response = this.service.httpClient.execute(this.request, this.context);
					}
	                // Save the response
	            } catch (IOException e) {
					// Or save the IOException for the client to process
					e.printStackTrace();
	                ioe = e;
	            }
				// If client provided a callback, invoke it even if the request failed
				try {
	                if (callback != null) {
						android.util.Log.v(AbstractHttpAsyncService.TAG, "Class HttpRequestDD run callback!=null,  callback.callback()");
	                    callback.onResult(this.request, response, payload, ioe);
	                }
	            } catch (Exception e) {
					e.printStackTrace();
	            } finally {
	            	// Release the request to make it unavailable for later use
	                if (!this.request.isAborted()) {
	                	this.request.abort();
	                	
		                // Release the request's connection back to poolClient if possible
		                this.releaseResponse(response);
	                }
	            }
			}
        }
        
        /**
         * Drains the entity so its connection can be reused. A null response or entity does
         * nothing, and read errors are only logged.
         */
        private void releaseResponse(HttpResponse response) {
            if (response != null) {
	        	final HttpEntity entity = response.getEntity();
	        	
	            if (entity != null) {
	                try {
	                	entity.consumeContent();
	                } catch (IOException e) {
						e.printStackTrace();
	                }
	            }
            }
        }
    }

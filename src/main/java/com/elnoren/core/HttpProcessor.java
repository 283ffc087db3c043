/*
 * Contract for running Apache HttpClient requests, either returning a Future or asynchronously
 * with a callback that can also receive a caller payload.
 */
package com.elnoren.core;

import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public interface HttpProcessor {

	Future<HttpResponse> execute(HttpUriRequest request);

	boolean isReady();

	void executeAsyncCallback(HttpUriRequest request, HttpCallback callback);

	void executeAsyncWithPayload(HttpUriRequest request, Object payload, HttpCallback callback);
}

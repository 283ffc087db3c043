/*
 * Receives the outcome of an HTTP request: the request, its response, a caller payload and any
 * IOException.
 */
package com.elnoren.core;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public interface HttpCallback {

	void onResult(HttpUriRequest request, HttpResponse response, Object payload, IOException e);
}

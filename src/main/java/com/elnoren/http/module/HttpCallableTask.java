/*
 * Wraps one request and an optional context as a Callable so an executor can run it, sending it
 * through the HTTP client of the processor's service and returning the response. Because call
 * delegates to executeRequest, an IOException reaches the caller directly, or arrives wrapped in
 * an ExecutionException from the Future when the task is submitted.
 */
package com.elnoren.http.module;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * Submits a HttpRequest for asynchronous execution.
 */
class HttpCallableTask implements Callable {
    final AsyncHttpProcessor processor;
        final HttpContext  context;
        final HttpUriRequest request;

        HttpCallableTask(AsyncHttpProcessor processor, HttpContext context,
                                 HttpUriRequest request) {
            this.processor = processor;
            this.context     = context;
            this.request     = request;
        }
        
        @Override
        public Object call() throws IOException {
        	return this.executeRequest();
        }

        /** Calls execute with the assigned HttpContext and HttpUriRequest. */
        public HttpResponse executeRequest() throws IOException {
            // A null context uses the execute overload without one; otherwise the stored context
            // is passed along with the request.
            return (this.context == null)?
            			this.processor.service.httpClient.execute(this.request)
            			:
            			this.processor.service.httpClient.execute(this.request, this.context);
	    }
    }

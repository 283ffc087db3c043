/*
 * Apache HTTP request interceptor that writes a formatted description of each request through the
 * tag logger held by the given AppSettings.
 */
package com.elnoren.download.log;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class RequestLogInterceptor implements HttpRequestInterceptor {
    final AppSettings logger;

    RequestLogInterceptor(AppSettings logger) {
        this.logger = logger;
    }

    public void process(HttpRequest request, HttpContext context) {
        // The logger is read on every request, so a tagLogger set or cleared later takes effect;
        // with none, nothing is logged.
        final TagLogger fTagLogger = logger.tagLogger;

        if ((fTagLogger != null) && fTagLogger.isLoggable()) {
            // Requests that are not an HttpUriRequest are skipped.
            if (request instanceof HttpUriRequest) {
                //such as get/post/put etc, have access to URI
            	fTagLogger.log(
                        AppSettings.formatRequest(
                                (HttpUriRequest)request, 
                                false));
            }
        }
    }
}

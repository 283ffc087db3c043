/*
 * Binder that gives a client holding it the HttpProcessor of the service it was built with,
 * logging each hand-out at verbose level.
 */
package com.elnoren.http.module;

import android.os.Binder;

import com.elnoren.core.HttpProcessor;

  public class HttpAsyncClientBinder extends Binder {
        final AbstractHttpAsyncService service;

        public HttpAsyncClientBinder(AbstractHttpAsyncService service) {
            this.service = service;
        }

        /**
                 * Returns the HttpProcessor interface for the client to call. */

        public HttpProcessor getProcessor() {
			android.util.Log.v(AbstractHttpAsyncService.TAG, "HttpAsyncClientBinder return process");
            // Read at call time, so it returns whatever processor the service holds at that
            // moment.
            return service.processor;
        }
    }

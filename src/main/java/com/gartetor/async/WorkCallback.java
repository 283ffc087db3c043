/*
 * One-method hook that CallbackTask calls from doInBackground when a worker is set.
 */
package com.gartetor.async;

public interface WorkCallback {
    void doWork();
}

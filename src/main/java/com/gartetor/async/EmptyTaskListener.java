/*
 * Implements each TaskListener callback with an empty body, so every notification it receives is
 * ignored.
 */
package com.gartetor.async;

public class EmptyTaskListener implements TaskListener {
    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object result) {

    }

    @Override
    public void onUpdateProgress(Object progress) {

    }
}

/*
 * Three callbacks a task's listener gets: before start, on result, on progress.
 */
package com.gartetor.async;

public interface TaskListener {
    void onPreExecute();
    void onPostExecute(Object result);
    void onUpdateProgress(Object progress);
}

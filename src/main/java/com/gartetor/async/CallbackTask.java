/*
 * Runs a caller-supplied WorkCallback through doInBackground. Once the result is delivered, it
 * calls onPostExecute with null on the listener stored by setListener.
 */
package com.gartetor.async;

public class CallbackTask extends BackgroundTask<Void, Void, Void> {

    private WorkCallback worker;
    private TaskListener resultListener;

    @Override
    protected Void doInBackground(Void... params) {
        return work(params);
    }

    @Override
    protected void onResultDelivered(Void result) {
        super.onResultDelivered(result);
        if (resultListener != null) {
            resultListener.onPostExecute(result);
        }


        // Both references are cleared after delivery, so the task holds neither callback; reusing
        // it needs setWorker and setListener again.
        worker = null;
        resultListener = null;
    }

    protected Void work(Void... params) {
        if (worker != null) {
            worker.doWork();
        }

        return null;
    }

    public void setWorker(WorkCallback worker) {
        this.worker = worker;
    }

    @Override
    public void setListener(TaskListener listener) {
        this.resultListener = listener;
    }
}

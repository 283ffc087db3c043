package com.gartetor.async;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A simple async task implementation.
 * Features:
 * 1. Runs doInBackground on a new thread (execute) or on the calling thread (executeSync);
 * 2. Cancel task;
 * 3. Results and progress are delivered through a Handler.
 *
 * @param <Params> the type of the parameters sent to the task upon execution.
 * @param <Progress> the type of the progress units published during the background computation.
 * @param <Result> the type of the result of the background computation.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    private InternalHandler handler = new InternalHandler();
    private final AtomicBoolean cancelled = new AtomicBoolean();

    private TaskStatus status = TaskStatus.PENDING;
    Params[] params;

    protected TaskListener listener;

    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    protected abstract Result doInBackground(Params... params);

    protected void onResultDelivered(Result result) {
        if (listener != null) {
            listener.onUpdateProgress(result);
        }
    }

    protected void onProgressDelivered(Progress... values) {
        if (listener != null) {
            listener.onUpdateProgress(values);
        }
    }

    protected void onCancelled() {
    }

    protected void onPostExecute(Result result) {
    }

    public final void execute(Params... params) {
        switch (status) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task is already running.");

            case FINISHED:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task has already been executed "
                        + "(a task can be executed only once)");

            default:
                break;
        }

        status = TaskStatus.RUNNING;

        onPreExecute();

        this.params = params;
        new Thread(new TaskRunnable(this)).start();

    }

    public final void executeSync(Params... params) {
        switch (status) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task is already running.");

            case FINISHED:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task has already been executed "
                        + "(a task can be executed only once)");

            default:
                break;
        }

        status = TaskStatus.RUNNING;

        onPreExecute();

        this.params = params;
        postResult(doInBackground(params));
    }

    public final void cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
    }

    public final boolean isCancelled() {

        return cancelled.get();

    }

    public final boolean isFinished() {

        return status == TaskStatus.FINISHED;

    }

    void finishTask(Result result) {

        status = TaskStatus.FINISHED;

        if (isCancelled()) {

            onPostExecute(result);

        } else {
            onResultDelivered(result);
        }

    }

    Result postResult(Result result) {

        handler.obtainMessage(1, new AsyncTaskResult<Result>(this, result))
                .sendToTarget();
        return result;

    }

    protected final void publishProgress(Progress... values) {

        if (!isCancelled()) {
            handler.obtainMessage(2,
                    new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }

    }

    public final TaskStatus getStatus() {
        return status;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }
}

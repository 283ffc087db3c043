package com.gartetor.async;

import java.lang.reflect.Array;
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

    protected Result doInBackground(Params... params) {
        return loadInBackground(params);
    }

    protected Result loadInBackground(Params... params) {
        return syncInBackground(params);
    }

    protected Result syncInBackground(Params... params) {
        return null;
    }

    protected void onResultDelivered(Result result) {
        onPostExecute(result);
    }

    protected void onProgressDelivered(Progress... values) {
        onProgressUpdate(values);
    }

    protected void onProgressUpdate(Progress... values) {
        if (listener != null) {
            listener.onUpdateProgress(values);
        }
    }

    protected void onCancelled() {
    }

    protected void onPostExecute(Result result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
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

        this.params = typedArray(params);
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

        this.params = typedArray(params);
        postResult(doInBackground(this.params));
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

            onCancelled();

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
                    new AsyncTaskResult<Progress>(this, typedArray(values))).sendToTarget();
        }

    }

    /**
     * Raw subclasses receive the Object[] of a varargs call and cast it to the
     * array type of their own method (String[], BookInfo[]...): give the array
     * the common class of its elements.
     */
    @SuppressWarnings("unchecked")
    static <T> T[] typedArray(T[] values) {
        if (values == null || values.getClass() != Object[].class) {
            return values;
        }
        if (values.length == 0) {
            return null;
        }
        Class<?> type = null;
        for (T value : values) {
            if (value == null) {
                continue;
            }
            if (type == null) {
                type = value.getClass();
            }
            while (!type.isInstance(value)) {
                type = type.getSuperclass();
            }
        }
        if (type == null || type == Object.class) {
            return values;
        }
        T[] typed = (T[]) Array.newInstance(type, values.length);
        System.arraycopy(values, 0, typed, 0, values.length);
        return typed;
    }

    public final TaskStatus getStatus() {
        return status;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }
}

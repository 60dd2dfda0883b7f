/*
 * Runs one TaskCallable on a pool thread and stores its result, sharing volatile flags with
 * whichever thread cancels it. run skips the work if cancel came first, but it still sets done and
 * calls onFinish, so the listener always hears that the task ended.
 */
package com.calreria.libs.utils.thread;

/**
 * A task submitted to a {@link ThreadPool}. The callback given to
 * {@link #setCancelCallback(CancelCallback)} runs when the task is cancelled.
 */
public class ThreadTask implements Runnable, TaskContext {

    private final TaskCallable callable;
    private final TaskListener listener;
    private volatile CancelCallback cancelCallback;
    private volatile boolean cancelled;
    private volatile boolean done;
    private volatile Object result;
    private volatile int state;

    ThreadTask(TaskCallable callable, TaskListener listener) {
        this.callable = callable;
        this.listener = listener;
    }

    @Override
    public void run() {
        if(!cancelled) {
            listener.onStart(this);
            result = callable.call(this);
        }
        // done is set before onFinish, so a listener already sees isDone() as true; from here on,
        // cancel does nothing.
        done = true;
        listener.onFinish(this);
    }

    public void setCancelCallback(CancelCallback callback) {
        this.cancelCallback = callback;
    }

    public void cancel() {
        // Cancelling never interrupts a call that is already running; the callable has to poll
        // isCancelled through its TaskContext.
        if(cancelled || done) {
            return;
        }
        cancelled = true;
        CancelCallback callback = cancelCallback;
        if(callback != null) {
            callback.run();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return done;
    }

    public Object getResult() {
        return result;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }
}

/*
 * ThreadTask.cancel invokes it synchronously on the cancelling thread.
 */
package com.calreria.libs.utils.thread;

/**
 * Hook a {@link ThreadTask} runs when it is cancelled.
 */
public interface CancelCallback {

    public void run();
}

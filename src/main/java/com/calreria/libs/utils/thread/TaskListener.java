/*
 * ThreadTask calls onStart only if the task was not cancelled first, and calls onFinish always.
 */
package com.calreria.libs.utils.thread;

public interface TaskListener {

    public void onStart(ThreadTask task);

    public void onFinish(ThreadTask task);
}

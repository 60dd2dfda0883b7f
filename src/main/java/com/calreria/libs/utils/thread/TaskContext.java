/*
 * The running task's view of itself, passed to TaskCallable.call; ThreadTask implements it.
 */
package com.calreria.libs.utils.thread;

public interface TaskContext {

    public boolean isCancelled();

    public void setState(int state);
}

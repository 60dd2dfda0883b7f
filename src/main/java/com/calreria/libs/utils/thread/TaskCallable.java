/*
 * Work run on a pool thread; its return value becomes ThreadTask.getResult.
 */
package com.calreria.libs.utils.thread;

public interface TaskCallable {

    public Object call(TaskContext context);
}

/*
 * Wraps a fixed-size executor whose threads are all daemon threads named ThreadPool, so they never
 * keep the JVM alive. submit wraps the callable and listener in a ThreadTask, queues it, and
 * returns it at once so the caller can cancel it or poll it.
 */
package com.calreria.libs.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs submitted tasks on a fixed number of daemon threads.
 */
public class ThreadPool {

    public enum Priority {
        NORMAL
    }

    private final ExecutorService executor;

    public ThreadPool(int size) {
        executor = Executors.newFixedThreadPool(size, r -> {
            Thread thread = new Thread(r, "ThreadPool");
            thread.setDaemon(true);
            return thread;
        });
    }

    public ThreadTask submit(TaskCallable callable, TaskListener listener, Priority priority) {
        ThreadTask task = new ThreadTask(callable, listener);
        executor.execute(task);
        return task;
    }
}

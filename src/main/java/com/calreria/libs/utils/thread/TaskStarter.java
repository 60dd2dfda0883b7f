package com.calreria.libs.utils.thread;

/**
 * Hook a {@link ThreadTask} runs when it is cancelled.
 */
public interface TaskStarter {

    public void run();
}

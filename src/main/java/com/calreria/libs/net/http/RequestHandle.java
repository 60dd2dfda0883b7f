/*
 * Handle returned by HttpEngine.execute, holding the ThreadTask of the enqueued request.
 */
package com.calreria.libs.net.http;

import com.calreria.libs.utils.thread.ThreadTask;

public class RequestHandle {

    final ThreadTask task;

    RequestHandle(ThreadTask task) {
        this.task = task;
    }
}

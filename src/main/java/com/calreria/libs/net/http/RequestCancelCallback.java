/*
 * Cancel callback that, when run, asks its manager to remove the one RequestTask it was made for.
 */
package com.calreria.libs.net.http;

import com.calreria.libs.utils.thread.CancelCallback;

class RequestCancelCallback implements CancelCallback {

    final AbstractHttpManager manager;
    final RequestTask task;

    RequestCancelCallback(AbstractHttpManager manager, RequestTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        manager.removeTask(task);
    }
}

package com.calreria.libs.net.http;

import com.calreria.libs.utils.thread.TaskStarter;

class RequestStartCallback implements TaskStarter {

    final AbstractHttpManager manager;
    final RequestTask task;

    RequestStartCallback(AbstractHttpManager manager, RequestTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        manager.removeTask(task);
    }
}

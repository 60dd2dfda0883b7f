package com.calreria.libs.net.http;

import com.calreria.libs.utils.thread.TaskListener;
import com.calreria.libs.utils.thread.ThreadTask;

import java.util.ArrayList;
import java.util.Collection;

class RequestTaskCallback implements TaskListener {

    final AbstractHttpManager manager;
    final RequestTask tag;

    RequestTaskCallback(AbstractHttpManager manager, RequestTask tag) {
        this.manager = manager;
        this.tag = tag;
    }

    @Override
    public void onStart(ThreadTask task) {
        String name = tag.config.getTag();
        manager.notifyExecute(name);
    }

    @Override
    public void onFinish(ThreadTask task) {
        String name = tag.config.getTag();
        synchronized(manager.runningTasks) {
            manager.runningTasks.remove(name);
        }

        HttpResult result = (HttpResult)task.getResult();
        if((result == null || !result.getState().isCancelled()) && !task.isCancelled()) {
            Collection requests = new ArrayList();
            manager.takeRequests(name, true, requests);

            if(result != null && result.getState().isDone()) {
                manager.notifySuccess(requests, result);
            } else {
                manager.notifyFailed(requests, result);
            }

            manager.onRequestsFailed(requests, tag.config, result);
        }
    }
}

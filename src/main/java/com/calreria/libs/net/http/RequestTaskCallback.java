/*
 * Listens to a RequestTask's thread task and reports to the manager. On start it notifies by the
 * request's tag; on finish it removes the tag from the running tasks, collects every request
 * queued under that tag, notifies success or failure, and then calls onRequestsDone.
 */
package com.calreria.libs.net.http;

import com.calreria.libs.utils.thread.TaskListener;
import com.calreria.libs.utils.thread.ThreadTask;

import java.util.ArrayList;
import java.util.Collection;

class RequestTaskCallback implements TaskListener {

    final AbstractHttpManager manager;
    final RequestTask requestTask;

    RequestTaskCallback(AbstractHttpManager manager, RequestTask requestTask) {
        this.manager = manager;
        this.requestTask = requestTask;
    }

    @Override
    public void onStart(ThreadTask task) {
        String tag = requestTask.config.getTag();
        manager.notifyExecute(tag);
    }

    @Override
    public void onFinish(ThreadTask task) {
        String tag = requestTask.config.getTag();
        // Locks runningTasks because StaleRequestChecker also removes entries from it.
        synchronized(manager.runningTasks) {
            manager.runningTasks.remove(tag);
        }

        HttpResult result = (HttpResult)task.getResult();
        // Nobody is notified when the task or its result was cancelled; a null result still counts
        // as a failure.
        if((result == null || !result.getState().isCancelled()) && !task.isCancelled()) {
            Collection requests = new ArrayList();
            // Taking every request for the tag means all callers sharing that tag receive the one
            // result.
            manager.takeRequests(tag, true, requests);

            // Success requires markDone; anything else, including a null result, goes to
            // notifyFailed.
            if(result != null && result.getState().isDone()) {
                manager.notifySuccess(requests, result);
            } else {
                manager.notifyFailed(requests, result);
            }

            manager.onRequestsDone(requests, requestTask.config, result);
        }
    }
}

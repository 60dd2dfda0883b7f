/*
 * Periodically looks for requests that have waited longer than their timeout. Holding the
 * pendingRequests lock, it finds the earliest enqueue time for each tag and compares the elapsed
 * wait with a request's timeout, gathering the stale tags. After the lock is released, it takes
 * each stale tag's task out of runningTasks and, if that task is still active, calls onTimeout on
 * every listener in the group. The return value reports whether any tag is still pending.
 */
package com.calreria.libs.net.http;

import com.calreria.libs.collections.MultiHashMap;
import com.calreria.libs.net.http.request.RequestConfig;
import com.calreria.libs.utils.thread.ThreadTask;
import com.calreria.libs.utils.timer.Checker;
import com.calreria.libs.utils.timer.PeriodicTask;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

class StaleRequestChecker implements Checker {

    final AbstractHttpManager manager;

    StaleRequestChecker(AbstractHttpManager manager) {
        this.manager = manager;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean check(PeriodicTask task) {
        // Stale groups are collected here so that listeners are called after the lock on
        // pendingRequests is released.
        MultiHashMap staleRequests = new MultiHashMap();

        synchronized(manager.pendingRequests) {
            Iterator entries = manager.pendingRequests.entrySet().iterator();

            while(entries.hasNext()) {
                Map.Entry entry = (Map.Entry)entries.next();
                HashSet requests = (HashSet)entry.getValue();
                // Tags with no queued requests are skipped.
                if(requests == null || requests.size() <= 0) {
                    continue;
                }

                long earliestTime = -1L;
                RequestConfig invalidRequest = null;

                // After this loop, invalidRequest holds the last element iterated, and its timeout
                // is then applied to the whole group.
                for(Iterator it = requests.iterator(); it.hasNext();) {
                    invalidRequest = (RequestConfig)it.next();

                    if(invalidRequest != null) {
                        Long time = (Long)invalidRequest.getExtra("statistics.enqueque.time");
                        // Missing or non-positive enqueue times are ignored; for example, times
                        // 1000 and 400 give an earliest time of 400.
                        if(time != null && time > 0) {
                            earliestTime = earliestTime == -1 ? time : Math.min(earliestTime, time);
                        }
                    }
                }

                // The wait is measured from the oldest request; for example, a current time of
                // 10,400, an earliest time of 400 and a timeout of 15,000 give 10,000 < 15,000, so
                // the group is kept.
                long keepAliveTime = System.currentTimeMillis() - earliestTime;
                long timeoutLimit = invalidRequest.getTimeout();
                if(keepAliveTime < timeoutLimit) {
                    continue;
                }

                // The whole set for the tag is marked stale, not only its oldest request.
                staleRequests.put(invalidRequest.getTag(), requests);
            }
        }

        if(staleRequests.size() > 0) {
            Iterator staleEntries = staleRequests.entrySet().iterator();
            while(staleEntries.hasNext()) {
                Map.Entry entry = (Map.Entry)staleEntries.next();
                String tag = (String)entry.getKey();

                // Removing the tag means a later check finds no task for it and skips the group.
                ThreadTask thread = (ThreadTask)manager.runningTasks.remove(tag);
                // Finished or cancelled tasks get no timeout callback.
                if(thread == null || thread.isCancelled() || thread.isDone()) {
                    continue;
                }

                HashSet requests = (HashSet)entry.getValue();

                if(requests != null && requests.size() > 0) {
                    for(Iterator it = requests.iterator(); it.hasNext();) {
                        RequestConfig request = (RequestConfig)it.next();

                        // Each request's own listener is told; requests without a listener are
                        // skipped.
                        RequestListener listener = request.getListener();
                        if(listener != null) {
                            listener.onTimeout(request);
                        }
                    }
                }
            }
        }

        // Timed-out groups are not removed from pendingRequests here, so they still count toward
        // this result.
        return manager.pendingRequests.size() > 0;
    }
}

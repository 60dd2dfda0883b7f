/*
 * Each start call owns its own daemon java.util.Timer thread. The TimerTask calls the checker
 * after the delay and then every period, and it shuts that timer down the first time the checker
 * says stop.
 */
package com.calreria.libs.utils.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls a {@link Checker} periodically on a daemon thread until it returns false.
 */
public class PeriodicTimer implements PeriodicTask {

    private final Timer timer = new Timer("PeriodicTimer", true);
    private volatile boolean stopped;

    public static PeriodicTimer start(long delay, long period, final Checker checker) {
        final PeriodicTimer periodicTimer = new PeriodicTimer();
        periodicTimer.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Starts as false, so an exception from check also cancels the timer in the
                // finally block while the exception still propagates.
                boolean again = false;
                try {
                    again = checker.check(periodicTimer);
                } finally {
                    if(!again) {
                        periodicTimer.stopped = true;
                        periodicTimer.timer.cancel();
                    }
                }
            }
        }, delay, period);
        return periodicTimer;
    }

    public boolean isStopped() {
        return stopped;
    }
}

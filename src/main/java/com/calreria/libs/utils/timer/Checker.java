/*
 * Called by PeriodicTimer on each tick; returning false, or throwing, ends the timer.
 */
package com.calreria.libs.utils.timer;

public interface Checker {

    /**
     * @return false to stop the timer
     */
    public boolean check(PeriodicTask task);
}

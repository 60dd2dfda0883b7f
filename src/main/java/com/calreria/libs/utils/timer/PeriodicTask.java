/*
 * Marker type with no methods; PeriodicTimer passes itself as one to Checker.check.
 */
package com.calreria.libs.utils.timer;

public interface PeriodicTask {
}

/*
 * Callback that EventBus calls with the subscriber's own Event, after that Event's code and data
 * have been set from the posted one.
 */
package com.calreria.wejumppro.app;

public interface Subscriber {
	public void onEvent(Event event);
}

/*
 * Runnable that Subscription.deliver posts to the main-looper handler when an event has postToMain
 * set. It holds the subscriber strongly until it runs and then calls onEvent.
 */
package com.calreria.wejumppro.app;

/**
 * Used to dispatch events in main UI thread.
 * */
class EventDispatchTask implements Runnable {
	final Subscriber subscriber;
	final Event event;
	final Subscription subscription;
	
	EventDispatchTask(Subscription subscription, Subscriber subscriber, Event event) {
		this.subscription = subscription;
		this.subscriber = subscriber;
		this.event = event;
	}

	@Override
	public void run() {
		subscriber.onEvent(event);
	}
	
}

/*
 * Pairs a subscriber with the Event it subscribed with, holding both weakly so the bus never keeps
 * them alive, and delivers posted events to it.
 */
package com.calreria.wejumppro.app;

import java.lang.ref.WeakReference;

class Subscription {
	private final WeakReference subscriberRef;
	private final WeakReference eventRef;
	final EventBus bus;
	
	public Subscription(EventBus bus, Subscriber subscriber, Event event) {
		this.bus = bus;
		subscriberRef = new WeakReference(subscriber, this.bus.refQueue);
		eventRef = new WeakReference(event);
	}
	
	public Subscriber getSubscriber() {
		return (Subscriber) subscriberRef.get();
	}
	
	public Event getEvent() {
		return (Event) eventRef.get();
	}
	
	void deliver(Event event) {
		Subscriber subscriber = getSubscriber();
		if (subscriber != null) {
			Event subEvent = getEvent();
			if (subEvent != null) {
				// The subscriber's own Event is overwritten with the posted code and data before
				// it is passed on. getCodes was fixed at subscribe time, so this does not change
				// which codes it listens for.
				subEvent.data = event.data;
				subEvent.code = event.code;
				
				if (subEvent.postToMain) {
					bus.mainHandler.post(new EventDispatchTask(this, subscriber, subEvent)); // in main thread
				} else {
					subscriber.onEvent(subEvent); // in current thread
				}
				
				// Removal runs after delivery and matches by tag, so it drops this subscription
				// under all its codes. post has already released the lock at this point.
				if (subEvent.removeAfterDelivery) {
					bus.removeSubscriptions(subEvent);
				}
					
			}
		}
	}
}

/*
 * Routes events from post to subscribers registered under the same key and code. Subscriptions
 * live in a map from key to an IntMultiList that holds the subscriptions for each code. Each
 * subscription holds its subscriber and its Event only weakly, so callers must keep strong
 * references to both for delivery to continue. Every map change and lookup runs under the write
 * lock, and delivery happens after the lock is released.
 */
package com.calreria.wejumppro.app;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calreria.libs.collections.IntMultiList;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EventBus {
	private ReadWriteLock lock = new ReentrantReadWriteLock();
	private Map subscriptions = null;
	final ReferenceQueue refQueue = new ReferenceQueue();
	
	Handler mainHandler = new Handler(Looper.getMainLooper());
	
	EventBus() {
		subscriptions = new HashMap();
	}
	
	/**
	 * 订阅事件. <p>
	 * 
	 * 订阅可以订阅同一事件的多个ID. 如果事件处理器内部和某个事件关联的对象已经被回收，系统将会自动取消订阅.
	 * <p>
	 * <ul>
	 * <li>此方法是线程安全的.</li>
	 * <li>内部使用弱引用来存放<code>subscriber</code>,因此这会防止subscriber未反注册就可以被垃圾回收.
	 * 因此无需手动取消注册.</li> 
	 * </ul>
	 * 
	 * 
	 * @param subscriber 订阅其他事件的Activity或Service将会被包装,且仅维持一个弱引用.
	 * 
	 * @param event 一个事件.
	 * */
	public void subscribe(Subscriber subscriber, Event event) {
		if (subscriber != null && event != null) {
			// Both fields are required: key picks the bucket, and tag is what removeSubscriptions
			// matches on.
			if (TextUtils.isEmpty(event.key) || TextUtils.isEmpty(event.tag)) {
				return;
			}
			
			Lock lock = this.lock.writeLock();
			try {
				lock.lock();
				Subscription subscription = new Subscription(this, subscriber, event);
				
				
				String key = event.key;
				IntMultiList multiList = (IntMultiList) subscriptions.get(key);
				if (multiList == null) {
					multiList = new IntMultiList();
					subscriptions.put(key, multiList);
				}
				
				Integer[] codes = event.getCodes();
				// One Subscription object is added under every code, so a single removal by tag
				// clears all of them. Entries whose subscriber or event has been collected are
				// first dropped from that code's list.
				for (int code : codes) {
					
					// 清理旧订阅.
					pruneCleared(multiList, code);
					
					multiList.add(code, subscription);
				}
				
			} finally {
				lock.unlock();
			}
		}
	}
	
	/**
	 * Subscriptions with the given event tag will be unsubscribed.
	 * */
	public void removeSubscriptions(Event event) {
		if (event != null) {
			if (TextUtils.isEmpty(event.key) || TextUtils.isEmpty(event.tag)) {
				return;
			}
			
			Lock lock = this.lock.writeLock();
			try {
				lock.lock();
				        
            	IntMultiList multiList = (IntMultiList) subscriptions.get(event.key);
				if (multiList != null) {
					
					Integer[] codes= event.getCodes();
					
					for (int code : codes) {
						List subscribers = multiList.get(code);
						if (subscribers != null && subscribers.size() > 0) {
							Subscription subscription;
							
							for (Iterator iterator = subscribers.iterator(); iterator.hasNext();) {
								subscription = (Subscription) iterator.next();
								
								if (subscription != null) {
									Event subEvent = subscription.getEvent();
									
									// Tags are compared case-insensitively. Entries whose
									// subscriber has been collected are removed in the same pass.
									if (subEvent != null && subEvent.tag.equalsIgnoreCase(event.tag)) {
										iterator.remove();
										
									} else if (subscription.getSubscriber() == null) {
										iterator.remove();
									}
								}
							}
						}
					}
				}
				
			} finally {
				lock.unlock();
			}
		}
	}
	
	private void pruneCleared(IntMultiList multiList, int code) {
		if (multiList != null && multiList.size() > 0) {
			List subscribers = multiList.get(code);
			
			if (subscribers != null && subscribers.size() > 0) {
				
				for (Iterator iterator = subscribers.iterator(); iterator.hasNext();) {
					Subscription subscriber = (Subscription) iterator.next();
					
					// Keeps an entry only while the subscription, its subscriber and its event are
					// all still reachable.
					if ( ! (subscriber != null && subscriber.getSubscriber() != null && subscriber.getEvent() != null) ) {
						iterator.remove();
					}
				}
				
			}
		}
	}
	
	private Collection findSubscribers(Event event) {
		List subscribers = null;
		
		IntMultiList multiList = (IntMultiList) subscriptions.get(event.key);
		if (multiList != null) {
			
			pruneCleared(multiList, event.code);
			
			subscribers = multiList.get(event.code);
			if (subscribers != null) {
				// Returns a copy so post can iterate outside the lock while deliveries unsubscribe
				// or new subscriptions are added.
				Collection coll = new ArrayList(subscribers);
				return coll;
			}
		}
		return null;
	}
	
	/**
	 * 触发/发布一个事件.
	 * 
	 * <ul>
	 * <li> 此方法是线程安全的. </li>
	 * </ul>
	 * 
	 * 
	 * @param event 一个自定义的事件.
	 * 
	 * */
	public void post(Event event) {
		if (event != null) {
			if (TextUtils.isEmpty(event.key)) {
				return;
			}
			
			// The write lock is used even for a lookup, because findSubscribers prunes cleared
			// entries from the shared lists.
			Lock lock = this.lock.writeLock();
			Collection subscribers = null;
			
			try {
				lock.lock();
				
				subscribers = findSubscribers(event);
				
			} finally {
				lock.unlock();
			}
			
			// For example, posting key LOGIN_REGISTER_RESUALT with code 100005 reaches the
			// subscription WeJumpProApp made with codes 100003 and 100005. The posted tag plays no
			// part in matching.
			if (subscribers != null) {
				Subscription subscription;
				for (Iterator iterator = subscribers.iterator(); iterator.hasNext();) {
					subscription = (Subscription) iterator.next();
					subscription.deliver(event);
				}
			}
		}
	}
}

/*
 * Carries a key and code that EventBus matches on, a tag that groups subscriptions for removal,
 * delivery options, and a data payload.
 */
package com.calreria.wejumppro.app;

/**
 * 表示一个事件. 
 * 
 * <p>code（事件ID）标明这个事件与哪些对象交互. data表示交互的数据.</p>
 * 
 * 
 * */
public class Event {
	/**
	 * 此事件的key，可用于该事件的订阅.
	 * */
	public String key; 
	/**
	 * removeSubscriptions matches this case-insensitively. subscribe and removeSubscriptions do
	 * nothing for an event without a tag.
	 */
	public String tag;
	
	/**
	 *  事件ID，标明这个事件与哪个对象交互.
	 *  
	 *  */
	public int code;
	public boolean postToMain = false;
	public boolean removeAfterDelivery = false;
	public Object data;
	
	
	private Integer[] codes;
	
	public Event() {}
	
	public Event(Integer... codes) {
		this.codes = codes;
	}
	
	/**
	 * Codes from the varargs constructor are fixed. Otherwise the current code is captured and
	 * cached on the first call, so code must be set before subscribing.
	 */
	public Integer[] getCodes() {
		if (codes == null) {
			codes = new Integer[] { code };
		}
		return codes;
	}
}

package com.calreria.wejumppro.widget.pulltorefresh;

/**
 * aimed to listen refresh events
 */
public interface RefreshListener {
	
	/**
	 * Takes no arguments, so a listener shared by several views cannot tell which one refreshed.
	 */
	public void onRefresh();
}

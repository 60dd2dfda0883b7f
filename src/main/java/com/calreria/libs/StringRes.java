package com.calreria.libs;

/**
 * A class that holds <code>public static final int</code>s of resource identifiers.
 */
public final class StringRes {
	
	/**
	 * String id with type byte 0x09 and entry 0x0a.
	 */
	public static final int category_item_text = 0x7f09000a;

}

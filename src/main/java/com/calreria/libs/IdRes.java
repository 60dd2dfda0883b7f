package com.calreria.libs;

/**
 * A class that holds <code>public static final int</code>s of resource identifiers.

 */
public final class IdRes {

	/**
	 * All ids here share type byte 0x0a, with entries 0x0000 to 0x0004.
	 */
	public static final int default_circle_indicator_centered = 0x7f0a0000;
	
	public static final int default_circle_indicator_snap = 0x7f0a0001;
	
	public static final int default_line_indicator_centered = 0x7f0a0002;
	
	public static final int default_title_indicator_selected_bold = 0x7f0a0003;
	
	public static final int default_underline_indicator_fades = 0x7f0a0004;

}

package com.calreria.libs;

/**
 * A class that holds <code>public static final int</code>s of resource identifiers.

 */
public final class IntegerRes {

	/**
	 * Integer ids use type byte 0x0b, with entries 0x0000 to 0x0004 in order.
	 */
	public static final int default_circle_indicator_orientation = 0x7f0b0000;

	public static final int default_title_indicator_footer_indicator_style = 0x7f0b0001;

	public static final int default_title_indicator_line_position = 0x7f0b0002;

	public static final int default_underline_indicator_fade_delay = 0x7f0b0003;

	public static final int default_underline_indicator_fade_length = 0x7f0b0004;
}

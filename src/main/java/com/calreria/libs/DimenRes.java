/*
 * Holds dimension resource ids as static final ints that the compiler inlines into callers, so
 * changed values need those callers recompiled.
 */
package com.calreria.libs;

/**
 * A class that holds <code>public static final int</code>s of resource identifiers.
 */
public final class DimenRes {

	/**
	 * sizes
	 */
	public static final int activity_horizontal_margin = 0x7f060014;
	/**
	 * The activity margins at 0x7f060014 and 0x7f060015 come after the two contact sizes
	 * (0x7f060012 and 0x7f060013) numerically, although they are declared first, so field order is
	 * not id order.
	 */
	public static final int activity_vertical_margin = 0x7f060015;
	
	public static final int contact_blade_text_size = 0x7f060012;
	public static final int contact_pop_window_size = 0x7f060013;

	/**
	 * From here the ids rise by one per field, 0x7f060016 through 0x7f060022.
	 */
	public static final int default_circle_indicator_radius = 0x7f060016;
	
	public static final int default_circle_indicator_stroke_width = 0x7f060017;
	
	public static final int default_line_indicator_line_width = 0x7f060018;
	
	public static final int default_line_indicator_gap_width = 0x7f060019;
	
	public static final int default_line_indicator_stroke_width = 0x7f06001a;
	
	public static final int default_title_indicator_clip_padding = 0x7f06001b;
	
	public static final int default_title_indicator_footer_line_height = 0x7f06001c;
	
	public static final int default_title_indicator_footer_indicator_height = 0x7f06001d;
	
	public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f06001e;
	
	public static final int default_title_indicator_footer_padding = 0x7f06001f;
	
	public static final int default_title_indicator_text_size = 0x7f060020;
	
	public static final int default_title_indicator_title_padding = 0x7f060021;

	public static final int default_title_indicator_top_padding = 0x7f060022;
}

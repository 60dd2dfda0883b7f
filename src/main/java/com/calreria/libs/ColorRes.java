/*
 * Holds color resource ids as compile-time int constants, which the compiler inlines into every
 * reading class, so an edited value needs those classes rebuilt as well.
 */
package com.calreria.libs;

/**
 * A class that holds <code>public static final int</code>s of resource identifiers.
 */
public final class ColorRes {

	/**
	 * Most values run one apart from white at 0x7f05001c up to 0x7f050030 at the end of the file;
	 * nothing checks them, so keeping them distinct depends on choosing each number by hand.
	 */
	public static final int white = 0x7f05001c;
	public static final int background_tab_pressed = 0x7f05001d;
	
	public static final int blade_click = 0x7f05001e;
	public static final int red_point_tips = 0x7f05001f;
	
	public static final int vpi__background_holo_dark = 0x7f050020;
	public static final int vpi__background_holo_light = 0x7f050021;
	public static final int vpi__bright_foreground_holo_dark = 0x7f050022;
	public static final int vpi__bright_foreground_holo_light = 0x7f050023;
	public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f050024;
	public static final int vpi__bright_foreground_disabled_holo_light = 0x7f050025;
	public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f050026;
	public static final int vpi__bright_foreground_inverse_holo_light = 0x7f050027;
	/**
	 * These two sit outside that run, at 0x7f05005f and 0x7f050060, so the order of fields here
	 * does not show numeric order.
	 */
	public static final int vpi__dark_theme = 0x7f05005f;
    public static final int vpi__light_theme = 0x7f050060;

	public static final int default_circle_indicator_fill_color = 0x7f050028;
	public static final int default_circle_indicator_page_color = 0x7f050029;
	public static final int default_circle_indicator_stroke_color = 0x7f05002a;
	public static final int default_line_indicator_selected_color = 0x7f05002b;
	public static final int default_line_indicator_unselected_color = 0x7f05002c;
	public static final int default_title_indicator_footer_color = 0x7f05002d;
	public static final int default_title_indicator_selected_color = 0x7f05002e;
	public static final int default_title_indicator_text_color = 0x7f05002f;
	public static final int default_underline_indicator_selected_color = 0x7f050030;

}

/*
 * Holds drawable resource ids as compile-time int constants; readers get each value inlined, so a
 * change here reaches them only after they are rebuilt.
 */
package com.calreria.libs;

/**
 * A class that holds <code>public static final int</code>s of resource identifiers.
 */
public final class DrawableRes {

	/**
	 * Values ascend in declaration order but skip ranges, for example 0x7f0200f7 then 0x7f020101,
	 * and 0x7f020103 then 0x7f020135; a new field must avoid every value already listed.
	 */
	public static final int background_tab = 0x7f0200f7;
	
	public static final int btn_code_lock_default_holo = 0x7f020101;

	public static final int btn_code_lock_touched_holo = 0x7f020102;
	
	public static final int btn_code_lock_touched_wrong = 0x7f020103;
	
	public static final int indicator_code_lock_drag_direction_green_up = 0x7f020135;
	
	public static final int indicator_code_lock_drag_direction_red_up = 0x7f020136;

	public static final int indicator_code_lock_point_area_default_holo = 0x7f020137;

	public static final int indicator_code_lock_point_area_green_holo = 0x7f020138;

	public static final int indicator_code_lock_point_area_red_holo = 0x7f020139;
	
	/**
	 * These two are adjacent ids, 0x7f020163 and 0x7f020164.
	 */
	public static final int selector_category_item_text = 0x7f020163;
	
	public static final int selector_circle_indicator = 0x7f020164;

	public static final int shape_viewpager_indicator_normal = 0x7f02018d;

	public static final int shape_viewpager_indicator_selected = 0x7f02018e;
	
	public static final int switch_button_ios7_on = 0x7f020192;
	
	public static final int switch_button_ios7_style = 0x7f020193;
	
	public static final int switchbutton_ios7_off = 0x7f020194;
	
	/**
	 * The seven tab drawables occupy 0x7f02019c through 0x7f0201a2 with no gaps.
	 */
	public static final int vpi__tab_indicator = 0x7f02019c;
	
	public static final int vpi__tab_selected_focused_holo = 0x7f02019d;
	
	public static final int vpi__tab_selected_holo = 0x7f02019e;
	
	public static final int vpi__tab_selected_pressed_holo = 0x7f02019f;
	
	public static final int vpi__tab_unselected_focused_holo = 0x7f0201a0;
	
	public static final int vpi__tab_unselected_holo = 0x7f0201a1;
	
	public static final int vpi__tab_unselected_pressed_holo = 0x7f0201a2;
}

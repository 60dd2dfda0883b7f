/*
 * Groups attribute resource ids as int constants in runs split by blank lines, with no methods or
 * instance state. Since each is a static final primitive, the compiler copies the value into every
 * class that reads it, so a changed number reaches such a class only once that class is recompiled
 * too.
 */
package com.calreria.libs;

/**
 * A class that holds <code>public static final int</code>s of resource identifiers.
 */
public final class AttrRes {
	
	/**
	 * Values here start at 0x7f010000 and rise by one per field, and the later groups continue
	 * that count without gaps through 0x7f010030; a field inserted mid-run needs an unused number,
	 * or two names would share one id.
	 */
	public static final int corner_radius = 0x7f010000;
	public static final int border_width = 0x7f010001;
	public static final int border_color = 0x7f010002;
	public static final int mutate_background = 0x7f010003;
	public static final int oval = 0x7f010004;
	
	public static final int fillViewport = 0x7f010005;
	public static final int pstsIndicatorColor = 0x7f010006;
	public static final int pstsUnderlineColor = 0x7f010007;
	public static final int pstsDividerColor = 0x7f010008;
	public static final int pstsIndicatorHeight = 0x7f010009;
	public static final int pstsUnderlineHeight = 0x7f01000a;
	public static final int pstsDividerPadding = 0x7f01000b;
	public static final int pstsTabPaddingLeftRight = 0x7f01000c;
	public static final int pstsScrollOffset = 0x7f01000d;
	public static final int pstsTabBackground = 0x7f01000e;
	public static final int pstsShouldExpand = 0x7f01000f;
	public static final int pstsTextAllCaps = 0x7f010010;
	public static final int aspect = 0x7f010011;

	/**
	 * This group of six takes 0x7f010012 to 0x7f010017, between aspect at 0x7f010011 and centered
	 * at 0x7f010018.
	 */
	public static final int vpiCirclePageIndicatorStyle = 0x7f010012;
	public static final int vpiIconPageIndicatorStyle = 0x7f010013;
	public static final int vpiLinePageIndicatorStyle = 0x7f010014;
	public static final int vpiTitlePageIndicatorStyle = 0x7f010015;
	public static final int vpiTabPageIndicatorStyle = 0x7f010016;	
	public static final int vpiUnderlinePageIndicatorStyle = 0x7f010017;
	
	/**
	 * The last group spans 0x7f010018 to 0x7f010030, twenty-five fields.
	 */
	public static final int centered = 0x7f010018;
	public static final int selectedColor = 0x7f010019;
	public static final int strokeWidth = 0x7f01001a;
	public static final int unselectedColor = 0x7f01001b;
	public static final int fillColor = 0x7f01001c;
	public static final int pageColor = 0x7f01001d;
	public static final int radius = 0x7f01001e;
	public static final int snap = 0x7f01001f;
	public static final int strokeColor = 0x7f010020;
	public static final int lineWidth = 0x7f010021;
	public static final int gapWidth = 0x7f010022;
	public static final int clipPadding = 0x7f010023;
	public static final int footerColor = 0x7f010024;
	public static final int footerLineHeight = 0x7f010025;
	public static final int footerIndicatorStyle = 0x7f010026;
	public static final int footerIndicatorHeight = 0x7f010027;
	public static final int footerIndicatorUnderlinePadding = 0x7f010028;
	public static final int footerPadding = 0x7f010029;
	public static final int linePosition = 0x7f01002a;
	public static final int selectedBold = 0x7f01002b;
	public static final int titlePadding = 0x7f01002c;
	public static final int topPadding = 0x7f01002d;
	public static final int fades = 0x7f01002e;
	public static final int fadeDelay = 0x7f01002f;
	public static final int fadeLength = 0x7f010030;
}

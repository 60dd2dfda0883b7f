/*
 * Maps style resource names to the int IDs used when applying themes and styles. There are 29
 * constants, and every ID shares the high bytes 0x7f08. The IDs run from 0x7f080000 (AppBaseTheme)
 * to 0x7f08001c.
 */
package com.calreria.zhaopin;

/**
 * These are compile-time constants that javac inlines into callers. A caller must be recompiled to
 * see a changed value.
 */
public final class R$style {
    public static final int AppBaseTheme=0x7f080000;
    public static final int AppLaucherTheme=0x7f08000b;
    public static final int AppTheme=0x7f080001;
    public static final int TextAppearance_TabPageIndicator=0x7f080019;
    public static final int TextAppearance_TabPageIndicatorResumeCenterChild=0x7f08001c;
    public static final int Theme_PageIndicatorDefaults=0x7f080015;
    public static final int Theme_PageIndicatorResumeCenterChild=0x7f080016;
    public static final int Widget=0x7f080017;
    public static final int Widget_IconPageIndicator=0x7f08001a;
    public static final int Widget_TabPageIndicator=0x7f080018;
    public static final int Widget_TabPageIndicatorResumeCenterChild=0x7f08001b;
    public static final int anim_activity=0x7f08000c;
    /**
     * The appkefu styles hold IDs 0x02 to 0x09 in one run. Their alphabetical order in the file
     * does not follow their IDs.
     */
    public static final int appkefuInteractionDialogBody=0x7f080009;
    public static final int appkefuInteractionDialogTitle=0x7f080007;
    public static final int appkefuInteractionDialogTitleNoBody=0x7f080008;
    public static final int appkefuInteractionNegativeButton=0x7f080006;
    public static final int appkefuInteractionPositiveButton=0x7f080005;
    public static final int appkefu_chat_content_date_style=0x7f080004;
    public static final int appkefu_pulltofresh_top_loading_small=0x7f080003;
    public static final int appkefu_theme_no_titlebar=0x7f080002;
    public static final int bounceScrollView=0x7f080010;
    public static final int category_item_text=0x7f08000a;
    public static final int dialog_theme=0x7f08000d;
    public static final int dialog_theme2=0x7f080012;
    public static final int dialog_theme_full=0x7f08000e;
    public static final int dividerline=0x7f08000f;
    public static final int popup_anim=0x7f080014;
    public static final int resume_tag=0x7f080013;
    public static final int resumerss_item=0x7f080011;
}

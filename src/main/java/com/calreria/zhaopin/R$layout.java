/*
 * Maps each layout resource name to an int constant, so Java code can refer to a layout by field
 * instead of by file name. On Android, such IDs are passed to calls like Activity.setContentView
 * or LayoutInflater.inflate. The fields hold no state beyond these constants and need no call
 * order. Values start at 0x7f030000 and rise by one per field in alphabetical name order, so every
 * ID here is distinct.
 */
package com.calreria.zhaopin;

/**
 * Being final with only static final int fields, the class carries no instance state. Each field
 * is a compile-time constant, so Java inlines its value into callers, and a changed number takes
 * effect there only after they are recompiled.
 */
public final class R$layout {
    /**
     * The activity_ entries run from 0x7f030000 to 0x7f030010, seventeen IDs in a row.
     */
    public static final int activity_aboutus = 0x7f030000;
    public static final int activity_authinfo = 0x7f030001;
    public static final int activity_download_share = 0x7f030002;
    public static final int activity_entfeedback = 0x7f030003;
    public static final int activity_login = 0x7f030004;
    public static final int activity_main = 0x7f030005;
    public static final int activity_pesoncenter = 0x7f030006;
    public static final int activity_pull_refresh_layout = 0x7f030007;
    public static final int activity_resumecenter = 0x7f030008;
    public static final int activity_resumedetail = 0x7f030009;
    public static final int activity_resumerss = 0x7f03000a;
    public static final int activity_searchcp = 0x7f03000b;
    public static final int activity_setting = 0x7f03000c;
    public static final int activity_splash = 0x7f03000d;
    public static final int activity_tab = 0x7f03000e;
    public static final int activity_update_dialog = 0x7f03000f;
    public static final int activity_usehelp = 0x7f030010;
    /**
     * The appkefu_ entries take the next block, 0x7f030011 through 0x7f030024, twenty IDs still
     * one apart with no gaps.
     */
    public static final int appkefu_activity_kffaq = 0x7f030011;
    public static final int appkefu_activity_kffaqdetail = 0x7f030012;
    public static final int appkefu_activity_kfsettings = 0x7f030013;
    public static final int appkefu_activity_kfvip_chat = 0x7f030014;
    public static final int appkefu_activity_kfvip_chat_bk = 0x7f030015;
    public static final int appkefu_activity_kfweb_browser = 0x7f030016;
    public static final int appkefu_dialog_finishchat = 0x7f030017;
    public static final int appkefu_dialog_rate = 0x7f030018;
    public static final int appkefu_emotion_gridview = 0x7f030019;
    public static final int appkefu_emotion_singleview = 0x7f03001a;
    public static final int appkefu_faq_detailansweritem = 0x7f03001b;
    public static final int appkefu_faq_detailitem = 0x7f03001c;
    public static final int appkefu_faq_sectionitem = 0x7f03001d;
    public static final int appkefu_message_fromitem = 0x7f03001e;
    public static final int appkefu_message_toitem = 0x7f03001f;
    public static final int appkefu_notification_contentview = 0x7f030020;
    public static final int appkefu_popup_menu = 0x7f030021;
    public static final int appkefu_popup_menu_item = 0x7f030022;
    public static final int appkefu_pulltorefresh_header = 0x7f030023;
    public static final int appkefu_voice_record_hintview = 0x7f030024;
    /**
     * As an example of the sequence, dialog_updateversion follows appkefu_voice_record_hintview at
     * 0x7f030024, so it gets 0x7f030025.
     */
    public static final int dialog_updateversion = 0x7f030025;
    public static final int drawer_list_item = 0x7f030026;
    public static final int fragment_home = 0x7f030027;
    public static final int fragment_infolist = 0x7f030028;
    public static final int fragment_infolist_mine = 0x7f030029;
    public static final int fragment_master = 0x7f03002a;
    public static final int fragment_mine = 0x7f03002b;
    public static final int fragment_resumecenter_child = 0x7f03002c;
    /**
     * main sits between the fragment_ and tab_ names alphabetically. It shares its name with
     * R$menu.main, but the two are separate constants with different values.
     */
    public static final int main = 0x7f03002d;
    public static final int tab_item_view = 0x7f03002e;
    /**
     * From here on every name starts with view_, and the sequence continues one apart from
     * 0x7f03002f.
     */
    public static final int view_dialog_resumerss = 0x7f03002f;
    public static final int view_dialog_unauth_tips = 0x7f030030;
    public static final int view_drawer_list_item = 0x7f030031;
    public static final int view_emptyview = 0x7f030032;
    public static final int view_global_fragment_title_bar = 0x7f030033;
    public static final int view_global_title_bar = 0x7f030034;
    public static final int view_infolist_footer = 0x7f030035;
    public static final int view_infolist_item_resume = 0x7f030036;
    public static final int view_invitation = 0x7f030037;
    public static final int view_invitation_forbid = 0x7f030038;
    public static final int view_jobfilter_item = 0x7f030039;
    public static final int view_masterlist_item = 0x7f03003a;
    public static final int view_popupwindow = 0x7f03003b;
    public static final int view_popupwindow_item = 0x7f03003c;
    public static final int view_resume_apply_normal = 0x7f03003d;
    public static final int view_resume_detail = 0x7f03003e;
    public static final int view_resume_home_find = 0x7f03003f;
    public static final int view_resume_share = 0x7f030040;
    public static final int view_resumecenter_approved = 0x7f030041;
    public static final int view_resumerss_item = 0x7f030042;
    public static final int view_search = 0x7f030043;
    public static final int view_spinner_checked_text = 0x7f030044;
    public static final int view_tab_icon = 0x7f030045;
    public static final int view_widget_comm_load_more = 0x7f030046;
    public static final int view_widget_default_empty_view = 0x7f030047;
    public static final int view_widget_pull_to_refresh_custom_header = 0x7f030048;
    /**
     * This is the last and highest layout ID, 0x7f030049, making 74 layouts in all, numbered 0x00
     * through 0x49 in the low bits.
     */
    public static final int view_widget_pull_to_refresh_header = 0x7f030049;
}

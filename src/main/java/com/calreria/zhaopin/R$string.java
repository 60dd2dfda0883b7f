/*
 * Maps each string resource name to the int ID that Android resource lookups such as getString
 * take. The class holds 382 static final int constants and has no behaviour of its own. Every ID
 * shares the high bytes 0x7f07, and the low 16 bits give the entry's position in the string table.
 * For example, app_name is 0x7f070000, which is entry 0, and pull_to_refresh_number_tips is
 * 0x7f07017d, which is entry 381. The fields are listed by name, not by value, so neighbouring
 * lines can be far apart in the table.
 */
package com.calreria.zhaopin;

/**
 * Each field is a compile-time constant, so javac copies its value into every class that reads it.
 * A class compiled against an old value keeps that value until it is recompiled. An ID only
 * resolves if the packaged resource table holds an entry at that index. The lookup fails if the ID
 * and the table fall out of step.
 */
public final class R$string {
    /**
     * The name is used exactly as it stands. Its ID, 0x7f0700f3, is entry 243 and sits between
     * yesterday (0xf4 minus one) and the submit group at 0xf0 to 0xf2.
     */
    public static final int abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890=0x7f0700f3;
    public static final int aboutus=0x7f070137;
    public static final int aboutus_appname_version=0x7f070139;
    /**
     * action_settings at 0x7f0700d3 is the first ID above the appkefu_ range. Every non-appkefu
     * field other than app_name lies at 0xd3 or higher.
     */
    public static final int action_settings=0x7f0700d3;
    public static final int addition_information=0x7f070126;
    public static final int adviser_tip=0x7f070124;
    /**
     * The generic word "all" is its own entry, 0x104. It is distinct from resumerss_all at 0x162,
     * so the two can hold different text.
     */
    public static final int all=0x7f070104;
    /**
     * This is the lowest ID in the class, entry 0. It is the only field without the appkefu_
     * prefix that sits below 0xd3.
     */
    public static final int app_name=0x7f070000;
    /**
     * The 210 fields starting with appkefu_ all lie between 0x7f070001 and 0x7f0700d2. That span
     * is exactly 210 IDs, so the prefix group takes one contiguous block of the string table. A
     * new appkefu_ entry cannot fit into that block without moving the IDs above it.
     */
    public static final int appkefu_agent_offline=0x7f07004d;
    public static final int appkefu_already_rated=0x7f070069;
    public static final int appkefu_backkeypressed_toast=0x7f070049;
    /**
     * appkefu_cancel (0x35) and the top-level cancel (0xd4) are separate entries. Changing the
     * text of one leaves the other untouched.
     */
    public static final int appkefu_cancel=0x7f070035;
    public static final int appkefu_choose_picture_error=0x7f07000f;
    public static final int appkefu_close_chat_session_asure=0x7f07004f;
    public static final int appkefu_close_session=0x7f07004b;
    public static final int appkefu_comment_bad=0x7f07003b;
    public static final int appkefu_comment_description=0x7f070038;
    public static final int appkefu_comment_good=0x7f070039;
    public static final int appkefu_comment_ok=0x7f07003a;
    public static final int appkefu_comment_request=0x7f07003d;
    public static final int appkefu_comment_thanks=0x7f07003c;
    public static final int appkefu_comment_title=0x7f070037;
    public static final int appkefu_copy=0x7f070033;
    public static final int appkefu_create_menu=0x7f07004e;
    public static final int appkefu_days_ago=0x7f070031;
    public static final int appkefu_delete=0x7f070034;
    public static final int appkefu_dialog_rate_bad=0x7f07005b;
    public static final int appkefu_dialog_rate_body=0x7f070058;
    public static final int appkefu_dialog_rate_good=0x7f070059;
    public static final int appkefu_dialog_rate_ok=0x7f07005a;
    public static final int appkefu_dialog_rate_title=0x7f070057;
    /**
     * appkefu_f001 through appkefu_f105 run in strict sequence from 0x6a to 0xd2, 105 consecutive
     * IDs. Code can therefore reach the Nth one as appkefu_f001 + (N - 1). For example, N = 10
     * gives 0x6a + 9 = 0x73, which matches appkefu_f010. That arithmetic only holds while the run
     * stays unbroken.
     */
    public static final int appkefu_f001=0x7f07006a;
    public static final int appkefu_f002=0x7f07006b;
    public static final int appkefu_f003=0x7f07006c;
    public static final int appkefu_f004=0x7f07006d;
    public static final int appkefu_f005=0x7f07006e;
    public static final int appkefu_f006=0x7f07006f;
    public static final int appkefu_f007=0x7f070070;
    public static final int appkefu_f008=0x7f070071;
    public static final int appkefu_f009=0x7f070072;
    public static final int appkefu_f010=0x7f070073;
    public static final int appkefu_f011=0x7f070074;
    public static final int appkefu_f012=0x7f070075;
    public static final int appkefu_f013=0x7f070076;
    public static final int appkefu_f014=0x7f070077;
    public static final int appkefu_f015=0x7f070078;
    public static final int appkefu_f016=0x7f070079;
    public static final int appkefu_f017=0x7f07007a;
    public static final int appkefu_f018=0x7f07007b;
    public static final int appkefu_f019=0x7f07007c;
    public static final int appkefu_f020=0x7f07007d;
    public static final int appkefu_f021=0x7f07007e;
    public static final int appkefu_f022=0x7f07007f;
    public static final int appkefu_f023=0x7f070080;
    public static final int appkefu_f024=0x7f070081;
    public static final int appkefu_f025=0x7f070082;
    public static final int appkefu_f026=0x7f070083;
    public static final int appkefu_f027=0x7f070084;
    public static final int appkefu_f028=0x7f070085;
    public static final int appkefu_f029=0x7f070086;
    public static final int appkefu_f030=0x7f070087;
    public static final int appkefu_f031=0x7f070088;
    public static final int appkefu_f032=0x7f070089;
    public static final int appkefu_f033=0x7f07008a;
    public static final int appkefu_f034=0x7f07008b;
    public static final int appkefu_f035=0x7f07008c;
    public static final int appkefu_f036=0x7f07008d;
    public static final int appkefu_f037=0x7f07008e;
    public static final int appkefu_f038=0x7f07008f;
    public static final int appkefu_f039=0x7f070090;
    public static final int appkefu_f040=0x7f070091;
    public static final int appkefu_f041=0x7f070092;
    public static final int appkefu_f042=0x7f070093;
    public static final int appkefu_f043=0x7f070094;
    public static final int appkefu_f044=0x7f070095;
    public static final int appkefu_f045=0x7f070096;
    public static final int appkefu_f046=0x7f070097;
    public static final int appkefu_f047=0x7f070098;
    public static final int appkefu_f048=0x7f070099;
    public static final int appkefu_f049=0x7f07009a;
    public static final int appkefu_f050=0x7f07009b;
    public static final int appkefu_f051=0x7f07009c;
    public static final int appkefu_f052=0x7f07009d;
    public static final int appkefu_f053=0x7f07009e;
    public static final int appkefu_f054=0x7f07009f;
    public static final int appkefu_f055=0x7f0700a0;
    public static final int appkefu_f056=0x7f0700a1;
    public static final int appkefu_f057=0x7f0700a2;
    public static final int appkefu_f058=0x7f0700a3;
    public static final int appkefu_f059=0x7f0700a4;
    public static final int appkefu_f060=0x7f0700a5;
    public static final int appkefu_f061=0x7f0700a6;
    public static final int appkefu_f062=0x7f0700a7;
    public static final int appkefu_f063=0x7f0700a8;
    public static final int appkefu_f064=0x7f0700a9;
    public static final int appkefu_f065=0x7f0700aa;
    public static final int appkefu_f066=0x7f0700ab;
    public static final int appkefu_f067=0x7f0700ac;
    public static final int appkefu_f068=0x7f0700ad;
    public static final int appkefu_f069=0x7f0700ae;
    public static final int appkefu_f070=0x7f0700af;
    public static final int appkefu_f071=0x7f0700b0;
    public static final int appkefu_f072=0x7f0700b1;
    public static final int appkefu_f073=0x7f0700b2;
    public static final int appkefu_f074=0x7f0700b3;
    public static final int appkefu_f075=0x7f0700b4;
    public static final int appkefu_f076=0x7f0700b5;
    public static final int appkefu_f077=0x7f0700b6;
    public static final int appkefu_f078=0x7f0700b7;
    public static final int appkefu_f079=0x7f0700b8;
    public static final int appkefu_f080=0x7f0700b9;
    public static final int appkefu_f081=0x7f0700ba;
    public static final int appkefu_f082=0x7f0700bb;
    public static final int appkefu_f083=0x7f0700bc;
    public static final int appkefu_f084=0x7f0700bd;
    public static final int appkefu_f085=0x7f0700be;
    public static final int appkefu_f086=0x7f0700bf;
    public static final int appkefu_f087=0x7f0700c0;
    public static final int appkefu_f088=0x7f0700c1;
    public static final int appkefu_f089=0x7f0700c2;
    public static final int appkefu_f090=0x7f0700c3;
    public static final int appkefu_f091=0x7f0700c4;
    public static final int appkefu_f092=0x7f0700c5;
    public static final int appkefu_f093=0x7f0700c6;
    public static final int appkefu_f094=0x7f0700c7;
    public static final int appkefu_f095=0x7f0700c8;
    public static final int appkefu_f096=0x7f0700c9;
    public static final int appkefu_f097=0x7f0700ca;
    public static final int appkefu_f098=0x7f0700cb;
    public static final int appkefu_f099=0x7f0700cc;
    /**
     * appkefu_f105 at 0xd2 is the top of the appkefu_ block. The very next ID, 0xd3, is
     * action_settings.
     */
    public static final int appkefu_f100=0x7f0700cd;
    public static final int appkefu_f101=0x7f0700ce;
    public static final int appkefu_f102=0x7f0700cf;
    public static final int appkefu_f103=0x7f0700d0;
    public static final int appkefu_f104=0x7f0700d1;
    public static final int appkefu_f105=0x7f0700d2;
    public static final int appkefu_faq_title=0x7f070046;
    public static final int appkefu_goto_faq=0x7f070051;
    public static final int appkefu_hours_ago=0x7f07002e;
    /**
     * This field and appkefu_imageview_contentdescription differ only by an underscore but are
     * distinct entries, 0x0d and 0x68. A lookup must use the exact spelling of the one it wants.
     */
    public static final int appkefu_imageview_content_description=0x7f07000d;
    public static final int appkefu_imageview_contentdescription=0x7f070068;
    public static final int appkefu_inputbar_send=0x7f070016;
    public static final int appkefu_location=0x7f070011;
    public static final int appkefu_lose_to_cancel=0x7f070018;
    /**
     * The name is spelled "minuites" as it stands. Together with hours_ago (0x2e), yestoday
     * (0x2f), the_day_before_yestoday (0x30) and days_ago (0x31), it forms a consecutive run
     * starting at 0x2d.
     */
    public static final int appkefu_minuites_ago=0x7f07002d;
    public static final int appkefu_network_disconnected=0x7f070052;
    public static final int appkefu_no_agent_online=0x7f070040;
    public static final int appkefu_no_email_client_found=0x7f070065;
    public static final int appkefu_notification_contentview_content=0x7f07002c;
    public static final int appkefu_notification_record_stopped=0x7f07001e;
    public static final int appkefu_notification_record_warning=0x7f07001f;
    public static final int appkefu_notification_recording=0x7f07001d;
    public static final int appkefu_notification_send_picture=0x7f070023;
    public static final int appkefu_notification_send_picture_failed=0x7f070026;
    public static final int appkefu_notification_send_picture_succeed=0x7f070025;
    public static final int appkefu_notification_send_voice=0x7f070027;
    public static final int appkefu_notification_send_voice_failed=0x7f07002a;
    public static final int appkefu_notification_send_voice_succeed=0x7f070029;
    public static final int appkefu_notification_sending_picture=0x7f070024;
    public static final int appkefu_notification_sending_voice=0x7f070028;
    public static final int appkefu_notification_ticker=0x7f07002b;
    public static final int appkefu_offline=0x7f070048;
    public static final int appkefu_offline_send_again_later=0x7f070036;
    public static final int appkefu_ok=0x7f070047;
    public static final int appkefu_pick_picture_label=0x7f070012;
    public static final int appkefu_picture=0x7f07000e;
    public static final int appkefu_please_choose_action=0x7f070032;
    public static final int appkefu_press_to_speak=0x7f070017;
    public static final int appkefu_product_info_price=0x7f070066;
    public static final int appkefu_product_info_sendlinkbtn=0x7f070067;
    public static final int appkefu_promotion_title=0x7f07004a;
    /**
     * The appkefu_ pull-to-refresh labels (0x05 to 0x0c) are separate from the unprefixed
     * pull_to_refresh_ entries at 0x16b and above. The two sets do not share IDs even where the
     * name suffix is the same.
     */
    public static final int appkefu_pull_to_refresh_from_bottom_pull_label=0x7f07000a;
    public static final int appkefu_pull_to_refresh_from_bottom_refreshing_label=0x7f07000c;
    public static final int appkefu_pull_to_refresh_from_bottom_release_label=0x7f07000b;
    public static final int appkefu_pull_to_refresh_pull_label=0x7f070005;
    public static final int appkefu_pull_to_refresh_refreshing_label=0x7f070006;
    public static final int appkefu_pull_to_refresh_release_label=0x7f070007;
    public static final int appkefu_pull_to_refresh_tap_label=0x7f070008;
    public static final int appkefu_pull_to_refresh_update=0x7f070009;
    /**
     * The two queue position strings are adjacent entries, 0x3e and 0x3f. The second is a separate
     * resource, not a variant chosen by a plural rule.
     */
    public static final int appkefu_queue_position=0x7f07003e;
    public static final int appkefu_queue_position_2=0x7f07003f;
    public static final int appkefu_quit_session=0x7f07004c;
    public static final int appkefu_rate_label=0x7f070015;
    public static final int appkefu_record_voice_hint_cancel=0x7f07001a;
    public static final int appkefu_record_voice_hint_record=0x7f070019;
    public static final int appkefu_record_voice_insert_sdcard=0x7f070020;
    public static final int appkefu_record_voice_no_sdcard_exist=0x7f070021;
    public static final int appkefu_record_voice_sdcard_full=0x7f070022;
    public static final int appkefu_record_voice_too_long=0x7f07001c;
    public static final int appkefu_record_voice_too_short=0x7f07001b;
    public static final int appkefu_request_again=0x7f070054;
    public static final int appkefu_request_agent=0x7f070050;
    public static final int appkefu_request_success=0x7f070055;
    public static final int appkefu_robot_get_default=0x7f070061;
    public static final int appkefu_robot_is_routing_human_service=0x7f070063;
    public static final int appkefu_robot_no_agent_available=0x7f070064;
    public static final int appkefu_robot_no_answer_found=0x7f070060;
    public static final int appkefu_robot_rate_is_helpfull=0x7f07005c;
    public static final int appkefu_robot_rate_thanks=0x7f07005d;
    public static final int appkefu_robot_rate_usefull=0x7f07005e;
    public static final int appkefu_robot_rate_useless=0x7f07005f;
    public static final int appkefu_robot_route_human_service=0x7f070062;
    public static final int appkefu_settings_clearmessage=0x7f070042;
    /**
     * "clearmessge" is spelled as it stands. Code that refers to appkefu_settings_clearmessage
     * (0x42) gets a different entry from this one (0x44).
     */
    public static final int appkefu_settings_clearmessge_asure=0x7f070044;
    public static final int appkefu_settings_support=0x7f070043;
    public static final int appkefu_settings_title=0x7f070041;
    public static final int appkefu_show_faq_label=0x7f070014;
    public static final int appkefu_take_picture_label=0x7f070013;
    /**
     * "yestoday" is the spelling in the field name. It is entry 0x30, unrelated to the top-level
     * yesterday (0xf4) and byesterday (0xf5).
     */
    public static final int appkefu_the_day_before_yestoday=0x7f070030;
    public static final int appkefu_timeout=0x7f070053;
    /**
     * The four titlebar fields hold the lowest appkefu_ IDs, 0x01 to 0x04, directly after
     * app_name.
     */
    public static final int appkefu_titlebar_backbtn_title=0x7f070001;
    public static final int appkefu_titlebar_closebtn_title=0x7f070003;
    public static final int appkefu_titlebar_leavebtn_title=0x7f070002;
    public static final int appkefu_titlebar_title_text=0x7f070004;
    public static final int appkefu_voice=0x7f070010;
    public static final int appkefu_webbrowser_title=0x7f070045;
    public static final int appkefu_webview_loadingprogress=0x7f070056;
    public static final int appkefu_yestoday=0x7f07002f;
    /**
     * The ten authentication_ fields occupy 0x145 to 0x14e in one consecutive run. They begin with
     * authentication_title at 0x145, even though the file lists it last among them.
     */
    public static final int authentication_caution=0x7f07014e;
    public static final int authentication_company_hint=0x7f070147;
    public static final int authentication_exmail_hint=0x7f070148;
    public static final int authentication_input_cpemail_tips=0x7f07014c;
    public static final int authentication_input_cpname_tips=0x7f07014b;
    public static final int authentication_input_cpposition_tips=0x7f07014d;
    public static final int authentication_input_realname_tips=0x7f07014a;
    public static final int authentication_position_hint=0x7f070149;
    public static final int authentication_realname_hint=0x7f070146;
    public static final int authentication_title=0x7f070145;
    public static final int base_infomation=0x7f07011a;
    /**
     * byesterday (0xf5) directly follows yesterday (0xf4) in the table, though the two are listed
     * far apart here.
     */
    public static final int byesterday=0x7f0700f5;
    public static final int call=0x7f070133;
    public static final int cancel=0x7f0700d4;
    public static final int close=0x7f0700fb;
    public static final int confirm=0x7f0700d7;
    public static final int contact_btn=0x7f070118;
    public static final int copyright=0x7f070138;
    public static final int download_share=0x7f070108;
    public static final int download_share_qrtext1=0x7f07010a;
    public static final int download_share_qrtext2=0x7f07010b;
    public static final int edu_experience=0x7f070129;
    public static final int empty_tips=0x7f0700e9;
    public static final int entfb_hint=0x7f07016a;
    public static final int err_load=0x7f0700fe;
    /**
     * The four error_tips_ entries run from 0xe2 (timeout) to 0xe5 (common2). They are listed
     * alphabetically, not in ID order.
     */
    public static final int error_tips_canceled=0x7f0700e3;
    public static final int error_tips_common=0x7f0700e4;
    public static final int error_tips_common2=0x7f0700e5;
    public static final int error_tips_timeout=0x7f0700e2;
    public static final int exit_app_tips=0x7f0700df;
    /**
     * These camelCase names are used as they stand. Resource names are matched case-sensitively,
     * so expectedPlace cannot be reached under a lower-case spelling.
     */
    public static final int expectedPlace=0x7f07011e;
    public static final int expectedPostion=0x7f070120;
    public static final int expectedSalary=0x7f070121;
    /**
     * "faviorte" and "favoite" are spelled as they stand. They are adjacent entries, 0x135 and
     * 0x136.
     */
    public static final int faviorte=0x7f070135;
    public static final int favoite_dong_text=0x7f070136;
    public static final int findgood=0x7f070102;
    public static final int goon=0x7f0700d6;
    public static final int info_filter=0x7f0700fc;
    public static final int infolist_empty=0x7f070143;
    public static final int infolist_num_time=0x7f070144;
    public static final int infolist_read=0x7f070142;
    public static final int input_tips=0x7f0700f7;
    public static final int invitation=0x7f0700f6;
    public static final int invitation_hint_text=0x7f07010e;
    public static final int invite_text=0x7f07010c;
    public static final int isWorking=0x7f070125;
    public static final int job_position=0x7f070106;
    public static final int loading=0x7f07010f;
    public static final int loading_tips=0x7f0700e0;
    public static final int loading_tips2=0x7f0700e1;
    public static final int loadmore=0x7f070107;
    /**
     * The lockpattern_ entries (0xd8 to 0xda) and the lockscreen_access_pattern_ entries (0xdb to
     * 0xde) together form seven consecutive IDs.
     */
    public static final int lockpattern_count_down_tips=0x7f0700da;
    public static final int lockpattern_error=0x7f0700d9;
    public static final int lockpattern_recording_incorrect_too_short=0x7f0700d8;
    public static final int lockscreen_access_pattern_cell_added=0x7f0700dd;
    public static final int lockscreen_access_pattern_cleared=0x7f0700dc;
    public static final int lockscreen_access_pattern_detected=0x7f0700de;
    public static final int lockscreen_access_pattern_start=0x7f0700db;
    /**
     * The login group is not one block. login_first is 0xee, while login_account through login run
     * from 0x13a to 0x140.
     */
    public static final int login=0x7f070140;
    public static final int login_account=0x7f07013a;
    public static final int login_first=0x7f0700ee;
    public static final int login_password=0x7f07013c;
    public static final int login_password_hint=0x7f07013d;
    public static final int login_phone_hint=0x7f07013b;
    public static final int login_verfiycode_request=0x7f07013f;
    public static final int login_verifycode_hint=0x7f07013e;
    public static final int logout=0x7f070100;
    public static final int mail=0x7f07012d;
    public static final int master=0x7f070112;
    public static final int master_resumeid=0x7f070113;
    public static final int message=0x7f07012e;
    public static final int mine_apply=0x7f070114;
    public static final int mine_approved=0x7f070115;
    public static final int mine_fav=0x7f070117;
    public static final int mine_reject=0x7f070116;
    public static final int name=0x7f07011b;
    public static final int ok=0x7f0700ed;
    /**
     * The personcenter_ fields fill 0x14f to 0x15d, 15 IDs. personcenter_title, listed later,
     * holds the lowest value, 0x14f.
     */
    public static final int personcenter_aboutus=0x7f070156;
    public static final int personcenter_auth_fix=0x7f07015c;
    public static final int personcenter_auth_ing=0x7f07015d;
    public static final int personcenter_cpemail_hint=0x7f070154;
    public static final int personcenter_cpname_hint=0x7f070153;
    public static final int personcenter_feedback=0x7f070157;
    public static final int personcenter_name=0x7f070150;
    public static final int personcenter_position_hint=0x7f070155;
    public static final int personcenter_title=0x7f07014f;
    public static final int personcenter_username_hint=0x7f070151;
    public static final int personcenter_userstate_hint=0x7f070152;
    /**
     * The five userstate strings are not in state order by ID. yet is 0x158, ok is 0x159, ing is
     * 0x15a and reject is 0x15b.
     */
    public static final int personcenter_userstate_ing=0x7f07015a;
    public static final int personcenter_userstate_ok=0x7f070159;
    public static final int personcenter_userstate_reject=0x7f07015b;
    public static final int personcenter_userstate_yet=0x7f070158;
    public static final int phone=0x7f07011c;
    public static final int place=0x7f070105;
    public static final int position=0x7f07011f;
    /**
     * The 19 unprefixed pull_to_refresh_ fields take 0x16b to 0x17d, the top of the string table.
     * No ID in the class is higher than 0x17d.
     */
    public static final int pull_to_refresh_day=0x7f070173;
    public static final int pull_to_refresh_from_bottom_pull_label=0x7f07016e;
    public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f07016f;
    public static final int pull_to_refresh_from_bottom_release_label=0x7f070170;
    public static final int pull_to_refresh_last_refresh_time=0x7f070175;
    public static final int pull_to_refresh_load_more=0x7f070177;
    public static final int pull_to_refresh_load_more_no_data=0x7f070179;
    public static final int pull_to_refresh_loading=0x7f07017a;
    public static final int pull_to_refresh_loading_more=0x7f070178;
    public static final int pull_to_refresh_month=0x7f070172;
    public static final int pull_to_refresh_no_content=0x7f070176;
    public static final int pull_to_refresh_number_tips=0x7f07017d;
    public static final int pull_to_refresh_pull_down_label=0x7f07017b;
    public static final int pull_to_refresh_pull_label=0x7f07016b;
    public static final int pull_to_refresh_pull_up_label=0x7f07017c;
    public static final int pull_to_refresh_refreshing_label=0x7f07016d;
    public static final int pull_to_refresh_release_label=0x7f07016c;
    public static final int pull_to_refresh_today=0x7f070174;
    public static final int pull_to_refresh_year=0x7f070171;
    public static final int register=0x7f070141;
    public static final int reload=0x7f0700fd;
    public static final int resume=0x7f070119;
    public static final int resume_auth_doing_btn=0x7f070131;
    public static final int resume_auth_doing_text1=0x7f07012f;
    public static final int resume_auth_doing_text2=0x7f070130;
    /**
     * resume_center (0x10d) sits apart from the other resume_ entries, which lie between 0x12a and
     * 0x134.
     */
    public static final int resume_center=0x7f07010d;
    public static final int resume_rss_title=0x7f070132;
    public static final int resume_search_hint=0x7f070134;
    public static final int resume_send_forbid_btn=0x7f07012c;
    public static final int resume_send_forbid_text1=0x7f07012a;
    public static final int resume_send_forbid_text2=0x7f07012b;
    /**
     * The twelve resumerss_ fields cover 0x15e to 0x169, twelve consecutive IDs.
     * rss_modifychances_tips, at 0x111, lies outside this block.
     */
    public static final int resumerss=0x7f07015e;
    public static final int resumerss_all=0x7f070162;
    public static final int resumerss_city=0x7f070161;
    public static final int resumerss_emptytips=0x7f070164;
    public static final int resumerss_emptytips_jobcategory=0x7f070166;
    public static final int resumerss_emptytips_jobposition=0x7f070167;
    public static final int resumerss_maxcatenums_tips=0x7f070168;
    public static final int resumerss_nochance=0x7f070165;
    public static final int resumerss_none_tips=0x7f070169;
    public static final int resumerss_position=0x7f07015f;
    public static final int resumerss_position_default=0x7f070160;
    public static final int resumerss_req_tips=0x7f070163;
    public static final int rss_modifychances_tips=0x7f070111;
    public static final int search_hint=0x7f0700e6;
    public static final int sex=0x7f07011d;
    public static final int share_save_text=0x7f070110;
    public static final int setting=0x7f070101;
    public static final int submit=0x7f0700f1;
    public static final int submit_ok=0x7f0700f2;
    public static final int submit_tips=0x7f0700f0;
    public static final int subscribe_updated=0x7f0700ef;
    /**
     * This field is listed out of alphabetical order, between subscribe_updated and tips. Its
     * place in the file has no effect, because lookups go by field name and ID.
     */
    public static final int calreria_kefu=0x7f070103;
    public static final int tips=0x7f0700ff;
    public static final int title_bar_btn_text_next=0x7f0700e7;
    public static final int title_bar_btn_text_submit=0x7f0700e8;
    public static final int try_again=0x7f0700d5;
    public static final int unauth_gonow=0x7f0700fa;
    public static final int unauth_tips=0x7f0700f9;
    public static final int unauth_title=0x7f0700f8;
    public static final int update_later=0x7f0700ec;
    public static final int update_now=0x7f0700eb;
    public static final int use_help=0x7f070109;
    public static final int version_update=0x7f0700ea;
    public static final int work_bg=0x7f070123;
    public static final int work_experience=0x7f070127;
    public static final int work_year=0x7f070122;
    public static final int workspot=0x7f070128;
    /**
     * yesterday is entry 0xf4. It is not the same resource as appkefu_yestoday.
     */
    public static final int yesterday=0x7f0700f4;
}

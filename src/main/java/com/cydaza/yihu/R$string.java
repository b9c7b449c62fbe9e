package com.cydaza.yihu;

/**
 * Holds string IDs under type 0x06. Unlike the other classes, field order here does not follow ID
 * order. The lowest ID, 2131099648 (0x7f060000), belongs to abc_action_bar_home_description, not
 * to the first field. The 106 entries still cover 0x00 to 0x69 with no gaps. Find a string by its
 * value, not by its position in this file. Like the other fields, these are compile-time constants
 * inlined into callers.
 */
public final class R$string {
    /**
     * The UM block spans 0x0d to 0x19: 2131099661 − 2131099648 = 13, and UMUpdateTitle is
     * 2131099673, entry 25.
     */
    public static final int UMAppUpdate = 2131099661;
    public static final int UMBreak_Network = 2131099662;
    public static final int UMDialog_InstallAPK = 2131099663;
    public static final int UMGprsCondition = 2131099664;
    public static final int UMIgnore = 2131099665;
    public static final int UMNewVersion = 2131099666;
    public static final int UMNotNow = 2131099667;
    public static final int UMTargetSize = 2131099668;
    public static final int UMToast_IsUpdating = 2131099669;
    public static final int UMUpdateContent = 2131099670;
    public static final int UMUpdateNow = 2131099671;
    public static final int UMUpdateSize = 2131099672;
    public static final int UMUpdateTitle = 2131099673;
    /**
     * UMUpdateCheck stands apart at entry 0x58 (2131099736 − 2131099648 = 88), well away from the
     * other UM names. Lookups depend only on the value, never on where the field is declared.
     */
    public static final int UMUpdateCheck = 2131099736;
    public static final int abc_action_bar_home_description = 2131099648;
    public static final int abc_action_bar_up_description = 2131099649;
    public static final int abc_action_menu_overflow_description = 2131099650;
    public static final int abc_action_mode_done = 2131099651;
    public static final int abc_activity_chooser_view_see_all = 2131099652;
    public static final int abc_activitychooserview_choose_application = 2131099653;
    public static final int abc_searchview_description_clear = 2131099654;
    public static final int abc_searchview_description_query = 2131099655;
    public static final int abc_searchview_description_search = 2131099656;
    public static final int abc_searchview_description_submit = 2131099657;
    public static final int abc_searchview_description_voice = 2131099658;
    public static final int abc_shareactionprovider_share_with = 2131099659;
    public static final int abc_shareactionprovider_share_with_application = 2131099660;
    /**
     * The abc_ entries from here on sit at 0x59 to 0x5c. The format entry at 2131099738 is one
     * above the one declared after it, at 2131099737.
     */
    public static final int abc_action_bar_home_subtitle_description_format = 2131099738;
    public static final int abc_action_bar_home_description_format = 2131099737;
    public static final int abc_search_hint = 2131099739;
    public static final int abc_toolbar_collapse_description = 2131099740;
    public static final int app_name = 2131099741;
    public static final int image_content = 2131099742;
    public static final int service_phone = 2131099743;
    public static final int status_bar_notification_info_overflow = 2131099744;
    public static final int strBlack_strBlue_strBlack = 2131099745;
    public static final int strBlack_strGray = 2131099746;
    public static final int strBlue_strGray = 2131099747;
    public static final int strGray_strBlue_strGray = 2131099748;
    public static final int strRed_strBlue_strRed = 2131099749;
    public static final int tb_munion_tip_download_prefix = 2131099750;
    public static final int umeng_common_icon = 2131099751;
    public static final int umeng_fb_questions_anwser = 2131099752;
    public static final int umeng_fb_questions_question = 2131099753;
    /**
     * From all_image on, IDs resume at 0x1a (2131099674) and run without gaps to yes at 0x57
     * (2131099735). This block fills the range between the UM block and UMUpdateCheck.
     */
    public static final int all_image = 2131099674;
    public static final int cancel = 2131099675;
    public static final int confirm_to_delete = 2131099676;
    public static final int delete = 2131099677;
    public static final int deleted_a_photo = 2131099678;
    public static final int done = 2131099679;
    public static final int done_with_count = 2131099680;
    public static final int image_index = 2131099681;
    public static final int images = 2131099682;
    public static final int over_max_count_tips = 2131099683;
    public static final int umeng_common_action_cancel = 2131099684;
    public static final int umeng_common_action_continue = 2131099685;
    public static final int umeng_common_action_info_exist = 2131099686;
    public static final int umeng_common_action_pause = 2131099687;
    public static final int umeng_common_download_failed = 2131099688;
    public static final int umeng_common_download_finish = 2131099689;
    public static final int umeng_common_download_notification_prefix = 2131099690;
    public static final int umeng_common_info_interrupt = 2131099691;
    public static final int umeng_common_network_break_alert = 2131099692;
    public static final int umeng_common_patch_finish = 2131099693;
    public static final int umeng_common_pause_notification_prefix = 2131099694;
    public static final int umeng_common_silent_download_finish = 2131099695;
    public static final int umeng_common_start_download_notification = 2131099696;
    public static final int umeng_common_start_patch_notification = 2131099697;
    public static final int umeng_fb_back = 2131099698;
    public static final int umeng_fb_change_contact_title = 2131099699;
    public static final int umeng_fb_contact_email = 2131099700;
    public static final int umeng_fb_contact_info = 2131099701;
    public static final int umeng_fb_contact_info_hint = 2131099702;
    public static final int umeng_fb_contact_key_email = 2131099703;
    public static final int umeng_fb_contact_key_other = 2131099704;
    public static final int umeng_fb_contact_key_phone = 2131099705;
    public static final int umeng_fb_contact_key_qq = 2131099706;
    public static final int umeng_fb_contact_other = 2131099707;
    public static final int umeng_fb_contact_phone = 2131099708;
    public static final int umeng_fb_contact_qq = 2131099709;
    public static final int umeng_fb_contact_save = 2131099710;
    public static final int umeng_fb_count_down = 2131099711;
    public static final int umeng_fb_feedback = 2131099712;
    public static final int umeng_fb_no_record_permission = 2131099713;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131099714;
    public static final int umeng_fb_notification_content_formatter_single_msg = 2131099715;
    public static final int umeng_fb_notification_ticker_text = 2131099716;
    public static final int umeng_fb_please_select_picture = 2131099717;
    public static final int umeng_fb_press_speech = 2131099718;
    public static final int umeng_fb_record_fail = 2131099719;
    public static final int umeng_fb_record_time_short = 2131099720;
    public static final int umeng_fb_release_cancel = 2131099721;
    public static final int umeng_fb_release_send = 2131099722;
    public static final int umeng_fb_reply_content_default = 2131099723;
    public static final int umeng_fb_send = 2131099724;
    public static final int umeng_fb_send_fail = 2131099725;
    public static final int umeng_fb_sending = 2131099726;
    public static final int umeng_fb_slide_up_cancel = 2131099727;
    public static final int umeng_fb_time_minutes_ago = 2131099728;
    public static final int umeng_fb_time_pre_year_format = 2131099729;
    public static final int umeng_fb_time_right_now = 2131099730;
    public static final int umeng_fb_time_this_year_format = 2131099731;
    public static final int umeng_fb_title = 2131099732;
    public static final int umeng_fb_write_contact_title = 2131099733;
    public static final int undo = 2131099734;
    public static final int yes = 2131099735;
}

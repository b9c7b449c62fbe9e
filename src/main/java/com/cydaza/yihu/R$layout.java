package com.cydaza.yihu;

/**
 * Holds one int ID per layout resource. Callers pass these to inflation calls such as
 * setContentView or LayoutInflater.inflate. Each value follows the Android resource ID form
 * 0xPPTTEEEE: a package byte, a type byte, then a 16-bit entry index. For example, 2130968576 is
 * 0x7f040000, which is package 0x7f, type 0x04 and entry 0. Entries run without gaps from index 0
 * to 0xa5 (2130968741), 166 layouts in all, ordered by name. A value must match the ID in the
 * packaged resource table. If it is edited by hand, inflation resolves to a different layout, or
 * throws Resources.NotFoundException when no layout has that ID.
 */
public final class R$layout {
    /**
     * Every field is a compile-time constant, so javac copies the number into each class that
     * reads it. A value changed here without recompiling those classes leaves them holding the old
     * ID.
     */
    public static final int abc_action_bar_title_item = 2130968576;
    public static final int abc_action_bar_up_container = 2130968577;
    public static final int abc_action_bar_view_list_nav_layout = 2130968578;
    public static final int abc_action_menu_item_layout = 2130968579;
    public static final int abc_action_menu_layout = 2130968580;
    public static final int abc_action_mode_bar = 2130968581;
    public static final int abc_action_mode_close_item_material = 2130968582;
    public static final int abc_activity_chooser_view = 2130968583;
    public static final int abc_activity_chooser_view_list_item = 2130968584;
    public static final int abc_alert_dialog_material = 2130968585;
    public static final int abc_dialog_title_material = 2130968586;
    public static final int abc_expanded_menu_layout = 2130968587;
    public static final int abc_list_menu_item_checkbox = 2130968588;
    public static final int abc_list_menu_item_icon = 2130968589;
    public static final int abc_list_menu_item_layout = 2130968590;
    public static final int abc_list_menu_item_radio = 2130968591;
    public static final int abc_popup_menu_item_layout = 2130968592;
    public static final int abc_screen_content_include = 2130968593;
    public static final int abc_screen_simple = 2130968594;
    public static final int abc_screen_simple_overlay_action_mode = 2130968595;
    public static final int abc_screen_toolbar = 2130968596;
    public static final int abc_search_dropdown_item_icons_2line = 2130968597;
    public static final int abc_search_view = 2130968598;
    public static final int abc_select_dialog_material = 2130968599;
    public static final int abc_simple_dropdown_hint = 2130968600;
    /**
     * The entry count carries straight on from the abc_ names: 2130968601 is 0x7f040019, entry 25.
     * Indices follow one name sort across all layouts, so adding any layout whose name sorts
     * earlier shifts every ID after it.
     */
    public static final int activity_care_logs = 2130968601;
    public static final int activity_feedback = 2130968602;
    public static final int activity_filter_grab_worker = 2130968603;
    public static final int activity_filter_worker = 2130968604;
    public static final int activity_first = 2130968605;
    public static final int activity_guide = 2130968606;
    public static final int activity_login = 2130968607;
    public static final int activity_main = 2130968608;
    public static final int activity_my_fragment = 2130968609;
    public static final int activity_optcoupon_list = 2130968610;
    public static final int activity_order_confirm = 2130968611;
    public static final int activity_order_info = 2130968612;
    public static final int activity_order_input = 2130968613;
    public static final int activity_patient_edit = 2130968614;
    public static final int activity_patient_list = 2130968615;
    public static final int activity_photo_pager = 2130968616;
    public static final int activity_photo_picker = 2130968617;
    public static final int activity_position_search = 2130968618;
    public static final int activity_position_select = 2130968619;
    public static final int activity_record_edit = 2130968620;
    public static final int activity_record_group_select = 2130968621;
    public static final int activity_worker_info = 2130968622;
    public static final int activity_worker_search = 2130968623;
    public static final int custom_info_window = 2130968624;
    public static final int dialog_progress = 2130968625;
    public static final int fragment_about = 2130968626;
    public static final int fragment_certificate = 2130968627;
    public static final int fragment_comment_list_view = 2130968628;
    public static final int fragment_coupon_info = 2130968629;
    public static final int fragment_home = 2130968630;
    public static final int fragment_image_pager = 2130968631;
    public static final int fragment_invoice = 2130968632;
    public static final int fragment_invoice_commit = 2130968633;
    public static final int fragment_invoice_contain_order = 2130968634;
    public static final int fragment_invoice_detail = 2130968635;
    public static final int fragment_invoice_history = 2130968636;
    public static final int fragment_order_comment = 2130968637;
    public static final int fragment_order_list = 2130968638;
    public static final int fragment_order_pay = 2130968639;
    public static final int fragment_pay_cash = 2130968640;
    public static final int fragment_pay_success = 2130968641;
    public static final int fragment_personal = 2130968642;
    public static final int fragment_photo_picker = 2130968643;
    public static final int fragment_select_date = 2130968644;
    public static final int fragment_select_place = 2130968645;
    public static final int fragment_service = 2130968646;
    public static final int fragment_wallet = 2130968647;
    public static final int fragment_wallet_cash = 2130968648;
    public static final int fragment_wallet_detail_info = 2130968649;
    public static final int fragment_wallet_detail_list = 2130968650;
    public static final int fragment_wallet_recharge = 2130968651;
    public static final int fragment_web_view = 2130968652;
    public static final int fragment_worker_comment_list = 2130968653;
    public static final int fragment_worker_list = 2130968654;
    public static final int fragment_worker_service_history = 2130968655;
    public static final int header_care_log = 2130968656;
    public static final int include_header = 2130968657;
    public static final int include_list_footer = 2130968658;
    public static final int include_list_footer_tv = 2130968659;
    public static final int include_month = 2130968660;
    public static final int include_month_title = 2130968661;
    public static final int include_month_week = 2130968662;
    public static final int item_care_log = 2130968663;
    public static final int item_certificate_name = 2130968664;
    public static final int item_certificate_view = 2130968665;
    public static final int item_comment_list = 2130968666;
    public static final int item_coupon_list = 2130968667;
    public static final int item_directory = 2130968668;
    public static final int item_filter_worker_view = 2130968669;
    public static final int item_in_appointment_view = 2130968670;
    public static final int item_invoice_history_list = 2130968671;
    public static final int item_invoice_list = 2130968672;
    public static final int item_order_list = 2130968673;
    public static final int item_pager = 2130968674;
    public static final int item_patient_list = 2130968675;
    public static final int item_photo = 2130968676;
    public static final int item_position_list = 2130968677;
    public static final int item_record_edit = 2130968678;
    public static final int item_record_group_item = 2130968679;
    public static final int item_record_group_select = 2130968680;
    public static final int item_record_item_select = 2130968681;
    public static final int item_search_history = 2130968682;
    public static final int item_select_place = 2130968683;
    public static final int item_select_place_sub = 2130968684;
    public static final int item_select_state = 2130968685;
    public static final int item_service_days_view = 2130968686;
    public static final int item_wallet_detail_list = 2130968687;
    public static final int item_worker_list = 2130968688;
    public static final int item_worker_service_history = 2130968689;
    public static final int notification_media_action = 2130968690;
    public static final int notification_media_cancel_action = 2130968691;
    public static final int notification_template_big_media = 2130968692;
    public static final int notification_template_big_media_narrow = 2130968693;
    public static final int notification_template_lines = 2130968694;
    public static final int notification_template_media = 2130968695;
    public static final int notification_template_part_chronometer = 2130968696;
    public static final int notification_template_part_time = 2130968697;
    public static final int select_dialog_item_material = 2130968698;
    public static final int select_dialog_multichoice_material = 2130968699;
    public static final int select_dialog_singlechoice_material = 2130968700;
    public static final int support_simple_spinner_dropdown_item = 2130968701;
    /**
     * 2130968702 is entry 0x7e. Names are ordered by plain character comparison, which puts
     * tb_munion_ before toolbar and toolbar before umeng_.
     */
    public static final int tb_munion_aditem = 2130968702;
    public static final int tb_munion_adview = 2130968703;
    public static final int toolbar = 2130968704;
    public static final int umeng_common_download_notification = 2130968705;
    public static final int umeng_fb_activity_conversation = 2130968706;
    public static final int umeng_fb_activity_help = 2130968707;
    public static final int umeng_fb_audio_dialog = 2130968708;
    public static final int umeng_fb_contact = 2130968709;
    public static final int umeng_fb_contact_spinner = 2130968710;
    public static final int umeng_fb_fragment = 2130968711;
    public static final int umeng_fb_fragment_question = 2130968712;
    public static final int umeng_fb_image_dialog = 2130968713;
    public static final int umeng_fb_input_contact = 2130968714;
    public static final int umeng_fb_input_conversation = 2130968715;
    public static final int umeng_fb_input_conversation_audio = 2130968716;
    public static final int umeng_fb_reply_item_audio = 2130968717;
    public static final int umeng_fb_reply_item_image = 2130968718;
    public static final int umeng_fb_reply_item_text = 2130968719;
    public static final int umeng_fb_welcome_item = 2130968720;
    public static final int umeng_update_dialog = 2130968721;
    public static final int view_alert_again_appointment = 2130968722;
    public static final int view_alert_no_open_city = 2130968723;
    public static final int view_btn_circle_anim = 2130968724;
    public static final int view_common_list = 2130968725;
    public static final int view_hint_net_error = 2130968726;
    public static final int view_hint_no_data = 2130968727;
    public static final int view_hint_patient_select = 2130968728;
    public static final int view_hint_worker_list = 2130968729;
    /**
     * The field name is the resource name, so it keeps this spelling for as long as the layout
     * file does. Renaming only one side leaves the reference unresolved.
     */
    public static final int view_in_appiontment = 2130968730;
    public static final int view_input_appointment = 2130968731;
    public static final int view_order_input_select_department = 2130968732;
    public static final int view_order_input_select_gender = 2130968733;
    public static final int view_order_input_select_place = 2130968734;
    public static final int view_select_city = 2130968735;
    public static final int view_select_city_line = 2130968736;
    public static final int view_select_date = 2130968737;
    public static final int view_select_date_item = 2130968738;
    public static final int view_select_filter = 2130968739;
    public static final int view_select_hospital = 2130968740;
    public static final int view_select_sort = 2130968741;
}

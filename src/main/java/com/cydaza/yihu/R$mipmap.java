package com.cydaza.yihu;

/**
 * Holds image IDs under the mipmap type 0x03. For example, 2130903040 is 0x7f030000, entry 0.
 * Entries are contiguous from 0 to 0x7b (2130903163), 124 in all, in name order. The fields are
 * compile-time constants that javac inlines into callers, so a changed value needs those callers
 * rebuilt too.
 */
public final class R$mipmap {
    public static final int bg_record_group_item_selected = 2130903040;
    public static final int bg_worker_info = 2130903041;
    public static final int bg_worker_level_normal = 2130903042;
    public static final int bg_worker_level_selected = 2130903043;
    public static final int btn_back = 2130903044;
    public static final int btn_edit = 2130903045;
    public static final int btn_filter = 2130903046;
    public static final int btn_menu = 2130903047;
    public static final int btn_nearby_map = 2130903048;
    public static final int btn_phone = 2130903049;
    public static final int btn_search = 2130903050;
    public static final int btn_star_empty = 2130903051;
    public static final int btn_star_filled = 2130903052;
    public static final int ic_appointment_0 = 2130903053;
    public static final int ic_care_log = 2130903054;
    public static final int ic_certificate = 2130903055;
    public static final int ic_coupon_passed = 2130903056;
    public static final int ic_coupon_used = 2130903057;
    public static final int ic_date = 2130903058;
    public static final int ic_department = 2130903059;
    public static final int ic_distance = 2130903060;
    public static final int ic_hint_right = 2130903061;
    public static final int ic_item_about = 2130903062;
    public static final int ic_item_coupon = 2130903063;
    public static final int ic_item_feedback = 2130903064;
    public static final int ic_item_intro = 2130903065;
    public static final int ic_item_invoice = 2130903066;
    public static final int ic_item_login = 2130903067;
    public static final int ic_item_logout = 2130903068;
    public static final int ic_item_order = 2130903069;
    public static final int ic_item_patients = 2130903070;
    public static final int ic_item_phone = 2130903071;
    public static final int ic_item_update = 2130903072;
    public static final int ic_item_wallet = 2130903073;
    public static final int ic_item_weixin = 2130903074;
    public static final int ic_launcher = 2130903075;
    public static final int ic_location_normal = 2130903076;
    public static final int ic_location_pressed = 2130903077;
    public static final int ic_mark = 2130903078;
    public static final int ic_no_certificate = 2130903079;
    public static final int ic_no_grab_worker_bg = 2130903080;
    public static final int ic_not_appointment = 2130903081;
    public static final int ic_option_checked = 2130903082;
    public static final int ic_option_normal = 2130903083;
    public static final int ic_pay_select = 2130903084;
    public static final int ic_position = 2130903085;
    public static final int ic_radio_normal = 2130903086;
    public static final int ic_radio_selected = 2130903087;
    public static final int ic_reserve_position = 2130903088;
    public static final int ic_search = 2130903089;
    public static final int ic_search_clear = 2130903090;
    public static final int ic_search_history = 2130903091;
    public static final int ic_search_history2 = 2130903092;
    public static final int ic_service_content = 2130903093;
    public static final int ic_service_position = 2130903094;
    public static final int ic_service_type = 2130903095;
    public static final int ic_shuoming = 2130903096;
    public static final int ic_total_comment = 2130903097;
    public static final int ic_user_comment = 2130903098;
    public static final int ic_worker_cert = 2130903099;
    public static final int ic_worker_department = 2130903100;
    public static final int ic_worker_intro = 2130903101;
    public static final int ic_worker_level_des = 2130903102;
    public static final int ic_worker_place = 2130903103;
    public static final int icon_pay_alipay = 2130903104;
    public static final int icon_pay_cash = 2130903105;
    public static final int icon_pay_menoy = 2130903106;
    public static final int icon_pay_weixin = 2130903107;
    public static final int icon_sm = 2130903108;
    public static final int icon_yuan_off = 2130903109;
    public static final int icon_yuan_on = 2130903110;
    /**
     * The double underscore is part of the resource name and must stay while the image file keeps
     * it. Writing img_inservice_woman, in the style of img_inservice_man, refers to a field that
     * does not exist and will not compile.
     */
    public static final int img__inservice_woman = 2130903111;
    /**
     * img_filter_num_1 to img_filter_num_9 hold consecutive IDs, 2130903112 (0x7f030048) to
     * 2130903120 (0x7f030050). Only the name sort makes them adjacent. An img_filter_num_10 would
     * sort between _1 and _2 and move _2 through _9 up by one, so arithmetic on these IDs is not
     * stable.
     */
    public static final int img_filter_num_1 = 2130903112;
    public static final int img_filter_num_2 = 2130903113;
    public static final int img_filter_num_3 = 2130903114;
    public static final int img_filter_num_4 = 2130903115;
    public static final int img_filter_num_5 = 2130903116;
    public static final int img_filter_num_6 = 2130903117;
    public static final int img_filter_num_7 = 2130903118;
    public static final int img_filter_num_8 = 2130903119;
    public static final int img_filter_num_9 = 2130903120;
    /**
     * img_guide1 to img_guide5 are likewise adjacent only through name order, at 2130903121 to
     * 2130903125.
     */
    public static final int img_guide1 = 2130903121;
    public static final int img_guide2 = 2130903122;
    public static final int img_guide3 = 2130903123;
    public static final int img_guide4 = 2130903124;
    public static final int img_guide5 = 2130903125;
    public static final int img_hint_patient_select = 2130903126;
    public static final int img_hint_select_city = 2130903127;
    public static final int img_hint_select_hospital = 2130903128;
    public static final int img_hint_select_position = 2130903129;
    public static final int img_hint_select_time = 2130903130;
    public static final int img_home_1 = 2130903131;
    public static final int img_home_2 = 2130903132;
    public static final int img_inservice_man = 2130903133;
    public static final int img_launcher = 2130903134;
    public static final int img_launcher_text = 2130903135;
    public static final int img_marker_man = 2130903136;
    public static final int img_marker_woman = 2130903137;
    public static final int img_myloacation = 2130903138;
    public static final int img_net_error = 2130903139;
    public static final int img_no_coupon = 2130903140;
    public static final int img_no_data = 2130903141;
    public static final int img_pic = 2130903142;
    public static final int img_position = 2130903143;
    public static final int img_selector_selected = 2130903144;
    public static final int img_triangle_city_normal = 2130903145;
    public static final int img_triangle_city_selected = 2130903146;
    public static final int img_triangle_filter_normal = 2130903147;
    public static final int img_triangle_filter_selected = 2130903148;
    public static final int logo_icon = 2130903149;
    public static final int logo_img = 2130903150;
    public static final int menu_user_avatar = 2130903151;
    public static final int star_worker_empty = 2130903152;
    public static final int star_worker_filled = 2130903153;
    public static final int tab_more_normal = 2130903154;
    public static final int tab_more_pressed = 2130903155;
    public static final int tab_order_normal = 2130903156;
    public static final int tab_order_pressed = 2130903157;
    public static final int tab_personal_normal = 2130903158;
    public static final int tab_personal_pressed = 2130903159;
    public static final int tab_reserve_normal = 2130903160;
    public static final int tab_reserve_pressed = 2130903161;
    public static final int tab_workers_normal = 2130903162;
    public static final int tab_workers_pressed = 2130903163;
}

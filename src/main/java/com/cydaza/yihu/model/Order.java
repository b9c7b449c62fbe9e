/*
 * Holds one order as the server returns it, read by Gson either alone through parse or as a JSON
 * array through parseList. CreateOrderRequest and CancelOrderRequest hand back such objects from
 * their replies. Almost every field is a string, including prices, amounts, times and coordinates,
 * so callers parse them before arithmetic. Only pay_way and worker_no are ints and default to 0
 * when absent.
 */
package com.cydaza.yihu.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {

    public static Order parse(String json) {
        return new Gson().fromJson(json, Order.class);
    }

    public static ArrayList<Order> parseList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<Order>>() {
        }.getType());
    }

    public String order_no;

    /** wait_pay, wait_confirm, wait_service, in_service, wait_evaluate, end_service, cancel */
    public String order_status;

    /** 2 支付宝, 4 微信, 5 现金 */
    public int pay_way;

    public String start_time;

    public String end_time;

    public String reality_end_time;

    public String create_time;

    public String pay_time;

    public String begin_service_time;

    public String evaluate_time;

    public String cancel_time;

    public int worker_no;

    public String worker_name;

    public String worker_level;

    public String worker_level_name;

    public String pic;

    /**
     * The price and amount fields below are text; a missing key leaves them null rather than zero.
     */
    public String base_price;

    public String total_amount;

    public String real_amount;

    public String real_discount_amount;

    public String patient_name;

    public String gender;

    public String age;

    public String height;

    public String weight;

    /**
     * Latitude and longitude are strings here, unlike MyPoiItem's doubles, so they must be parsed
     * before building a point.
     */
    public String latitude;

    public String longitude;

    public String locate_address;

    public String district_id;

    public String contact_address;

    public String remark;

    public String city_id;

    public String city_name;

    public String hospital_name;

    public String department_id;

    public String department_name;

}

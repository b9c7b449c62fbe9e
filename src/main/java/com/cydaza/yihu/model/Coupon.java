package com.cydaza.yihu.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Coupon implements Serializable {

    /**
     * For each pay way (1 钱包, 2 支付宝, 4 微信, 5 现金) the payment_way values of the coupons that
     * can be used with it: 0 is any pay way.
     */
    public static Map<Integer, Collection<Integer>> AvailablePayMap = new HashMap<Integer, Collection<Integer>>();

    static {
        AvailablePayMap.put(1, Arrays.asList(0, 1));
        AvailablePayMap.put(2, Arrays.asList(0, 2));
        AvailablePayMap.put(4, Arrays.asList(0, 4));
        AvailablePayMap.put(5, Arrays.asList(0, 5));
    }

    public static ArrayList<Coupon> parseList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<Coupon>>() {
        }.getType());
    }

    public String id;

    public String name;

    /** The amount off when discount_type is 0, the tenths paid (折) when it is 1. */
    public float discount;

    public int discount_type;

    /** 0 valid, 1 used, other values expired */
    public int status;

    public String rule;

    public String time;

    /** The label of the pay ways it is good for; null for any. */
    public String payment;

    public int payment_way;

}

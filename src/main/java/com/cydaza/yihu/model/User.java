/*
 * User holds one account parsed by Gson from JSON; the nested order and wallet objects fill the
 * static Order counts and the Wallet balance, and token is the only field with a setter.
 */
package com.cydaza.yihu.model;

import com.google.gson.Gson;

public class User {

    private String coupon_usable_num;

    private String mobile;

    private String token;

    private String uid;

    private Order order;

    private Wallet wallet;

    public static User parse(String json) {
        return new Gson().fromJson(json, User.class);
    }

    /**
     * The JSON key is coupon_usable_num, taken from the field name, not from this getter's name.
     */
    public String getCouponUsableNum() {
        return coupon_usable_num;
    }

    public String getMobile() {
        return mobile;
    }

    public Order getOrder() {
        return order;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static class Order {
        public int in_service;
        public int wait_evaluate;
        public int wait_pay;
    }

    public static class Wallet {
        public float money;
    }
}

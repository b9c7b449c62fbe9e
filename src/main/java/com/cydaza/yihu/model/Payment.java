/*
 * Carries a payment reply read by Gson from a JSON object, as returned by CreateOrderRequest and
 * CreatePaymentRequest: a transaction number, subject and amount, plus the app, partner, prepay,
 * nonce, timestamp and signature fields.
 */
package com.cydaza.yihu.model;

import com.google.gson.Gson;

public class Payment {

    public static Payment parse(String json) {
        return new Gson().fromJson(json, Payment.class);
    }

    public String transaction_no;

    public String subject;

    public float amount;

    public String notify_url;

    public String appid;

    public String partnerid;

    public String prepayid;

    public String noncestr;

    public String timestamp;

    public String sign;

}

/*
 * WalletDetail is one wallet transaction record with public fields, and parseList turns a JSON
 * array into a list of them through a TypeToken.
 */
package com.cydaza.yihu.model;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class WalletDetail implements Serializable {

    private WalletDetail() {
    }

    public static ArrayList<WalletDetail> parseList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<WalletDetail>>() {
        }.getType());
    }

    /**
     * Indexed by detail_type. It has five entries, so only values 0 to 4 have a title, and 0 maps
     * to the blank one.
     */
    public static String[] DetailTypeTitles = {"", "订单支付", "充值", "提现", "交易退款"};

    public String detail_id;

    public int detail_type;

    public String order_no;

    public float detail_money;

    public String detail_no;

    public String order_id;

    public String detail_time;

    public String admin_uid;

    public float wallet_money;

    public String uid;

    public String pay_from;

    public String extract_to;

    public String mobile;

    public String worker_id;

    public String remark;

}

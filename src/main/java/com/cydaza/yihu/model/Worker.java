/*
 * Worker is a caregiver profile whose public fields Gson fills, one object at a time through parse
 * or a whole array through parseList. WorkerAdapter then reads those fields directly to build list
 * rows. History and Other are inner classes for the nested entries in history and selfIntros.
 */
package com.cydaza.yihu.model;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class Worker implements Serializable {

    public static Worker parse(String json) {
        return new Gson().fromJson(json, Worker.class);
    }

    public static ArrayList<Worker> parseList(String json) {
        // The anonymous TypeToken subclass keeps the ArrayList<Worker> element type, so Gson
        // builds Worker objects rather than generic maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<Worker>>() {
        }.getType());
    }

    public String add_date;

    public String adder;

    public String birth;

    public String birth_place;

    public String chinese_level;

    public ArrayList<Comment> comments;

    /**
     * Shown as is in a worker row; when it is null the row shows hospital_id in its place.
     */
    public String distance;

    public String edit_date;

    public String editer;

    public String education;

    public String gender;

    public String good_at;

    public String good_rate;

    public String height;

    public ArrayList<History> history;

    public String hospital_id;

    public String idcard;

    public boolean in_service;

    public double latitude;

    public String level;

    public String level_des;

    public String level_name;

    public double longitude;

    public String marriage;

    public String name;

    public String nation;

    public String native_province;

    public String office_id;

    public ArrayList<Order> orders;

    public String phone1;

    public String phone2;

    public String pic;

    public String place;

    public String politics;

    public int price;

    public ArrayList<Other> selfIntros;

    /**
     * WorkerAdapter replaces values below 1 with 5 on this object before rounding the value for
     * the rating bar.
     */
    public float star;

    public String start_work;

    public String status;

    public int total_comment;

    public String total_order;

    public String total_score;

    public String weight;

    public String worker_id;

    public class History implements Serializable {
        public String day;
        public String department;
        public String key;
    }

    public class Other implements Serializable {
        public String id;
        public String info_type;
        public String worker_id;
        public String ext1;
        public String ext2;
        public String ext3;
        public String ext4;
    }

}

/*
 * Carries one entry of start and end times, a hospital and a day, parsed by Gson from a JSON
 * array. The private fields keep the reply's snake_case key names because Gson matches fields by
 * name, and only getters expose them.
 */
package com.cydaza.yihu.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public class History implements Serializable {

    public static ArrayList<History> parseList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<History>>() {
        }.getType());
    }

    private String start_time;

    private String end_time;

    private String hospital;

    private String day;

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDay() {
        return day;
    }

}

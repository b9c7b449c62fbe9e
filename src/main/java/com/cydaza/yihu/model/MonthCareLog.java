package com.cydaza.yihu.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class MonthCareLog {

    public static MonthCareLog parse(String json) {
        return new Gson().fromJson(json, MonthCareLog.class);
    }

    /** The months that have logs, oldest first. */
    public ArrayList<String> month_list;

    public ArrayList<RecordInfo> log_info;

}

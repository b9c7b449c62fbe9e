/*
 * Parsed by Gson from one JSON object: the date, the worker's name and a tree of RecordValue
 * answers in dataList.
 */
package com.cydaza.yihu.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/** One day's care log. */
public class RecordInfo implements Serializable {

    public static RecordInfo parse(String json) {
        return new Gson().fromJson(json, RecordInfo.class);
    }

    public String date;

    public ArrayList<RecordValue> dataList;

    public String worker_name;

}

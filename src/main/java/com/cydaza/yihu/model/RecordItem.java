package com.cydaza.yihu.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/** An entry of the care log's catalogue: an item, an option group or an option. */
public class RecordItem implements Serializable {

    public static ArrayList<RecordItem> parseList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<RecordItem>>() {
        }.getType());
    }

    public String id;

    public String name;

    public String hint;

    public String caption;

    public String pic;

    /** 1 and 5 a picture, 2 single choice, 3 multiple choice (for an option group too), 4 text, 6 grouped options */
    public int type;

    /** 1 marks an option as a risk */
    public int risk;

    public ArrayList<RecordItem> options;

}

package com.cydaza.yihu.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/** An answer in a care log: the id of an item or option, with the answers under it. */
public class RecordValue implements Serializable {

    public static String toJson(Collection<RecordValue> values) {
        return new Gson().toJson(values);
    }

    public String id;

    public ArrayList<RecordValue> values = new ArrayList<RecordValue>();

}

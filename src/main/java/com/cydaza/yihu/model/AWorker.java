package com.cydaza.yihu.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** A worker near a reservation, shown by its avatar. */
public class AWorker {

    public static ArrayList<AWorker> parseList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<AWorker>>() {
        }.getType());
    }

    /** The avatar's URL. */
    private String val;

    public String getVal() {
        return val;
    }

}

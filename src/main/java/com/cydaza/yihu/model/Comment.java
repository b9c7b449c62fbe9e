/*
 * Holds one review read by Gson, whose field names must match the reply's keys; parseList turns a
 * JSON array into an ArrayList of these.
 */
package com.cydaza.yihu.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public class Comment implements Serializable {

    /**
     * Gson needs the TypeToken subclass to keep the generic element type, so the array becomes
     * Comment objects rather than maps.
     */
    public static ArrayList<Comment> parseList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<Comment>>() {
        }.getType());
    }

    public String mobile;

    public String comment_date;

    public float star;

    public String content;

}

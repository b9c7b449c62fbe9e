/*
 * Holds one patient entry parsed by Gson from a JSON array. The id, name, id card number and
 * relation are text. Gender, age, height and weight are ints that default to 0 when absent.
 */
package com.cydaza.yihu.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public class Patient implements Serializable {

    public static ArrayList<Patient> parseList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<Patient>>() {
        }.getType());
    }

    public String id;

    public String name;

    public String idcard;

    public String relation;

    public String create_time;

    /** 1 男, 2 女 */
    public int gender;

    public int age;

    public int height;

    public int weight;

}

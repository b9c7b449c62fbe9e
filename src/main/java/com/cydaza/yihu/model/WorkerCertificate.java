/*
 * Holds one worker certificate entry, a type and a credential URL, parsed by Gson from a JSON
 * array into private fields read through getters.
 */
package com.cydaza.yihu.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkerCertificate implements Serializable {

    public static ArrayList<WorkerCertificate> parseList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<WorkerCertificate>>() {
        }.getType());
    }

    private String type;

    private String credential_url;

    public String getType() {
        return type;
    }

    public String getCredential_url() {
        return credential_url;
    }

}

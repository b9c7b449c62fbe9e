/*
 * Reads the paging state, a current page and a page count, from one JSON object with Gson.
 */
package com.cydaza.yihu.model;

import com.google.gson.Gson;

public class PageParam {

    public static PageParam parse(String json) {
        return new Gson().fromJson(json, PageParam.class);
    }

    public int currentPage;

    public int pageCount;

}

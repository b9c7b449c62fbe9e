// Stand-in for AMap's search SDK PoiResult: one page of places found by PoiSearch.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final ArrayList<PoiItem> pois;
    private final PoiSearch.SearchBound bound;

    PoiResult(ArrayList<PoiItem> pois, PoiSearch.SearchBound bound) {
        this.pois = pois;
        this.bound = bound;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    public PoiSearch.SearchBound getBound() {
        return bound;
    }
}

/*
 * Gathers a point, a title, a snippet and province, city and district names plus an area code into
 * one serializable value. It can be built empty, from an AMap location result or from an AMap POI
 * search result. Both source constructors copy the same fields, except that a location result
 * gives no snippet and supplies its address as the title. equals and hashCode let lists and sets
 * treat two items at the same point with the same title as one.
 */
package com.cydaza.yihu.model;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;

import java.io.Serializable;

/** A place picked for the service: from AMap's POI search, from a location fix, or from an order. */
public class MyPoiItem implements Serializable {

    public double latitude;

    public double longitude;

    public String title;

    public String snippet;

    public String adCode;

    public String provinceName;

    public String cityName;

    public String adName;

    /**
     * Leaves the coordinates at 0 and every string null, for the caller to fill field by field.
     */
    public MyPoiItem() {
    }

    /**
     * The location result carries no snippet, so that field stays null.
     */
    public MyPoiItem(AMapLocation location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        title = location.getAddress();
        adCode = location.getAdCode();
        provinceName = location.getProvince();
        cityName = location.getCity();
        adName = location.getDistrict();
    }

    public MyPoiItem(PoiItem item) {
        latitude = item.getLatLonPoint().getLatitude();
        longitude = item.getLatLonPoint().getLongitude();
        title = item.getTitle();
        snippet = item.getSnippet();
        adCode = item.getAdCode();
        provinceName = item.getProvinceName();
        cityName = item.getCityName();
        adName = item.getAdName();
    }

    /** The same place: the same title at the same point. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MyPoiItem)) {
            return false;
        }
        MyPoiItem other = (MyPoiItem) o;
        // The coordinates are compared with exact ==, so the smallest difference in latitude or
        // longitude makes two items unequal, while a null title matches only another null title.
        return latitude == other.latitude && longitude == other.longitude
                && (title == null ? other.title == null : title.equals(other.title));
    }

    @Override
    public int hashCode() {
        // Uses only the two coordinates, never the title, so items at one point with different
        // titles share a hash but still compare unequal.
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

}

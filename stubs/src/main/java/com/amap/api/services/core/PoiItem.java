// Stand-in for AMap's search SDK PoiItem: one place found by the POI search (see PoiData for its source).
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final String typeDes;
    private final String adCode;
    private final String provinceName;
    private final String cityName;
    private final String adName;

    public PoiItem(LatLonPoint latLonPoint, String title, String snippet, String typeDes, String adCode,
            String provinceName, String cityName, String adName) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
        this.typeDes = typeDes;
        this.adCode = adCode;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    /** The address. */
    public String getSnippet() {
        return snippet;
    }

    public String getTypeDes() {
        return typeDes;
    }

    /** The district's administrative code, e.g. 110101. */
    public String getAdCode() {
        return adCode;
    }

    /** The province's code: the first two digits of the district's, e.g. 110000. */
    public String getProvinceCode() {
        return adCode.substring(0, 2) + "0000";
    }

    /** The city's code: the first four digits of the district's, e.g. 110100. */
    public String getCityCode() {
        return adCode.substring(0, 4) + "00";
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    /** The district's name. */
    public String getAdName() {
        return adName;
    }
}

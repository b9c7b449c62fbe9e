// Stand-in for AMap's location SDK AMapLocation: a fix with the address of the nearest place
// that the search stand-in knows (e.g. 北京市东城区东长安街).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

public class AMapLocation extends Location {
    private String province = "";
    private String city = "";
    private String district = "";
    private String adCode = "";
    private String address = "";
    private final AMapLocException exception = new AMapLocException(0);

    /** A fix at the given point; its address is that of the nearest place that AMap's search knows. */
    AMapLocation(String provider, double latitude, double longitude) {
        super(provider);
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
        PoiItem place = PoiData.nearest(new LatLonPoint(latitude, longitude));
        if (place != null) {
            province = place.getProvinceName();
            city = place.getCityName();
            district = place.getAdName();
            adCode = place.getAdCode();
            address = province + (city.equals(province) ? "" : city) + district + place.getSnippet();
        }
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}

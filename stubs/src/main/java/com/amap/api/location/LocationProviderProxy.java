// Stand-in for AMap's location SDK LocationProviderProxy: the name of its network location provider.
package com.amap.api.location;

public class LocationProviderProxy {
    public static final String AMapNetwork = "lbs";
}

// Stand-in for AMap's location SDK LocationManagerProxy: the device's position, taken from the system
// property "amap.location" ("latitude,longitude"; default 39.9087,116.3975 in Beijing) each time a fix is
// made, and reported on the main thread to the listeners: once (minTime -1) or every minTime ms.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    public static final String LOCATION_PROPERTY = "amap.location";
    public static final String DEFAULT_LOCATION = "39.9087,116.3975";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> requests = new HashMap<>();

    private LocationManagerProxy() {
    }

    /** Each caller gets its own proxy: destroy() ends only the updates asked for through it. */
    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public AMapLocation getLastKnownLocation(String provider) {
        String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
        return new AMapLocation(provider, Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    public void requestLocationData(final String provider, final long minTime, float minDistance,
            final AMapLocationListener listener) {
        removeUpdates(listener);
        Runnable fix = new Runnable() {
            @Override
            public void run() {
                if (requests.get(listener) != this) {
                    return;
                }
                if (minTime == -1) {
                    requests.remove(listener);
                } else {
                    handler.postDelayed(this, minTime);
                }
                listener.onLocationChanged(getLastKnownLocation(provider));
            }
        };
        requests.put(listener, fix);
        handler.post(fix);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable fix = requests.remove(listener);
        if (fix != null) {
            handler.removeCallbacks(fix);
        }
    }

    public void destroy() {
        for (Runnable fix : requests.values()) {
            handler.removeCallbacks(fix);
        }
        requests.clear();
    }
}

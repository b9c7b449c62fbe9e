// Part of the stand-in for AMap's search server: the places it knows, read from the data file pois.tsv
// beside it (title, address, type, latitude, longitude, adcode, province, city, district; tab-separated).
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PoiData {
    private static List<PoiItem> items;

    private PoiData() {
    }

    public static synchronized List<PoiItem> all() {
        if (items == null) {
            List<PoiItem> list = new ArrayList<>();
            InputStream in = PoiData.class.getResourceAsStream("/com/amap/api/services/pois.tsv");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    list.add(new PoiItem(new LatLonPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4])),
                            f[0], f[1], f[2], f[5], f[6], f[7], f[8]));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            items = Collections.unmodifiableList(list);
        }
        return items;
    }

    /** Distance in metres on the earth's surface. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The known place nearest to a point, or null if there is none. */
    public static PoiItem nearest(LatLonPoint point) {
        PoiItem best = null;
        double bestDistance = Double.MAX_VALUE;
        for (PoiItem item : all()) {
            double d = distance(point, item.getLatLonPoint());
            if (d < bestDistance) {
                best = item;
                bestDistance = d;
            }
        }
        return best;
    }
}

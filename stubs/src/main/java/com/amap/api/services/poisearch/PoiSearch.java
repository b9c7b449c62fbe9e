// Stand-in for AMap's search SDK PoiSearch: searches the places of the data file (see
// com.amap.api.services.core.PoiData) by keyword, category, city and distance from a centre, one page at
// a time, and answers the listener later on the main thread with code 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored in this stub, while the real PoiSearch uses it to read the app's AMap
     * key before it queries AMap's servers.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    // The code is fixed at 0 in this stub, so a caller never sees the failure
                    // codes that the real search reports, for example when the connection fails.
                    l.onPoiSearched(new PoiResult(search(q, b), b), 0);
                }
            }
        });
    }

    private static ArrayList<PoiItem> search(Query q, final SearchBound b) {
        List<String> categories = q.category.isEmpty() ? null : Arrays.asList(q.category.split("\\|"));
        String city = cityKey(q.city);
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem item : PoiData.all()) {
            if (!q.keyword.isEmpty() && !item.getTitle().contains(q.keyword) && !item.getSnippet().contains(q.keyword)) {
                continue;
            }
            if (categories != null && !categories.contains(item.getTypeDes())) {
                continue;
            }
            if (!city.isEmpty() && !city.equals(cityKey(item.getCityName())) && !city.equals(item.getCityCode())
                    && !city.equals(item.getAdCode())) {
                continue;
            }
            if (b != null && PoiData.distance(b.getCenter(), item.getLatLonPoint()) > b.radius) {
                continue;
            }
            found.add(item);
        }
        if (b != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem x, PoiItem y) {
                    return Double.compare(PoiData.distance(b.getCenter(), x.getLatLonPoint()),
                            PoiData.distance(b.getCenter(), y.getLatLonPoint()));
                }
            });
        }
        int from = Math.min(found.size(), q.pageNum * q.pageSize);
        int to = Math.min(found.size(), from + q.pageSize);
        return new ArrayList<>(found.subList(from, to));
    }

    /** A city named with or without its "市". */
    private static String cityKey(String city) {
        String key = city == null ? "" : city.trim();
        return key.endsWith("市") ? key.substring(0, key.length() - 1) : key;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum = 0;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.category = category == null ? "" : category.trim();
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        final int radius;

        /** The places within radius metres of center, nearest first. */
        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }

        public LatLonPoint getCenter() {
            return center;
        }
    }
}

// Stand-in for the Baidu search SDK's RoutePlanSearch (not served): answers a cycling search with one straight
// route line between the two points, its distance by the haversine formula and its duration at a cycling speed.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {
    private static final double EARTH_RADIUS = 6371000;// 米
    private static final double CYCLING_SPEED = 15 / 3.6;// 15km/h，米/秒

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK's search, no network is used and the search never fails: it always returns
     * true and answers NO_ERROR, with the duration being distance over 15 km/h, e.g. 1000 m gives
     * 240 s.
     */
    public boolean bikingSearch(BikingRoutePlanOption option) {
        LatLng from = option.fromNode.location;
        LatLng to = option.toNode.location;
        int distance = (int) Math.round(distance(from, to));
        BikingRouteLine line = new BikingRouteLine(new RouteNode(from), new RouteNode(to), distance,
                (int) Math.round(distance / CYCLING_SPEED));
        final BikingRouteResult result = new BikingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(line));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetBikingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLng = Math.sin(Math.toRadians(b.longitude - a.longitude) / 2);
        double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}

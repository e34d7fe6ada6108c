/*
 * Draws a biking route on a BaiduMap and frames it in view. setData stores the BikingRouteLine,
 * and addToMap and zoomToSpan both read its starting and terminal nodes. setData must therefore
 * run before either of them, or routeLine is still null. Only the two end points are used for
 * drawing and for zooming.
 */
package com.alleza.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.Arrays;

/**
 * 骑行路线覆盖物：起点、终点图标和路线，zoomToSpan 把地图移到能看到整条路线的位置。
 */
public class MyBikingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    /**
     * Null until setData is called.
     */
    private BikingRouteLine routeLine;

    public MyBikingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(BikingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void addToMap() {
        LatLng start = routeLine.getStarting().getLocation();
        LatLng end = routeLine.getTerminal().getLocation();
        // The polyline joins the two ends directly; the route's intermediate steps are not drawn.
        baiduMap.addOverlay(new Polyline(Arrays.asList(start, end)));
        baiduMap.addOverlay(new Marker(start, new BitmapDescriptor(R.drawable.icon_st)));
        baiduMap.addOverlay(new Marker(end, new BitmapDescriptor(R.drawable.icon_en)));
    }

    /**
     * 中心为两端的中点；级别取能容下两端经纬度跨度的级别（3~21）。
     */
    public void zoomToSpan() {
        LatLng start = routeLine.getStarting().getLocation();
        LatLng end = routeLine.getTerminal().getLocation();
        LatLng center = new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2);
        // The larger of the latitude and longitude differences decides the zoom, so a route that
        // runs mostly east to west is framed by its longitude span.
        double span = Math.max(Math.abs(start.latitude - end.latitude), Math.abs(start.longitude - end.longitude));
        // The zoom is log2(360 / span): a span of 0.1 degrees gives log2(3600) ≈ 11.8, and two
        // identical points go straight to 21. The next line clamps the result, so a span of 200
        // gives about 0.85, which is raised to 3.
        double zoom = span == 0 ? 21 : Math.log(360 / span) / Math.log(2);
        MapStatus mapStatus = new MapStatus.Builder().target(center).zoom((float) Math.max(3, Math.min(21, zoom))).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * 图标没有弹窗，点击交给地图处理。
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}

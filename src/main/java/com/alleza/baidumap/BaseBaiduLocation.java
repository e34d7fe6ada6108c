/*
 * Wraps a Baidu LocationClient for subclasses. init builds the client and registers one listener
 * that passes every BDLocation straight to onLocationReceive, and startLocation and stopLocation
 * drive that same client.
 */
package com.alleza.baidumap;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位：init 之后每次 startLocation 得到一次定位结果，在主线程回调 onLocationReceive，失败时为 null。
 * init 之前的 startLocation/stopLocation 不做任何事。
 */
public abstract class BaseBaiduLocation {
    private LocationClient locationClient;

    /**
     * Each call builds a new client with its own listener and replaces the field, so after a
     * second init, stopLocation no longer reaches the earlier client.
     */
    public void init(Context context) {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                onLocationReceive(location);
            }
        });
    }

    public void startLocation() {
        if (locationClient != null) {
            locationClient.start();
        }
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Receives the location exactly as the listener got it; nothing is filtered or checked here.
     */
    protected abstract void onLocationReceive(BDLocation location);
}

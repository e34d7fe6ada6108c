// Stand-in for the Baidu location SDK's LocationClient (not served): the position is a setting of this machine,
// the Java system properties wtexpress.location.lat / wtexpress.location.lng (and optional
// wtexpress.location.address). Each start() delivers one fix on the main looper, or null when a coordinate is not set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        String lat = System.getProperty("wtexpress.location.lat");
        String lng = System.getProperty("wtexpress.location.lng");
        final BDLocation location = lat == null || lng == null ? null
                : new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng), System.getProperty("wtexpress.location.address"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** 取消还未送达的定位 */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}

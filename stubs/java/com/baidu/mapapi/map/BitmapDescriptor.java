// Stand-in for the Baidu map SDK's BitmapDescriptor (not served): names the drawable of an icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resourceId;

    public BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}

/*
 * Initializes the Baidu map SDK with the given context in one call.
 */
package com.alleza.baidumap;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;

public class BaiduMapConfig {
    public static void init(Context context) {
        SDKInitializer.initialize(context);
    }
}

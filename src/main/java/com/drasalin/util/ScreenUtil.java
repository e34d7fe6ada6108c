/*
 * Converts between dp and pixels with the display density, rounding to nearest by adding 0.5
 * before truncating: 10 dp at density 2.75 is 27.5 + 0.5, giving 28 px.
 */
package com.drasalin.util;

import android.content.Context;

public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }
}

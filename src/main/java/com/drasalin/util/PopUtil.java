/*
 * Static shortcuts to PopStrategy; the resource overload resolves the string first, so an empty
 * resource string produces no toast.
 */
package com.drasalin.util;

import android.content.Context;

import com.drasalin.strategy.PopStrategy;

public class PopUtil {

    public static void toast(Context context, String message) {
        PopStrategy.toast(context, message);
    }

    public static void toast(Context context, int resId) {
        PopStrategy.toast(context, context.getString(resId));
    }
}

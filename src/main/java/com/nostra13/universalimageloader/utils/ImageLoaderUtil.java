/*
 * Builds Universal Image Loader display options that cache in memory and on disk, and can use one
 * drawable as the loading, empty-URI and failure placeholder. The shorter overloads pass through
 * to the three-argument form, which can add rounded corners sized in dp; the head variants instead
 * use a circular displayer, optionally with a border colour and width.
 */
package com.nostra13.universalimageloader.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderUtil {
    public static DisplayImageOptions getDisplayImageOptions() {
        return getDisplayImageOptions(0, 0.0f, null);
    }

    public static DisplayImageOptions getDisplayImageOptions(int resId) {
        return getDisplayImageOptions(resId, 0.0f, null);
    }

    public static DisplayImageOptions getDisplayImageOptions(int resId, float roundRadius, Context context) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        // A resource id of 0 means no placeholder, so the loader's defaults stay.
        if (resId != 0) {
            builder.showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId);
        }
        // Rounding needs a context to read screen density, so a null context or zero radius keeps
        // the default displayer.
        if (context != null && roundRadius != 0.0f) {
            builder.displayer(new RoundedBitmapDisplayer(dip2px(context, roundRadius)));
        }
        return builder.build();
    }

    public static DisplayImageOptions getHeadDisplayImageOptions(int resId) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        if (resId != 0) {
            builder.showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId);
        }
        builder.displayer(new CircleBitmapDisplayer());
        return builder.build();
    }

    public static DisplayImageOptions getHeadDisplayImageOptions(int resId, Integer color, float strokeWidth) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        if (resId != 0) {
            builder.showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId);
        }
        builder.displayer(new CircleBitmapDisplayer(color, strokeWidth));
        return builder.build();
    }

    private static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.75 gives
        // 8.25 + 0.5 = 8.75, which becomes 8.
        return (int) ((dpValue * scale) + 0.5f);
    }
}

/*
 * Process-wide wrapper around one private preferences file, reached through a synchronized
 * getInstance that binds to the application context.
 */
package com.drasalin.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用内统一的 SharedPreferences
 */
public class ZSharedPreferences {

    private static ZSharedPreferences instance;
    private final Context context;
    private final SharedPreferences preferences;

    private ZSharedPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("drasalin", Context.MODE_PRIVATE);
    }

    /** 以 Application 为准，传入 Activity 也可以 */
    public static synchronized ZSharedPreferences getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new instance is made only when none exists or the application context differs from the
        // stored one.
        if (instance == null || instance.context != app) {
            instance = new ZSharedPreferences(app);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a later get sees
        // the value immediately.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}

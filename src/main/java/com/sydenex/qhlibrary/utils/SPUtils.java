/*
 * Wraps the private SharedPreferences file "qh_sdk" of the running Application behind one
 * singleton, with string and boolean getters, setters and removal.
 */
package com.sydenex.qhlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydenex.qhlibrary.view.floating_view.EnContext;

public class SPUtils {
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched again on every call instead of cached, so the static singleton can exist before the
     * Application is reachable.
     */
    private SharedPreferences sp() {
        return EnContext.get().getSharedPreferences("qh_sdk", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, while getString sees the new value at once.
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}

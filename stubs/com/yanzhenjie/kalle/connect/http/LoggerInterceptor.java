/*
 * Stand-in for Kalle's logging interceptor (not served by a registry): logs each answer when enabled.
 */
package com.yanzhenjie.kalle.connect.http;

import android.util.Log;

import com.yanzhenjie.kalle.connect.Interceptor;

public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean enable;

    public LoggerInterceptor(String tag, boolean enable) {
        this.tag = tag;
        this.enable = enable;
    }

    @Override
    public void intercept(String url, int code, String body) {
        if (enable) Log.i(tag, url + " -> " + code + " " + body);
    }
}

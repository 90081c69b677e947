/*
 * Reports orientation from the given context's configuration, and the screen width in pixels from
 * the running Application's display metrics.
 */
package com.sydenex.qhlibrary.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.sydenex.qhlibrary.view.floating_view.EnContext;

public class ScreenUtils {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getAppScreenWidth() {
        return EnContext.get().getResources().getDisplayMetrics().widthPixels;
    }
}

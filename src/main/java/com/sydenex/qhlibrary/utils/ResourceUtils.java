/*
 * Turns resource names into ids with getIdentifier against the running Application's package, so
 * every lookup depends on EnContext finding that Application.
 */
package com.sydenex.qhlibrary.utils;

import android.content.Context;

import com.sydenex.qhlibrary.view.floating_view.EnContext;

/**
 * Looks resources up by name in the app's package, so the SDK needs no R of its own.
 */
public class ResourceUtils {

    public static int getLayoutIdByName(String name) {
        return getResourceId(name, "layout");
    }

    public static int getIdByName(String name) {
        return getResourceId(name, "id");
    }

    public static int getStringIdByName(String name) {
        return getResourceId(name, "string");
    }

    public static int getMipmapIdByName(String name) {
        return getResourceId(name, "mipmap");
    }

    private static int getResourceId(String name, String type) {
        Context context = EnContext.get();
        // getIdentifier returns 0 for a name and type that do not exist in the package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

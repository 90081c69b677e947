/*
 * Reaches the Application by calling ActivityThread.currentApplication through reflection, so no
 * context has to be passed in. Any reflective failure becomes an IllegalStateException.
 */
package com.sydenex.qhlibrary.view.floating_view;

import android.app.Application;

/**
 * The running Application, taken from the process's ActivityThread.
 */
public class EnContext {

    public static Application get() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in for Kalle's request callback (not served by a registry).
 */
package com.yanzhenjie.kalle.simple;

import android.util.Log;

public abstract class SimpleCallback<S> {

    public abstract void onResponse(SimpleResponse<S, String> response);

    public void onException(Exception e) {
        Log.w("Kalle", e);
    }
}

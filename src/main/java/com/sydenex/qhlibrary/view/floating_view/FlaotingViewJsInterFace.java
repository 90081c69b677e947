/*
 * Abstract JavaScript bridge for the floating panel's page: back, game logout and a download URL.
 * Each method is annotated so the WebView exposes it, and subclasses act on the given ViewGroup.
 */
package com.sydenex.qhlibrary.view.floating_view;

import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

/**
 * What the panel's page may call, under the name "android".
 */
public abstract class FlaotingViewJsInterFace {
    protected final ViewGroup view;

    public FlaotingViewJsInterFace(ViewGroup view) {
        this.view = view;
    }

    @JavascriptInterface
    public abstract void btnBack();

    @JavascriptInterface
    public abstract void gameLogOut();

    @JavascriptInterface
    public abstract void downloadNotifier(String downloadUrl);
}

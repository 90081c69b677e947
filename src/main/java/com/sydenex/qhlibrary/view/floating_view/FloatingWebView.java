/*
 * A WebView with JavaScript on whose back key calls the subclass's dismiss instead of going back
 * in history.
 */
package com.sydenex.qhlibrary.view.floating_view;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-game panel's WebView; its back key dismisses it.
 */
public abstract class FloatingWebView extends WebView {

    public FloatingWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link loads inside this view instead of handing them to a
        // browser.
        setWebViewClient(new WebViewClient());
    }

    public abstract void dismiss(WebView webView);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

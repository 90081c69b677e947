/*
 * Reads the order from the PayBean extra, loads the pay page with it as query parameters, and
 * hides the progress bar when a page finishes loading. The outcome reaches Delegate.listener
 * either from the page calling payResult or from the back key, and both then close the screen.
 */
package com.sydenex.qhlibrary.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.PayBean;
import com.sydenex.qhlibrary.call.Delegate;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;

/**
 * The server's pay page for the order in the extra PayBean. The page reports the payment's result
 * through payResult, under the name "android".
 */
public class SdkPayActivity extends BaseActivity {

    private ProgressBar pbLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("activity_sdk_pay"));

        // The extra must hold a PayBean as JSON, and its fields are read below while the page
        // address is built.
        PayBean bean = GsonUtils.fromJson(getIntent().getStringExtra("PayBean"), PayBean.class);
        WebView webView = findViewById(ResourceUtils.getIdByName("webView"));
        pbLoad = findViewById(ResourceUtils.getIdByName("pb_load"));

        // JavaScript is enabled so the page can call payResult through the interface registered
        // under "android".
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, so the bar stays hidden after any later navigation.
                pbLoad.setVisibility(View.GONE);
            }
        });
        webView.addJavascriptInterface(this, "android");
        // appendQueryParameter encodes each value. Example: rolename a&b is sent as a%26b and does
        // not split the query.
        webView.loadUrl(Uri.parse(HttpUrlConstants.getPayUrl()).buildUpon()
                .appendQueryParameter("uid", bean.getUid())
                .appendQueryParameter("gid", bean.getGid())
                .appendQueryParameter("serverid", bean.getServerid())
                .appendQueryParameter("roleid", bean.getRoleid())
                .appendQueryParameter("rolename", bean.getRolename())
                .appendQueryParameter("orderid", bean.getOrderid())
                .appendQueryParameter("goodsname", bean.getGoodsname())
                .appendQueryParameter("money", bean.getMoney())
                .build().toString());
    }

    /**
     * The page's answer: code 1 is paid, anything else is not.
     */
    @JavascriptInterface
    public void payResult(final int code, final String msg) {
        // WebView calls JavascriptInterface methods on a background thread, so the listener call
        // and finish are moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: payResult(1, "ok") gives onSuccess("ok"); payResult(0, "x") gives
                // onFailure(0, "x").
                if (code == 1) {
                    Delegate.listener.onSuccess(msg);
                } else {
                    Delegate.listener.onFailure(code, msg);
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back's key-down is taken; every other key, and back's key-up, get the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back counts as a cancel with the fixed code 60001. Returning true skips the default
            // back handling, and finish closes the screen instead.
            Delegate.listener.onFailure(60001, "支付取消");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

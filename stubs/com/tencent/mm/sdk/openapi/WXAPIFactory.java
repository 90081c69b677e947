// Stands in for the WeChat SDK's WXAPIFactory. Its IWXAPI asks the PackageManager whether WeChat
// (com.tencent.mm) is installed, keeps the last request sent in lastReq, and answers nothing on
// its own: handleIntent only reads back a request or answer that the stand-in's own classes wrote
// into the intent's extras (toBundle).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static BaseReq lastReq;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            // Empty here; the WeChat SDK registers the app id with WeChat.
            @Override
            public void registerApp(String appId) {
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            // Only records the request; the WeChat SDK's sendReq hands it to the WeChat app, so no
            // answer comes back here.
            @Override
            public void sendReq(BaseReq req) {
                lastReq = req;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                String name = intent == null ? null : intent.getStringExtra("wx.class");
                if (name == null) {
                    return false;
                }
                try {
                    Object message = Class.forName(name).newInstance();
                    if (message instanceof BaseResp) {
                        ((BaseResp) message).fromBundle(intent.getExtras());
                        handler.onResp((BaseResp) message);
                    } else {
                        ((BaseReq) message).fromBundle(intent.getExtras());
                        handler.onReq((BaseReq) message);
                    }
                    return true;
                } catch (ReflectiveOperationException e) {
                    return false;
                }
            }
        };
    }
}

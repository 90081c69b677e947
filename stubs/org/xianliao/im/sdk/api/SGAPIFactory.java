// Stands in for the XianLiao SDK's SGAPIFactory. Its ISGAPI keeps the last request sent in lastReq
// and answers nothing on its own: handleIntent only reads back a request or answer that the
// stand-in's own classes wrote into the intent's extras (toBundle).
package org.xianliao.im.sdk.api;

import android.content.Context;
import android.content.Intent;

import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;

public class SGAPIFactory {
    public static BaseReq lastReq;

    public static ISGAPI createSGAPI(Context context, String appId) {
        return new ISGAPI() {
            @Override
            public void sendReq(BaseReq req) {
                lastReq = req;
            }

            @Override
            public boolean handleIntent(Intent intent, ISGAPIEventHandler handler) {
                String name = intent == null ? null : intent.getStringExtra("sg.class");
                if (name == null) {
                    return false;
                }
                try {
                    Object message = Class.forName(name).newInstance();
                    if (message instanceof BaseResp) {
                        ((BaseResp) message).fromBundle(intent.getExtras());
                        handler.onResp((BaseResp) message);
                    } else {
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

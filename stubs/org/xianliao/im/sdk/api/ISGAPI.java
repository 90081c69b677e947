// Stands in for the XianLiao SDK's ISGAPI: the app's handle on XianLiao.
package org.xianliao.im.sdk.api;

import android.content.Intent;

import org.xianliao.im.sdk.modelbase.BaseReq;

public interface ISGAPI {
    void sendReq(BaseReq req);

    boolean handleIntent(Intent intent, ISGAPIEventHandler handler);
}

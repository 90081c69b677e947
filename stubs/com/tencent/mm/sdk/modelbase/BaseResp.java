// Stands in for the WeChat SDK's BaseResp: WeChat's answer to a request. toBundle writes it into
// intent extras that the stand-in's handleIntent reads back.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    /**
     * The WeChat SDK's ErrCode also has ERR_COMM, ERR_SENT_FAILED, ERR_AUTH_DENIED and
     * ERR_UNSUPPORT.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public void toBundle(Bundle bundle) {
        bundle.putString("wx.class", getClass().getName());
        bundle.putInt("wx.errCode", errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx.errCode");
    }
}

// Stands in for the WeChat SDK's BaseReq: a request between the app and WeChat. toBundle writes it
// into intent extras that the stand-in's handleIntent reads back.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putString("wx.class", getClass().getName());
        bundle.putString("wx.transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("wx.transaction");
    }
}

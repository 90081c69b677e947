// Stands in for the XianLiao SDK's BaseReq: a request between the app and XianLiao. toBundle
// writes it into intent extras that the stand-in's handleIntent reads back.
package org.xianliao.im.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public void toBundle(Bundle bundle) {
        bundle.putString("sg.class", getClass().getName());
    }
}

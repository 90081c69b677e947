// Stands in for the XianLiao SDK's BaseResp: XianLiao's answer to a request. toBundle writes it
// into intent extras that the stand-in's handleIntent reads back.
package org.xianliao.im.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;

    public void toBundle(Bundle bundle) {
        bundle.putString("sg.class", getClass().getName());
        bundle.putInt("sg.errCode", errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("sg.errCode");
    }
}

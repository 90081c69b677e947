// Stands in for the XianLiao SDK's SendMessageToSG: the share request.
package org.xianliao.im.sdk.modelmsg;

import org.xianliao.im.sdk.modelbase.BaseReq;

public final class SendMessageToSG {
    public static class Req extends BaseReq {
        public SGMediaMessage mediaMessage;
    }
}

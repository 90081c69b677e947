// Stands in for the XianLiao SDK's SGLinkObject: a shared link.
package org.xianliao.im.sdk.modelmsg;

public class SGLinkObject implements SGMediaMessage.IMediaObject {
    public String shareUrl;
}

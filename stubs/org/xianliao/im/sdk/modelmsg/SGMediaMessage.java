// Stands in for the XianLiao SDK's SGMediaMessage: the message a share request carries.
package org.xianliao.im.sdk.modelmsg;

public class SGMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;
}

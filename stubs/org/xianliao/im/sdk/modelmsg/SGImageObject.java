// Stands in for the XianLiao SDK's SGImageObject: a shared image file.
package org.xianliao.im.sdk.modelmsg;

public class SGImageObject implements SGMediaMessage.IMediaObject {
    public String imagePath;
}

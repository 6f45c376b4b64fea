/*
 * Stand-in for the old WeChat SDK (libammsdk): com.tencent.mm.sdk.modelmsg.WXMediaMessage.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;

    /**
     * mediaObject is dropped here; the SDK stores it in its mediaObject field.
     */
    public WXMediaMessage(IMediaObject mediaObject) {
    }

    public interface IMediaObject {
    }
}

/*
 * Stand-in for the Weibo SDK: com.sina.weibo.sdk.api.ImageObject.
 */
package com.sina.weibo.sdk.api;

public class ImageObject {
    public byte[] imageData;
}

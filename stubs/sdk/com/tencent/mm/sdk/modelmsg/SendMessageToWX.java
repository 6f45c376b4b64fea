/*
 * Stand-in for the old WeChat SDK (libammsdk): com.tencent.mm.sdk.modelmsg.SendMessageToWX, the
 * share request (scene 0 = chat, 1 = moments).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;
    }
}

/*
 * Like the Weibo share callback, it changes the message it was given, so one instance serves one
 * share.
 */
package net.pelvavik.activity;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import net.alvorix.welfare.util.ImageLoader;

/**
 * RobFlow's WeChat share: once the icon has loaded it becomes the thumbnail and the message goes
 * to WeChat through the screen's api (scene 0 = chat, otherwise moments).
 */
class RobFlowWeChatShareCallback implements ImageLoader.BitmapCallback {
    final RobFlow activity;
    final String imageUrl;
    final WXMediaMessage message;
    final int scene;

    RobFlowWeChatShareCallback(RobFlow activity, String imageUrl, WXMediaMessage message, int scene) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.message = message;
        this.scene = scene;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // 1 for png images, 2 for all others
        int format = imageUrl.substring(imageUrl.lastIndexOf(".") + 1).toLowerCase().equals("png") ? 1 : 2;
        // If compression fails the error is printed and the message is still sent, with thumbData
        // unchanged.
        try {
            message.thumbData = ImageLoader.bitmapToBytes(bitmap, format, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Any scene other than 0, such as 1, goes to the timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // wxApi is RobFlow's field and must already be set up when the image finishes loading.
        activity.wxApi.sendReq(req);
    }
}

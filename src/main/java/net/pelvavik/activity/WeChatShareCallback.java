/*
 * Runs once the thumbnail bitmap has loaded. It encodes the bitmap into mediaMessage's thumbData
 * and sends the message to WeChat through Invite's wxApi, to either a chat or the timeline.
 */
package net.pelvavik.activity;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import net.alvorix.welfare.util.ImageLoader;

class WeChatShareCallback implements ImageLoader.BitmapCallback {
    final Invite invite;
    final String shareUrl;
    final WXMediaMessage mediaMessage;
    final int scene;

    WeChatShareCallback(Invite invite, String shareUrl, WXMediaMessage mediaMessage, int scene) {
        this.invite = invite;
        this.shareUrl = shareUrl;
        this.mediaMessage = mediaMessage;
        this.scene = scene;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // 1 for png images, 2 for all others
        int format = shareUrl.substring(shareUrl.lastIndexOf(".") + 1).toLowerCase().equals("png") ? 1 : 2;

        try {
            // If encoding throws, thumbData keeps its earlier value and the message is still sent.
            mediaMessage.thumbData = ImageLoader.bitmapToBytes(bitmap, format, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        // scene 0 sends to a chat session; every other value posts to the timeline.
        req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        invite.wxApi.sendReq(req);
    }
}

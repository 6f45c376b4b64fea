/*
 * Completes a WeChat share once its thumbnail bitmap has loaded. It compresses the bitmap into the
 * message's thumbData, builds a send request and hands it to RobMoney's wxApi. The scene chosen by
 * the caller selects between a chat session and the timeline.
 */
package net.pelvavik.activity;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import net.alvorix.welfare.util.ImageLoader;

class WeChatShareImageCallback implements ImageLoader.BitmapCallback {
    final RobMoney money;
    final String fileName;
    final WXMediaMessage mediaMessage;
    final int scene;

    WeChatShareImageCallback(RobMoney money, String fileName, WXMediaMessage mediaMessage, int scene) {
        this.money = money;
        this.fileName = fileName;
        this.mediaMessage = mediaMessage;
        this.scene = scene;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Format code 1 is used only for names ending in png in any case, so "Pic.PNG" gives 1 and
        // "pic.jpg" gives 2.
        int format = 2;
        if (this.fileName.substring(this.fileName.lastIndexOf(".") + 1).toLowerCase().equals("png")) {
            format = 1;
        }
        try {
            this.mediaMessage.thumbData = ImageLoader.bitmapToBytes(bitmap, format, false);
        } catch (Exception e) {
            // If compression fails the error is only printed and the request is still sent,
            // without a new thumbnail.
            e.printStackTrace();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id of the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = this.mediaMessage;
        // Only scene 0 selects the session; every other value selects the timeline.
        if (this.scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        this.money.wxApi.sendReq(req);
    }
}

/*
 * Sends a WeChat share once the thumbnail bitmap has loaded, after encoding the bitmap into the
 * message's thumbnail bytes. The request goes out through NewMakeMoneyActivity's WeChat API.
 */
package net.pelvavik.activity;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import net.alvorix.welfare.util.ImageLoader;

class NewMakeMoneyWeChatShareCallback implements ImageLoader.BitmapCallback {

    final NewMakeMoneyActivity activity;
    final String imageUrl;
    final WXMediaMessage message;
    final int scene;

    NewMakeMoneyWeChatShareCallback(NewMakeMoneyActivity activity, String imageUrl, WXMediaMessage message, int scene) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.message = message;
        this.scene = scene;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Starts as 1 and drops to 2 for any extension but png: banner.PNG keeps 1, while
        // banner.jpg gives 2.
        int imageType = 1;
        String fileType = this.imageUrl.substring(this.imageUrl.lastIndexOf(".") + 1).toLowerCase();
        if (!fileType.equals("png")) {
            imageType = 2;
        }
        try {
//            设置缩略图
            this.message.thumbData = ImageLoader.bitmapToBytes(bitmap, imageType, false);
        } catch (Exception e) {
            // A failed encoding only prints the trace, and the request is still sent with the
            // message's previous thumbData.
            e.printStackTrace();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = this.message;
        // Scene 0 means a chat session; any other value posts to the timeline.
        req.scene = this.scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        this.activity.wxApi.sendReq(req);
    }

}

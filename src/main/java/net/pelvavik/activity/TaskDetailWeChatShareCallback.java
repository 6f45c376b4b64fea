/*
 * Finishes a WeChat share once its thumbnail has loaded: the bitmap becomes the message's
 * thumbnail bytes, which are wrapped in a send request and passed to the activity's WeChat API.
 */
package net.pelvavik.activity;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import net.alvorix.welfare.util.ImageLoader;

class TaskDetailWeChatShareCallback implements ImageLoader.BitmapCallback {

    final TaskDetailActivity activity;
    final String imageUrl;
    final WXMediaMessage message;
    final int scene;

    TaskDetailWeChatShareCallback(TaskDetailActivity activity, String imageUrl, WXMediaMessage message, int scene) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.message = message;
        this.scene = scene;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // png images use format 1, everything else format 2
        int compressFormat = imageUrl.substring(imageUrl.lastIndexOf(".") + 1).toLowerCase().equals("png") ? 1 : 2;
        try {
            message.thumbData = ImageLoader.bitmapToBytes(bitmap, compressFormat, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());//transaction字段用与唯一标示一个请求
        req.message = message;
        //代表发送到“好友表”
        //WXSceneSession == SendMessageToWX.Req.WXSceneSession == 0
        //发送到“朋友圈”
        //WXSCeneTimeline == SendMessageToWX.Req.WXSceneTimeline == 1
        req.scene = scene == 0 ?
                SendMessageToWX.Req.WXSceneSession :
                SendMessageToWX.Req.WXSceneTimeline;
        activity.wxApi.sendReq(req);
    }

}

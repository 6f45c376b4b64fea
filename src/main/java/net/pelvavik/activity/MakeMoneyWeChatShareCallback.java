/*
 * Finishes a WeChat share once the thumbnail bitmap has loaded: it encodes the bitmap into the
 * message's thumbnail bytes and sends the request through the activity's WeChat API.
 */
package net.pelvavik.activity;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import net.alvorix.welfare.util.ImageLoader;

class MakeMoneyWeChatShareCallback implements ImageLoader.BitmapCallback {
	final MakeMoney activity;
	final String filePath;
	final WXMediaMessage message;
	final int scene;
	
	MakeMoneyWeChatShareCallback(MakeMoney activity, String filePath, WXMediaMessage message, int scene) {
		this.activity = activity;
    	this.filePath = filePath;
    	this.message = message;
    	this.scene = scene;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
    	// 1 for PNG images, 2 for all other formats
    	int bitmapType;
    	// Only a png extension, in any case, gives 1; for example, icon.jpeg gives 2.
    	if(filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase().equals("png")) bitmapType = 1;
    	else bitmapType = 2;

		// If encoding throws, only the trace is printed, and the request still goes out with the
		// message's earlier thumbData.
		try {
			message.thumbData = ImageLoader.bitmapToBytes(bitmap, bitmapType, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

    	SendMessageToWX.Req req = new SendMessageToWX.Req();
    	req.transaction = String.valueOf(System.currentTimeMillis());
    	req.message = message;
    	// Scene 0 shares to a chat session; any other value, such as 1, posts to the timeline.
    	req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
    	
    	activity.wxApi.sendReq(req);
	}
}

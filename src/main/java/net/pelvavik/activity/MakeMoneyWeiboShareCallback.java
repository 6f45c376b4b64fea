/*
 * Completes a Weibo share once the image bitmap has loaded. The bitmap becomes thumbnail bytes on
 * the webpage, and the same bytes become the multi-message's image object. The request is then
 * sent through the share API with any token already stored for the MakeMoney screen. A
 * MakeMoneyWeiboAuthCallback saves whatever token the authorization returns.
 */
package net.pelvavik.activity;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.TokenStore;

class MakeMoneyWeiboShareCallback implements ImageLoader.BitmapCallback {
	final MakeMoney activity;
	final String imagePath;
	final WebpageObject webpage;
	final WeiboMultiMessage multiMessage;
	final IWeiboShareAPI api;
	
	MakeMoneyWeiboShareCallback(MakeMoney activity, String imagePath, WebpageObject webpage, WeiboMultiMessage multiMessage, IWeiboShareAPI api) {
		this.activity = activity;
		this.imagePath = imagePath;
		this.webpage = webpage;
		this.multiMessage = multiMessage;
		this.api = api;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		// 1 for PNG images, 2 for all other formats
		int bitmapType;
	    // The extension is the text after the last dot in any case, so photo.PNG gives 1 and
	    // photo.jpg gives 2; a path with no dot compares the whole path.
	    if(imagePath.substring(imagePath.lastIndexOf(".") + 1).toLowerCase().equals("png")) bitmapType = 1;
		else bitmapType = 2;

	    // If encoding throws, only the trace is printed, and the send goes ahead with the
	    // webpage's earlier thumbData.
	    try {
	    	webpage.thumbData = ImageLoader.bitmapToBytes(bitmap, bitmapType, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	    ImageObject imageObject = new ImageObject();
	    imageObject.imageData = webpage.thumbData;
	    multiMessage.imageObject = imageObject;
	    multiMessage.mediaObject = webpage;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = multiMessage;
		
		AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", 
				"http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        Oauth2AccessToken accessToken = TokenStore.readAccessToken(activity.getApplicationContext());
        String token = "";
        if(accessToken != null){
            token = accessToken.getToken();
        }
        api.sendRequest(activity, request, authInfo, token, new MakeMoneyWeiboAuthCallback(this));
	}
}

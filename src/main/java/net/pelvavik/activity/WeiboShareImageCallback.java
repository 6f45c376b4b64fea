/*
 * Finishes Weibo shares from two screens: the constructors pick the share API of
 * WeiboShareActivity or RobMoney, and onBitmapLoaded builds the multi-message, reads the stored
 * token and sends the request, with WeiboShareImageAuthCallback catching any newly issued token.
 */
package net.pelvavik.activity;

import android.app.Activity;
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

/**
 * Sends a web page to Weibo once its icon has loaded: the icon becomes the thumbnail and the
 * image, and the request goes out with the stored token; a token Weibo hands back is stored.
 */
class WeiboShareImageCallback implements ImageLoader.BitmapCallback {
    final Activity activity;
    final String imageUrl;
    final WebpageObject webpage;
    final WeiboMultiMessage multiMessage;
    final IWeiboShareAPI shareApi;

    WeiboShareImageCallback(WeiboShareActivity activity, String imageUrl, WebpageObject webpage, WeiboMultiMessage multiMessage) {
        // Takes WeiboShareActivity's shareApi field; the RobMoney variant below uses weiboApi
        // instead.
        this(activity, imageUrl, webpage, multiMessage, activity.shareApi);
    }

    WeiboShareImageCallback(RobMoney activity, String imageUrl, WebpageObject webpage, WeiboMultiMessage multiMessage) {
        this(activity, imageUrl, webpage, multiMessage, activity.weiboApi);
    }

    WeiboShareImageCallback(Activity activity, String imageUrl, WebpageObject webpage, WeiboMultiMessage multiMessage, IWeiboShareAPI shareApi) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.webpage = webpage;
        this.multiMessage = multiMessage;
        this.shareApi = shareApi;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // 1 for png images, 2 for all others
        int format = imageUrl.substring(imageUrl.lastIndexOf(".") + 1).toLowerCase().equals("png") ? 1 : 2;
        try {
            webpage.thumbData = ImageLoader.bitmapToBytes(bitmap, format, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageObject imageObject = new ImageObject();
        // One byte array serves as both the page thumbnail and the image, so a single bitmap fills
        // both slots.
        imageObject.imageData = webpage.thumbData;
        multiMessage.imageObject = imageObject;
        multiMessage.mediaObject = webpage;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMessage;

        AuthInfo authInfo = new AuthInfo(activity, Login.weiboAppKey, Login.weiboRedirectUrl, Login.weiboScope);
        Oauth2AccessToken token = TokenStore.readAccessToken(activity.getApplicationContext());
        // Without a stored token an empty string is passed, so sendRequest never gets null.
        String accessToken = token != null ? token.getToken() : "";
        shareApi.sendRequest(activity, request, authInfo, accessToken, new WeiboShareImageAuthCallback(this));
    }
}

/*
 * Finishes a Weibo share once the share image has arrived as a Bitmap. The image is compressed
 * into the web page's thumbnail, and the same bytes are also attached as the message's image. The
 * web page becomes the media object, and the request goes out through shareApi with the stored
 * access token. A NewMakeMoneyWeiboAuthCallback built from this object goes along, so any token
 * gained by authorization is stored for later shares. The web page and message are changed in
 * place, so one instance serves one share.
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

class NewMakeMoneyWeiboShareCallback  implements ImageLoader.BitmapCallback {

    final NewMakeMoneyActivity activity;
    final String imageUrl;
    final WebpageObject webpage;
    final WeiboMultiMessage multiMessage;
    final IWeiboShareAPI shareApi;

    NewMakeMoneyWeiboShareCallback(NewMakeMoneyActivity activity, String imageUrl, WebpageObject webpage, WeiboMultiMessage multiMessage, IWeiboShareAPI shareApi) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.webpage = webpage;
        this.multiMessage = multiMessage;
        this.shareApi = shareApi;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        int imageType = 1;
        // The type is the text after the last dot, lowercased. For a URL ending in .PNG it is png
        // and the type stays 1; .jpg gives 2. With no dot, lastIndexOf returns -1 and the whole
        // URL is compared.
        final String fileType = this.imageUrl.substring(this.imageUrl.lastIndexOf(".")+1).toLowerCase();
        if(!fileType.equals("png")){
            imageType = 2;
        }
        // A failed compression is only printed and the share still goes ahead, with thumbData left
        // as it was.
        try {
//            设置缩略图
            this.webpage.thumbData = ImageLoader.bitmapToBytes(bitmap, imageType, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageObject imageObject = new ImageObject();
        // The image and the thumbnail share one byte array, so both reflect the same compression
        // result.
        imageObject.imageData = this.webpage.thumbData;
        this.multiMessage.imageObject = imageObject;
        this.multiMessage.mediaObject = this.webpage;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = this.multiMessage;
        AuthInfo authInfo = new AuthInfo(this.activity,"","","email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        Oauth2AccessToken token = TokenStore.readAccessToken(this.activity);
        // With no stored token an empty token string is sent, and authorization may then be asked
        // for through the callback.
        String accessToken = ( token != null ? token.getToken() : "");
        this.shareApi.sendRequest(this.activity, request, authInfo, accessToken, new NewMakeMoneyWeiboAuthCallback(this));
    }

}

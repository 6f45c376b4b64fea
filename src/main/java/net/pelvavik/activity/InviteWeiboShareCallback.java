/*
 * Runs once the share image has loaded. It turns the bitmap into thumbnail bytes and sets them
 * both on the webpage and as a separate image object in the multi-message. It then sends the
 * message through the Weibo share API together with any stored access token. When authorization
 * finishes, InviteWeiboAuthCallback saves the new token.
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

class InviteWeiboShareCallback implements ImageLoader.BitmapCallback {
    final Invite invite;
    final String shareUrl;
    final WebpageObject webpage;
    final WeiboMultiMessage multiMessage;
    final IWeiboShareAPI shareApi;

    InviteWeiboShareCallback(Invite invite, String shareUrl, WebpageObject webpage, WeiboMultiMessage multiMessage, IWeiboShareAPI shareApi) {
        this.invite = invite;
        this.shareUrl = shareUrl;
        this.webpage = webpage;
        this.multiMessage = multiMessage;
        this.shareApi = shareApi;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // 1 for png images, 2 for all others
        int format = shareUrl.substring(shareUrl.lastIndexOf(".") + 1).toLowerCase().equals("png") ? 1 : 2;

        // If conversion throws, only the trace is printed, and sharing goes on with whatever
        // thumbData the webpage already held.
        try {
            webpage.thumbData = ImageLoader.bitmapToBytes(bitmap, format, false);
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

        AuthInfo authInfo = new AuthInfo(invite, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        Oauth2AccessToken accessToken = TokenStore.readAccessToken(invite.getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        shareApi.sendRequest(invite, request, authInfo, token, new InviteWeiboAuthCallback(this));
    }
}

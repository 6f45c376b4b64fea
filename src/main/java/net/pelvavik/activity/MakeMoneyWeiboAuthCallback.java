/*
 * Stores the token from a completed Weibo authorization in the MakeMoney screen's app context,
 * reached through the share callback that created it. Errors and cancellation are ignored and
 * leave the stored token as it was.
 */
package net.pelvavik.activity;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import net.alvorix.welfare.util.TokenStore;

class MakeMoneyWeiboAuthCallback implements WeiboAuthListener {
	final MakeMoneyWeiboShareCallback parent;

	MakeMoneyWeiboAuthCallback(MakeMoneyWeiboShareCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onWeiboException(WeiboException e) {
	}

	@Override
	public void onComplete(Bundle bundle) {
        Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
        TokenStore.writeAccessToken(parent.activity.getApplicationContext(), newToken);
	}

	@Override
	public void onCancel() {
	}
}

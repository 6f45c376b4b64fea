/*
 * Forwards each click on its view to ShareCallback.onWeixinShare of the callback supplied along
 * with its ShareDialogHelper owner.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class WeixinShareClickListener implements View.OnClickListener {
	final ShareDialogHelper owner;
	final ShareDialogHelper.ShareCallback callback;

	WeixinShareClickListener(ShareDialogHelper owner, ShareDialogHelper.ShareCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View view) {
		this.callback.onWeixinShare();
	}
}

/*
 * Forwards each click on its view to ShareCallback.onWeiboShare of the callback supplied along
 * with its ShareDialogHelper owner.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class WeiboShareClickListener implements View.OnClickListener {
	final ShareDialogHelper owner;
	final ShareDialogHelper.ShareCallback callback;

	WeiboShareClickListener(ShareDialogHelper owner, ShareDialogHelper.ShareCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View view) {
		this.callback.onWeiboShare();
	}
}

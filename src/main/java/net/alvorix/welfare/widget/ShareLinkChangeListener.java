/*
 * Forwards each click on the change button to ShareLinkCallback.onChange of the callback supplied
 * along with its ShareLinkDialog owner.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class ShareLinkChangeListener implements View.OnClickListener {
	final ShareLinkDialog owner;
	final ShareLinkDialog.ShareLinkCallback callback;

	ShareLinkChangeListener(ShareLinkDialog owner, ShareLinkDialog.ShareLinkCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View view) {
		this.callback.onChange();
	}
}

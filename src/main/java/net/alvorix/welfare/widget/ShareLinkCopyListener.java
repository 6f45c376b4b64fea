/*
 * Forwards each click on the copy button to ShareLinkCallback.onCopy of the callback supplied
 * along with its ShareLinkDialog owner.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class ShareLinkCopyListener implements View.OnClickListener {
	final ShareLinkDialog owner;
	final ShareLinkDialog.ShareLinkCallback callback;

	ShareLinkCopyListener(ShareLinkDialog owner, ShareLinkDialog.ShareLinkCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View view) {
		this.callback.onCopy();
	}
}

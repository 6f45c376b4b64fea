/*
 * Forwards each click on the gift dialog's close button to GiftTaskCallback.onClose, without
 * dismissing the dialog itself.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class GiftTaskCloseListener implements View.OnClickListener {
	final GiftTaskDialog owner;
	final GiftTaskDialog.GiftTaskCallback callback;

	GiftTaskCloseListener(GiftTaskDialog owner, GiftTaskDialog.GiftTaskCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View view) {
		this.callback.onClose();
	}
}

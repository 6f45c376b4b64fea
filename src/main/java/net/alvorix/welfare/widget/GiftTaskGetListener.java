/*
 * Forwards each click on the get-gift button to GiftTaskCallback.onGetGift, leaving any dismissal
 * of the dialog to that callback.
 */
package net.alvorix.welfare.widget;

import android.view.View;

class GiftTaskGetListener implements View.OnClickListener {
	final GiftTaskDialog owner;
	final GiftTaskDialog.GiftTaskCallback callback;

	GiftTaskGetListener(GiftTaskDialog owner,GiftTaskDialog.GiftTaskCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View view) {
		this.callback.onGetGift();
	}
}

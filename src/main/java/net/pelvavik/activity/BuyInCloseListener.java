/*
 * Close-button handler that finishes the BuyIn activity.
 */
package net.pelvavik.activity;

import android.view.View;

class BuyInCloseListener implements View.OnClickListener {
	final BuyIn activity;

	BuyInCloseListener(BuyIn a) {
		this.activity = a;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}

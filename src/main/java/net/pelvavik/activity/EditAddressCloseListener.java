/*
 * Close-button handler that only finishes the address editing activity.
 */
package net.pelvavik.activity;

import android.view.View;

class EditAddressCloseListener implements View.OnClickListener {
	final EditAddress activity;

	EditAddressCloseListener(EditAddress a) {
		this.activity = a;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Save-button handler that passes the click to the activity's save method.
 */
package net.pelvavik.activity;

import android.view.View;

class EditAddressSaveListener implements View.OnClickListener {
	final EditAddress activity;

	EditAddressSaveListener(EditAddress a) {
		this.activity = a;
	}
	
	public void onClick(View v) {
		activity.save();
	}
}

/*
 * Click listener that dismisses the Me activity's popupWindow when the bound view is tapped.
 */
package net.pelvavik.activity;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
	final Me activity;

	PopupDismissClickListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.popupWindow.dismiss();
	}
}

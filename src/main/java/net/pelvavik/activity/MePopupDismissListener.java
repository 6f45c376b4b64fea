/*
 * Restores the Me screen's window alpha to fully opaque when its popup closes.
 */
package net.pelvavik.activity;

import android.widget.PopupWindow;

class MePopupDismissListener implements PopupWindow.OnDismissListener {
	final Me activity;

	MePopupDismissListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
    	activity.setWindowAlpha(1.0f);
	}
}

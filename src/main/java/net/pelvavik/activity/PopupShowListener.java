/*
 * Shows Me's popupWindow centered over the root view of giftLayout.
 */
package net.pelvavik.activity;

import android.view.Gravity;
import android.view.View;

class PopupShowListener implements View.OnClickListener {
	final Me activity;

	PopupShowListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.popupWindow.showAtLocation(activity.giftLayout.getRootView(), Gravity.CENTER, 0, 0);
    	// The window behind is dimmed to 0.4 alpha while the popup is open.
    	activity.setWindowAlpha(0.4f);
	}
}

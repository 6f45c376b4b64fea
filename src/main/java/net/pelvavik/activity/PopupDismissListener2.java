package net.pelvavik.activity;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
	final Me activity;

	PopupDismissListener2(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
    	activity.setWindowAlpha(1.0f);
	}
}

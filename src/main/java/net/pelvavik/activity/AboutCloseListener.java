package net.pelvavik.activity;

import android.view.View;

/**
 * Click handler that finishes the About activity.
 */
class AboutCloseListener implements View.OnClickListener {
	final About activity;
	
	AboutCloseListener(About a) {
		this.activity = a;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Click listener that closes the Me activity by finishing it.
 */
package net.pelvavik.activity;

import android.view.View;

class MeFinishListener implements View.OnClickListener {
	final Me activity;

	MeFinishListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}

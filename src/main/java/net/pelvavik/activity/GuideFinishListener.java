/*
 * Click listener that closes the MakeMoneyGuide activity by calling finish on it when tapped.
 */
package net.pelvavik.activity;

import android.view.View;

class GuideFinishListener implements View.OnClickListener {
	final MakeMoneyGuide activity;

	GuideFinishListener(MakeMoneyGuide activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
    }
}

/*
 * Click listener that closes the MoneyDetail activity by calling its finish method.
 */
package net.pelvavik.activity;

import android.view.View;

class MoneyDetailFinishListener implements View.OnClickListener {
	final MoneyDetail activity;

	MoneyDetailFinishListener(MoneyDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}

/*
 * Click listener that closes the MoneyExpend activity by calling its finish method.
 */
package net.pelvavik.activity;

import android.view.View;

class MoneyExpendFinishListener implements View.OnClickListener {
	final MoneyExpend activity;

	MoneyExpendFinishListener(MoneyExpend activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}

/*
 * Click listener that closes the MoneyExpend2 activity by calling its finish method.
 */
package net.pelvavik.activity;

import android.view.View;

class MoneyExpend2FinishListener implements View.OnClickListener {
	final MoneyExpend2 activity;

	MoneyExpend2FinishListener(MoneyExpend2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}

/*
 * Click listener that hands a tap to MoneyExpend's submit method.
 */
package net.pelvavik.activity;

import android.view.View;

class MoneyExpendSubmitListener implements View.OnClickListener {
	final MoneyExpend activity;

	MoneyExpendSubmitListener(MoneyExpend activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submit();
	}
}

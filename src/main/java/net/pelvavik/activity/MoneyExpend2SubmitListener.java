/*
 * Click listener that hands a tap to MoneyExpend2's submit method.
 */
package net.pelvavik.activity;

import android.view.View;

class MoneyExpend2SubmitListener implements View.OnClickListener {
	final MoneyExpend2 activity;

	MoneyExpend2SubmitListener(MoneyExpend2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submit();
	}
}

/*
 * Opens MoneyDetail from the Me screen only when the balance in moneyText is positive.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class MoneyDetailOpenListener implements View.OnClickListener {
	final Me activity;

	MoneyDetailOpenListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String balance = activity.moneyText.getText().toString();
		// Empty text reads as 0, so a zero or blank balance opens nothing.
		double amount = balance.isEmpty() ? 0 : Double.parseDouble(balance);
		if(amount > 0) {
			Intent intent = new Intent(activity, MoneyDetail.class);
			activity.startActivity(intent);
		}
	}
}

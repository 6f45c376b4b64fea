/*
 * Decides from the balance shown on the Me screen whether the withdraw screen may open.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import net.alvorix.welfare.util.DisplayHelper;

class MeWithdrawClickListener implements View.OnClickListener {
	final Me activity;

	MeWithdrawClickListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String balance = activity.moneyText.getText().toString();
		// An empty balance counts as 0. Text such as 99.5 stays below 100 and only toasts, while
		// 100 opens MoneyExpend. Non-numeric text throws from parseDouble.
		double amount = balance.isEmpty() ? 0 : Double.parseDouble(balance);
		if(amount < 100) {
			DisplayHelper.showToast(activity.context, Gravity.CENTER, "提现金额不能少于100元");
		}
		else {
			Intent intent = new Intent(activity, MoneyExpend.class);
			activity.startActivity(intent);
		}
	}
}

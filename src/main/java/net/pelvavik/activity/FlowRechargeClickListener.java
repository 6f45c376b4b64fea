/*
 * Gates the flow recharge screen on the balance shown in Me's flowText: below 200 it shows a
 * centered warning toast, otherwise it opens FlowExpend.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import net.alvorix.welfare.util.DisplayHelper;

class FlowRechargeClickListener implements View.OnClickListener {
	final Me activity;

	FlowRechargeClickListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String balance = activity.flowText.getText().toString();
		// An empty field reads as 0; for example 150 shows the toast, while 200 or more starts
		// FlowExpend.
		double flow = balance.isEmpty() ? 0 : Double.parseDouble(balance);
		if(flow < 200) {
			DisplayHelper.showToast(activity.context, Gravity.CENTER, "流量充值不能少于200M");
		}
		else {
			Intent intent = new Intent(activity, FlowExpend.class);
			activity.startActivity(intent);
		}
	}
}

/*
 * Opens FlowDetail from the Me screen only when the flow balance shown in flowText is above zero.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class FlowDetailOpenListener implements View.OnClickListener {
	final Me activity;

	FlowDetailOpenListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String balance = activity.flowText.getText().toString();
		// Empty text counts as 0, so a blank or "0" balance opens nothing.
		double flow = balance.isEmpty() ? 0 : Double.parseDouble(balance);
		if(flow > 0) {
			Intent intent = new Intent(activity, FlowDetail.class);
			activity.startActivity(intent);
		}
	}
}

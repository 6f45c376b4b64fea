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
		double flow = Double.parseDouble(activity.flowText.getText().toString());
		if(flow > 0) {
			Intent intent = new Intent(activity, FlowDetail.class);
			activity.startActivity(intent);
		}
	}
}

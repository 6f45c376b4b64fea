/*
 * Opens the Vip screen from Me only when the vip setting allows it and the channel is not time
 * limited.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

import net.alvorix.welfare.util.AppConfig;

class VipOpenListener implements View.OnClickListener {
	final Me activity;

	VipOpenListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// A missing, empty or "1" vip setting all count as enabled; any other value blocks the
		// screen.
		if((AppConfig.settings.get("vip") == null || AppConfig.settings.get("vip").toString().equals("") || AppConfig.settings.get("vip").toString().equals("1"))
				&& !Main.currentActivity.isTimeLimitedChannel()) {
			Intent intent = new Intent(activity, Vip.class);
			activity.startActivity(intent);
		}
	}
}

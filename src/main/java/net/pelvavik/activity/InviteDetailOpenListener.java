/*
 * Click listener on the Me screen that starts the InviteDetail activity, with Me as context and
 * launcher.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class InviteDetailOpenListener implements View.OnClickListener {
	final Me activity;

	InviteDetailOpenListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, InviteDetail.class);
        activity.startActivity(intent);
	}
}

/*
 * Opens the Login screen from the Me screen.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class LoginOpenListener implements View.OnClickListener {
	final Me activity;

	LoginOpenListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Stored in Login's static field before the start, so Login can read it once it runs.
		Login.activityClass = Me.class;
		Intent intent = new Intent(activity, Login.class);
		activity.startActivity(intent);
	}
}

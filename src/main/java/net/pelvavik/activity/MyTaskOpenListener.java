/*
 * Click listener on the Me screen that starts MyTaskActivity, using Me to build and launch the
 * intent.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class MyTaskOpenListener implements View.OnClickListener {
	final Me activity;

	MyTaskOpenListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, MyTaskActivity.class);
		activity.startActivity(intent);
	}
}

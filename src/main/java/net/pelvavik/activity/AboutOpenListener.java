/*
 * Click listener that opens the About screen from the Me activity, which serves as both the
 * intent's context and its launcher.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class AboutOpenListener implements View.OnClickListener {
	final Me activity;

	AboutOpenListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, About.class);
		activity.startActivity(intent);
	}
}

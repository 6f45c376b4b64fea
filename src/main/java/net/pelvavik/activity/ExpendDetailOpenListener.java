/*
 * Click listener on the Me screen that opens ExpendDetailAcitivity, using the Me activity to build
 * and start the intent.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class ExpendDetailOpenListener implements View.OnClickListener {
	final Me activity;

	ExpendDetailOpenListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
        Intent intent = new Intent(activity, ExpendDetailAcitivity.class);
        activity.startActivity(intent);
	}
}

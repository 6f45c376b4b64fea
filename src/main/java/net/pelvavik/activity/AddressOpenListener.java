/*
 * Click listener that starts the Address activity from the Me screen, with Me building and
 * launching the intent.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class AddressOpenListener implements View.OnClickListener {
	final Me activity;

	AddressOpenListener(Me activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, Address.class);
		activity.startActivity(intent);
	}
}

/*
 * Click handler for the first tab that calls selectTab with index 0 and true.
 */
package net.pelvavik.activity;

import android.view.View;

class BuyInFirstTabListener implements View.OnClickListener {
	final BuyIn activity;
	BuyInFirstTabListener(BuyIn a) {
		activity = a;
	}
	@Override
	public void onClick(View v) {
		activity.selectTab(0, true);
		
	}
}

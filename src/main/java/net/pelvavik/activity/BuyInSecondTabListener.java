/*
 * Click handler for the second tab that calls selectTab with index 1 and true.
 */
package net.pelvavik.activity;

import android.view.View;

class BuyInSecondTabListener implements View.OnClickListener {
	final BuyIn activity;
	BuyInSecondTabListener(BuyIn a) {
		activity = a;
	}
	@Override
	public void onClick(View v) {
		activity.selectTab(1, true);
		
	}
}

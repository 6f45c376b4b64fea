/*
 * Click handler for the third tab that calls selectTab with index 2 and true.
 */
package net.pelvavik.activity;

import android.view.View;

class BuyInThirdTabListener implements View.OnClickListener {
	final BuyIn activity;
	BuyInThirdTabListener(BuyIn a) {
		activity = a;
	}
	@Override
	public void onClick(View v) {
		activity.selectTab(2, true);
		
	}
}

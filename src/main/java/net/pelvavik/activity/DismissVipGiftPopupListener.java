/*
 * Closes RobFlow's VIP gift popup on tap, reading the popup field from the screen when clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class DismissVipGiftPopupListener implements View.OnClickListener {
    final RobFlow flow;

    DismissVipGiftPopupListener(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View view) {
                    flow.vipGiftPopup.dismiss();
                }
}

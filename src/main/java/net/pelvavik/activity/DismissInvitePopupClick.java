/*
 * Closes Main's gift popup on click by calling dismiss directly, so giftPopup must already exist
 * on Main.
 */
package net.pelvavik.activity;

import android.view.View;

class DismissInvitePopupClick implements View.OnClickListener {
    final Main mainActivity;

    DismissInvitePopupClick(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        mainActivity.giftPopup.dismiss();
    }
}

/*
 * Closes Main's poster popup on tap, reading the popup from the activity at click time rather than
 * at construction.
 */
package net.pelvavik.activity;

import android.view.View;

class DismissPosterPopupClick implements View.OnClickListener {
    final Main mainActivity;

    DismissPosterPopupClick(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        mainActivity.posterPopup.dismiss();
    }
}

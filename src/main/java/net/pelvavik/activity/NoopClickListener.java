/*
 * Click listener held for NewMakeMoneyActivity; its onClick does nothing when the view is tapped.
 */
package net.pelvavik.activity;

import android.view.View;

class NoopClickListener implements View.OnClickListener {

    final NewMakeMoneyActivity activity;

    NoopClickListener(NewMakeMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {}

}

/*
 * Click listener for a NewMakeMoneyActivity view; its onClick takes no action on any tap.
 */
package net.pelvavik.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final NewMakeMoneyActivity activity;

    EmptyClickListener(NewMakeMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {}

}

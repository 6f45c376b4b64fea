/*
 * Closes the ShowOrder activity when the view this listener is attached to is clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class ShowOrderCloseListener implements View.OnClickListener {

    final ShowOrder activity;

    ShowOrderCloseListener(ShowOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}

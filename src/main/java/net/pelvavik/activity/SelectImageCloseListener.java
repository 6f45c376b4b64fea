/*
 * Closes the SelectImage activity when the view this listener is attached to is clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class SelectImageCloseListener implements View.OnClickListener {

    final SelectImage activity;

    SelectImageCloseListener(SelectImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}

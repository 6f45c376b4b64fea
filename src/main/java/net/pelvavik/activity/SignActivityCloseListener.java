/*
 * Closes the SignActivity when the view this listener is attached to is clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class SignActivityCloseListener implements View.OnClickListener {

    final SignActivity activity;

    SignActivityCloseListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}

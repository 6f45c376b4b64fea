/*
 * A click goes straight to the activity's submit, with no checks of its own.
 */
package net.pelvavik.activity;

import android.view.View;

class AddShowOrderSendListener implements View.OnClickListener {

    final AddShowOrder activity;

    AddShowOrderSendListener(AddShowOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submit();
    }

}

/*
 * Click listener that closes the AddAddress screen it was built for by calling finish on that
 * activity.
 */
package net.pelvavik.activity;

import android.view.View;

class AddAddressCloseListener implements View.OnClickListener {

    final AddAddress activity;

    AddAddressCloseListener(AddAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}

/*
 * Click listener that passes each click on to the AddAddress activity's submit method and does no
 * work itself.
 */
package net.pelvavik.activity;

import android.view.View;

class AddAddressSubmitListener implements View.OnClickListener {

    final AddAddress activity;

    AddAddressSubmitListener(AddAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submit();
    }

}

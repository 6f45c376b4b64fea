/*
 * Click listener that closes the AddShowOrder activity it was built with by calling its finish
 * method.
 */
package net.pelvavik.activity;

import android.view.View;

class AddShowOrderFinishListener implements View.OnClickListener {
    final AddShowOrder activity;

    AddShowOrderFinishListener(AddShowOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
                activity.finish();
            }
}

/*
 * Click listener that reads the activity's image1 at click time and passes it to pickImage.
 */
package net.pelvavik.activity;

import android.view.View;

class AddShowOrderFirstImageListener implements View.OnClickListener {

    final AddShowOrder activity;

    AddShowOrderFirstImageListener(AddShowOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickImage(activity.image1);
    }

}

/*
 * Click listener that reads the activity's image2 at click time and passes it to pickImage.
 */
package net.pelvavik.activity;

import android.view.View;

class AddShowOrderSecondImageListener implements View.OnClickListener {

    final AddShowOrder activity;

    AddShowOrderSecondImageListener(AddShowOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickImage(activity.image2);
    }

}

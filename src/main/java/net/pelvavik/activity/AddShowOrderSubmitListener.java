package net.pelvavik.activity;

import android.view.View;

class AddShowOrderSubmitListener implements View.OnClickListener {

    final AddShowOrder activity;

    AddShowOrderSubmitListener(AddShowOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickImage(activity.image1);
    }

}

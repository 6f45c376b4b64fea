package net.pelvavik.activity;

import android.view.View;

class AddShowOrderImageClickListener implements View.OnClickListener {

    final AddShowOrder activity;

    AddShowOrderImageClickListener(AddShowOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickImage(activity.image2);
    }

}

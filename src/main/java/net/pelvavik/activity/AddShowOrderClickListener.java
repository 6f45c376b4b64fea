package net.pelvavik.activity;

import android.view.View;

class AddShowOrderClickListener implements View.OnClickListener {

    final AddShowOrder activity;

    AddShowOrderClickListener(AddShowOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submit();
    }

}

package net.pelvavik.activity;

import android.view.View;

class InviteActionClick implements View.OnClickListener {
    final Main mainActivity;

    InviteActionClick(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        mainActivity.submitInviteCode();
    }
}
